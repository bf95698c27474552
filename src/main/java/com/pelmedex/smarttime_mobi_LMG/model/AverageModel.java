/*
 * Holds one employee's row as five independent string fields, each stored and returned unchanged
 * by its setter and getter, with no parsing or checks; being Serializable, a row can be written
 * out whole.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

import java.io.Serializable;

/**
 * Row of the average work hours report kept entirely as strings.
 */
public class AverageModel implements Serializable{

	String empNo;
	String empNm;
	String avg_shifthr;
	String avg_workhrs;
	String jobtitle;

	/**
	 * Each field starts as an empty string, so a row whose setters are never called reads back ""
	 * rather than null.
	 */
	public AverageModel(){
		empNo="";
		empNm="";
		avg_shifthr="";
		avg_workhrs="";
		jobtitle="";
	}

	public String getEmpNo() {
		return empNo;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public String getEmpNm() {
		return empNm;
	}

	public void setEmpNm(String empNm) {
		this.empNm = empNm;
	}

	public String getAvg_shifthr() {
		return avg_shifthr;
	}

	public void setAvg_shifthr(String avg_shifthr) {
		this.avg_shifthr = avg_shifthr;
	}

	public String getAvg_workhrs() {
		return avg_workhrs;
	}

	public void setAvg_workhrs(String avg_workhrs) {
		this.avg_workhrs = avg_workhrs;
	}

	public String getJobtitle() {
		return jobtitle;
	}

	public void setJobtitle(String jobtitle) {
		this.jobtitle = jobtitle;
	}

}
