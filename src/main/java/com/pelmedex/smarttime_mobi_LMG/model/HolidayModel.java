/*
 * Holds one holiday entry as three strings (start date, end date and description) in a mutable
 * serializable bean.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

import java.io.Serializable;

public class HolidayModel  implements Serializable{
	
	String ls_frmdate;
	String ls_todate;
	String ls_holiday_desc;
	 
	

	 /**
	  * Starts all three fields as empty strings, so the getters return non-null until a setter is
	  * given null. The dates are never parsed or checked.
	  */
	 public HolidayModel(){
		 ls_frmdate="";
		 ls_todate="";
		 ls_holiday_desc="";
	 }
	 

	 public String getLs_frmdate() {
		return ls_frmdate;
	}

	public void setLs_frmdate(String ls_frmdate) {
		this.ls_frmdate = ls_frmdate;
	}

	public String getLs_todate() {
		return ls_todate;
	}

	public void setLs_todate(String ls_todate) {
		this.ls_todate = ls_todate;
	}

	public String getLs_holiday_desc() {
		return ls_holiday_desc;
	}

	public void setLs_holiday_desc(String ls_holiday_desc) {
		this.ls_holiday_desc = ls_holiday_desc;
	}

}
