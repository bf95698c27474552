/*
 * Carries one attendance row for a reportee as a mutable serializable bean. It holds employee
 * identity, the attendance date and status, first and second in/out times with reader names and
 * locations, shift start and end, worked time, date range, job title, work place, shift code and
 * hours, and audit fields. Every value is a String and every method reads or writes a single
 * field, so any parsing of times or dates falls to the caller. No constructor sets anything, so
 * every field starts null.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field makes copies serialized earlier fail to deserialize.
 */
public class EmpDirectReporteeModel implements Serializable {
	private String atten_id,emp_code,emp_name,atten_date,inTime,outTime,totalworkTime,shiftstartTime,
	shiftendTime,createTime,modifyTime,modifyUser,attenstatus,createUser, fromdate, todate, jobTitle,shiftStartTs2,
	inTime2,outTime2,shiftEndTs2; 
	/**
	 * These two are package-private and separate from shiftStartTs2 and shiftEndTs2. Setting one
	 * pair leaves the other unchanged, so a reader must use the same accessor the writer used.
	 */
	String shiftstartTime2,shiftendTime2;
	
	/**
	 * This status description is kept apart from attenstatus, and setting the status does not
	 * update the text.
	 */
	private String attnStatusDesc;
	public String getAttnStatusDesc() {
		return attnStatusDesc;
	}

	public void setAttnStatusDesc(String attnStatusDesc) {
		this.attnStatusDesc = attnStatusDesc;
	}
	public String getShiftStartTs2() {
		return shiftStartTs2;
	}

	public void setShiftStartTs2(String shiftStartTs2) {
		this.shiftStartTs2 = shiftStartTs2;
	}
	/**
	 * inReader2 and inReaderLoc2, like outReader2 and outReaderLoc2, are independent strings;
	 * nothing here keeps a reader consistent with its location.
	 */
	private String inReaderLoc2;
	private String outReaderLoc2;
	private String inReader2;
	private String outReader2;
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
	public String getInReaderLoc2() {
		return inReaderLoc2;
	}

	public void setInReaderLoc2(String inReaderLoc2) {
		this.inReaderLoc2 = inReaderLoc2;
	}
	public String getOutReader2() {
		return outReader2;
	}

	public void setOutReader2(String outReader2) {
		this.outReader2 = outReader2;
	}
	public String getShiftEndTs2() {
		return shiftEndTs2;
	}

	public void setShiftEndTs2(String shiftEndTs2) {
		this.shiftEndTs2 = shiftEndTs2;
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
	public String getShiftstartTime2() {
		return shiftstartTime2;
	}

	public void setShiftstartTime2(String shiftstartTime2) {
		this.shiftstartTime2 = shiftstartTime2;
	}

	public String getShiftendTime2() {
		return shiftendTime2;
	}

	public void setShiftendTime2(String shiftendTime2) {
		this.shiftendTime2 = shiftendTime2;
	}
	/**
	 * These are stored independently of inReader2 and outReader2, and neither setter touches the
	 * other field.
	 */
	private String inReaderNm, outReaderNm;
	public String getInReaderNm() {
		return inReaderNm;
	}

	public void setInReaderNm(String inReaderNm) {
		this.inReaderNm = inReaderNm;
	}
	public String getOutReaderNm() {
		return outReaderNm;
	}

	public void setOutReaderNm(String outReaderNm) {
		this.outReaderNm = outReaderNm;
	}
	public String getAtten_id() {
		return atten_id;
	}
	public void setAtten_id(String atten_id) {
		this.atten_id = atten_id;
	}
	public String getEmp_code() {
		return emp_code;
	}
	public void setEmp_code(String emp_code) {
		this.emp_code = emp_code;
	}
	public String getEmp_name() {
		return emp_name;
	}
	public void setEmp_name(String emp_name) {
		this.emp_name = emp_name;
	}
	/**
	 * The date is kept as text in whatever format the producer used, and no format is checked
	 * here.
	 */
	public String getAtten_date() {
		return atten_date;
	}
	public void setAtten_date(String atten_date) {
		this.atten_date = atten_date;
	}
	public String getInTime() {
		return inTime;
	}
	public void setInTime(String inTime) {
		this.inTime = inTime;
	}

	
	
	public String getOutTime() {
		return outTime;
	}
	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}
	/**
	 * Worked time is stored as given rather than computed from inTime and outTime, so changing
	 * either time leaves it stale.
	 */
	public String getTotalworkTime() {
		return totalworkTime;
	}
	public void setTotalworkTime(String totalworkTime) {
		this.totalworkTime = totalworkTime;
	}
	public String getShiftstartTime() {
		return shiftstartTime;
	}
	public void setShiftstartTime(String shiftstartTime) {
		this.shiftstartTime = shiftstartTime;
	}
	public String getShiftendTime() {
		return shiftendTime;
	}
	public void setShiftendTime(String shiftendTime) {
		this.shiftendTime = shiftendTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getModifyUser() {
		return modifyUser;
	}
	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}
	
	public String getAttenstatus() {
		return attenstatus;
	}
	public void setAttenstatus(String attenstatus) {
		this.attenstatus = attenstatus;
	}
	/**
	 * fromdate and todate are independent strings, and nothing checks that fromdate comes before
	 * todate.
	 */
	public String getFromdate() {
		return fromdate;
	}
	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}
	public String getTodate() {
		return todate;
	}
	public void setTodate(String todate) {
		this.todate = todate;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
		/**
		 * These three fields have no access modifier, so same-package code can set them directly
		 * and bypass the setters below.
		 */
		String work_place;
		String shifthrs;
		String shiftCode;
		public String getWork_place() {
			return work_place;
		}

		public void setWork_place(String work_place) {
			this.work_place = work_place;
		}

		public String getShifthrs() {
			return shifthrs;
		}

		public void setShifthrs(String shifthrs) {
			this.shifthrs = shifthrs;
		}

		public String getShiftCode() {
			return shiftCode;
		}

		public void setShiftCode(String shiftCode) {
			this.shiftCode = shiftCode;
		}
}
