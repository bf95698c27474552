/*
 * Carries six String values for one absence entry (employee code and name, start and end of the
 * absence, a consecutive-day value and a job title) as a mutable serializable bean whose methods
 * only read or write those fields.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

import java.io.Serializable;

public class AbsentModel implements Serializable{

	/**
	 * These fields have no access modifier, so same-package code can write them without going
	 * through the setters.
	 */
	String ls_empcode,ls_empname,ls_absentfrmdate,
	ls_absenttodate,ls_consecday,ls_jobtitle;
		   
	
	public String getLs_empcode() {
			return ls_empcode;
	}

	public void setLs_empcode(String ls_empcode) {
		this.ls_empcode = ls_empcode;
	}

	public String getLs_empname() {
		return ls_empname;
	}

	public void setLs_empname(String ls_empname) {
		this.ls_empname = ls_empname;
	}

	public String getLs_absentfrmdate() {
		return ls_absentfrmdate;
	}

	public void setLs_absentfrmdate(String ls_absentfrmdate) {
		this.ls_absentfrmdate = ls_absentfrmdate;
	}

	public String getLs_absenttodate() {
		return ls_absenttodate;
	}

	public void setLs_absenttodate(String ls_absenttodate) {
		this.ls_absenttodate = ls_absenttodate;
	}

	public String getLs_consecday() {
		return ls_consecday;
	}

	public void setLs_consecday(String ls_consecday) {
		this.ls_consecday = ls_consecday;
	}

	public String getLs_jobtitle() {
		return ls_jobtitle;
	}

	public void setLs_jobtitle(String ls_jobtitle) {
		this.ls_jobtitle = ls_jobtitle;
	}

	/**
	 * Starts every field as an empty string, so the getters return non-null until a setter is
	 * given null.
	 */
	public AbsentModel(){
		ls_empcode="";
		ls_empname="";
		ls_absentfrmdate="";
		ls_absenttodate="";
		ls_consecday="";
		ls_jobtitle="";
	}

}
