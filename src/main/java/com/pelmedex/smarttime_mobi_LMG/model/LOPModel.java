/*
 * Carries one loss-of-pay entry as eight independent string fields, each stored and returned
 * unchanged by its setter and getter; no field is checked against another, so the day count need
 * not agree with the two dates.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

import java.io.Serializable;

/**
 * Row of a loss-of-pay report kept entirely as strings; dates and the day count are shown as sent.
 */
public class LOPModel implements Serializable{

	String empName;
	String emp_code;
	String fromDate;
	String toDate;
	String lop_type;
	String details;
	String status;
	/**
	 * The count is text, not a number, so any arithmetic on it needs the caller to parse it first.
	 */
	String noOfDays;

	/**
	 * Each field starts as an empty string, so an entry filled only in part still gives "" from
	 * its other getters instead of null.
	 */
	public LOPModel(){
		empName="";
		emp_code="";
		fromDate="";
		toDate="";
		lop_type="";
		details="";
		status="";
		noOfDays="";
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getEmp_code() {
		return emp_code;
	}

	public void setEmp_code(String emp_code) {
		this.emp_code = emp_code;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getLop_type() {
		return lop_type;
	}

	public void setLop_type(String lop_type) {
		this.lop_type = lop_type;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(String noOfDays) {
		this.noOfDays = noOfDays;
	}

}
