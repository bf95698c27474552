/*
 * Carries one employee's attendance for a date as a mutable serializable bean. It holds the name,
 * job title, shift times and code, status and its description, first and second in/out times with
 * readers and locations, worked and shift hours, work location and an exception tag. Each accessor
 * reads or writes exactly one field with no conversion. There is no constructor, so every field
 * starts null.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

import java.io.Serializable;

public class Employee implements Serializable {

	/**
	 * This value is fixed at 1, so the serialized form still reads back after fields are added or
	 * removed, because Java matches streams on this value. Changing a field's type still breaks
	 * reading of older data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The fields without private (empName, shift_code, shifthrs, workLoc, totalshifthrs,
	 * exceptionTag and attnStatusDesc) are package-private, so same-package code can change them
	 * without the setters.
	 */
	String empName;
	private String shiftStrtTime;
	private String shiftEndTime;
	private String jobTitle;
	private String date;
	private String status;
	/**
	 * inTimeValue and outTimeValue are stored apart from inTime2 and outTime2, and no getter falls
	 * back from one to the other when one is null.
	 */
	private String inTimeValue;
	private String outTimeValue;
	private String inReader;
	private String inReader2,outReader2;
	private String inReaderLoc;
	private String outReader;
	private String outReaderLoc;
	private String inTime2;
	private String outTime2;
	/**
	 * shiftEndTs2 and shiftStartTs2 are separate from shiftEndTime and shiftStrtTime, and updating
	 * one does not update the other.
	 */
	private String shiftEndTs2;
	private String shiftStartTs2;
	String shift_code;
	String shifthrs;
	String workLoc;
	/**
	 * totalWrkTime and totalshifthrs are distinct strings with similar names; nothing computes
	 * either one from the in/out or shift times.
	 */
	private String totalWrkTime;
	String totalshifthrs;
	String exceptionTag;
	
	private String inReaderLoc2;
	private String outReaderLoc2;
	String attnStatusDesc;
	
	public String getTotalshifthrs() {
		return totalshifthrs;
	}

	public void setTotalshifthrs(String totalshifthrs) {
		this.totalshifthrs = totalshifthrs;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getAttnStatusDesc() {
		return attnStatusDesc;
	}

	public void setAttnStatusDesc(String attnStatusDesc) {
		this.attnStatusDesc = attnStatusDesc;
	}

	public String getInReaderLoc2() {
		return inReaderLoc2;
	}

	public void setInReaderLoc2(String inReaderLoc2) {
		this.inReaderLoc2 = inReaderLoc2;
	}

	public String getOutReaderLoc2() {
		return outReaderLoc2;
	}

	public void setOutReaderLoc2(String outReaderLoc2) {
		this.outReaderLoc2 = outReaderLoc2;
	}

	public String getInReader2() {
		return inReader2;
	}

	public void setInReader2(String inReader2) {
		this.inReader2 = inReader2;
	}

	public String getOutReader2() {
		return outReader2;
	}

	public void setOutReader2(String outReader2) {
		this.outReader2 = outReader2;
	}

	
	public String getInTime2() {
		return inTime2;
	}

	public void setInTime2(String inTime2) {
		this.inTime2 = inTime2;
	}

	public String getOutTime2() {
		return outTime2;
	}

	public void setOutTime2(String outTime2) {
		this.outTime2 = outTime2;
	}

	public String getShiftEndTs2() {
		return shiftEndTs2;
	}

	public void setShiftEndTs2(String shiftEndTs2) {
		this.shiftEndTs2 = shiftEndTs2;
	}

	public String getShiftStartTs2() {
		return shiftStartTs2;
	}

	public void setShiftStartTs2(String shiftStartTs2) {
		this.shiftStartTs2 = shiftStartTs2;
	}

	public String getTotalWrkTime() {
		return totalWrkTime;
	}

	public void setTotalWrkTime(String totalWrkTime) {
		this.totalWrkTime = totalWrkTime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * status and attnStatusDesc are set separately, and changing one leaves the other as it was.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInTimeValue() {
		return inTimeValue;
	}

	public void setInTimeValue(String inTimeValue) {
		this.inTimeValue = inTimeValue;
	}

	public String getOutTimeValue() {
		return outTimeValue;
	}

	public void setOutTimeValue(String outTimeValue) {
		this.outTimeValue = outTimeValue;
	}

	public String getShiftStrtTime() {
		return shiftStrtTime;
	}

	public void setShiftStrtTime(String shiftStrtTime) {
		this.shiftStrtTime = shiftStrtTime;
	}

	public String getShiftEndTime() {
		return shiftEndTime;
	}

	public void setShiftEndTime(String shiftEndTime) {
		this.shiftEndTime = shiftEndTime;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getInReader() {
		return inReader;
	}

	public void setInReader(String inReader) {
		this.inReader = inReader;
	}

	public String getInReaderLoc() {
		return inReaderLoc;
	}

	public void setInReaderLoc(String inReaderLoc) {
		this.inReaderLoc = inReaderLoc;
	}

	public String getOutReader() {
		return outReader;
	}

	public void setOutReader(String outReader) {
		this.outReader = outReader;
	}

	public String getOutReaderLoc() {
		return outReaderLoc;
	}

	public void setOutReaderLoc(String outReaderLoc) {
		this.outReaderLoc = outReaderLoc;
	}

	

	
	public String getShift_code() {
		return shift_code;
	}

	public void setShift_code(String shift_code) {
		this.shift_code = shift_code;
	}

	public String getShifthrs() {
		return shifthrs;
	}

	public void setShifthrs(String shifthrs) {
		this.shifthrs = shifthrs;
	}

	public String getWorkLoc() {
		return workLoc;
	}

	public void setWorkLoc(String workLoc) {
		this.workLoc = workLoc;
	}

	public String getExceptionTag() {
		return exceptionTag;
	}

	public void setExceptionTag(String exceptionTag) {
		this.exceptionTag = exceptionTag;
	}

	/**
	 * This static helper returns the fixed 1L above. It is not part of the serialized state
	 * because the field is static.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	

}
