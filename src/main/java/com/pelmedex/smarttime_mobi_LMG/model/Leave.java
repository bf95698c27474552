/*
 * Serializable holder for one leave record: employee, dates, type, reason, status, workflow and
 * audit fields, nearly all kept as strings. It does no checking or conversion; each setter stores
 * its argument as given and each getter returns the stored value. Several accessor names differ
 * from their field names, so search by the accessor name when tracing a property.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

import java.io.Serializable;

public class Leave implements Serializable {
	/**
	 * Fixed stream id that Java serialization compares on reading; keeping it at 1 lets objects
	 * written before a compatible field change still load, with any new fields left at their
	 * defaults.
	 */
	private static final long serialVersionUID = 1L;
	private Long levId;
	private String empNo;
	private String empNm;
	private String levStat;
	/**
	 * The day count is a string, so callers must parse it before doing arithmetic, and nothing
	 * here checks that it holds a number.
	 */
	private String levNoOfDys;
	/**
	 * From and to dates are free-form strings, and no order between them is enforced.
	 */
	private String fromDt;
	private String toDt;
	private String levType;
	private String levRsn;
	private String levNo;
	private String empCode;
	private String raisedOn;
	private String raisedBy;
	private String crTs;
	private String crUsr;
	private String mdUsr;
	private String mdTs;

	private String delegatedEmpCode;

	/**
	 * Starts false and, not being transient, is written out with the rest of the object when
	 * serialized.
	 */
	private boolean checked;

	private String workflowId; // workFlow Id

	private String LevCanclId;
	/**
	 * These fields have package access, so other classes in this package can change them without
	 * going through the setters.
	 */
	String levSeq; // Leave Seq No
	String levlaststep;// Leave Last Step
	String workflow_status;

	String mngr_Commnt;
	String ls_halfDay;

	public Long getLevId() {
		return levId;
	}

	public void setLevId(Long levId) {
		this.levId = levId;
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

	/**
	 * Reads levStat, but the property name seen through the accessors is levStatus.
	 */
	public String getLevStatus() {
		return levStat;
	}

	public void setLevStatus(String levStat) {
		this.levStat = levStat;
	}

	public String getLevNoOfDys() {
		return levNoOfDys;
	}

	public void setLevNoOfDys(String levNoOfDys) {
		this.levNoOfDys = levNoOfDys;
	}

	public String getFromDt() {
		return fromDt;
	}

	public void setFromDt(String fromDt) {
		this.fromDt = fromDt;
	}

	public String getToDt() {
		return toDt;
	}

	public void setToDt(String toDt) {
		this.toDt = toDt;
	}

	public String getLevType() {
		return levType;
	}

	public void setLevType(String levType) {
		this.levType = levType;
	}

	public String getLevReason() {
		return levRsn;
	}

	public void setLevReason(String levRsn) {
		this.levRsn = levRsn;
	}

	/**
	 * The getter is getLeaveNo while the matching setter is setLevNo, so the two accessors carry
	 * different property names for the same field.
	 */
	public String getLeaveNo() {
		return levNo;
	}

	public void setLevNo(String levNo) {
		this.levNo = levNo;
	}

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getRaisedBy() {
		return raisedBy;
	}

	public void setRaisedBy(String raisedBy) {
		this.raisedBy = raisedBy;
	}

	public void setRaisedOn(String raisedOn) {
		this.raisedOn = raisedOn;
	}

	public String getRaisedOn() {
		return this.raisedOn;
	}

	public String getCrTs() {
		return crTs;
	}

	public void setCrTs(String crTs) {
		this.crTs = crTs;
	}

	public String getCrUsr() {
		return crUsr;
	}

	public void setCrUsr(String crUsr) {
		this.crUsr = crUsr;
	}

	public String getMdUsr() {
		return mdUsr;
	}

	public void setMdUsr(String mdUsr) {
		this.mdUsr = mdUsr;
	}

	public String getMdTs() {
		return mdTs;
	}

	public void setMdTs(String mdTs) {
		this.mdTs = mdTs;
	}

	/**
	 * Exposes delegatedEmpCode under the accessor name LevDelEmpCd.
	 */
	public String getLevDelEmpCd() {
		return delegatedEmpCode;
	}

	public void setLevDelEmpCd(String delegatedEmpCode) {
		this.delegatedEmpCode = delegatedEmpCode;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setWrkflwId(String wrkflwId) {
		this.workflowId = wrkflwId;
	}

	public String getWrkflwId() {
		return this.workflowId;
	}

	/**
	 * Stores into LevCanclId, which is capitalized unlike the other fields, and is read back
	 * through getLeaveCancellationId.
	 */
	public void setLeaveCancellationId(String lvCanclId) {
		this.LevCanclId = lvCanclId;

	}

	public String getLeaveCancellationId() {
		return this.LevCanclId;
	}

	public String getLevSeq() {
		return levSeq;
	}

	public void setLevSeq(String levSeq) {
		this.levSeq = levSeq;
	}

	public String getLevlaststep() {
		return levlaststep;
	}

	public void setLevlaststep(String levlaststep) {
		this.levlaststep = levlaststep;
	}

	public String getWorkflow_status() {
		return workflow_status;
	}

	public void setWorkflow_status(String workflow_status) {
		this.workflow_status = workflow_status;
	}

	public String getMngr_Commnt() {
		return mngr_Commnt;
	}

	public void setMngr_Commnt(String mngr_Commnt) {
		this.mngr_Commnt = mngr_Commnt;
	}

	/**
	 * Declared among the methods but still an instance field with package access, serialized like
	 * the others.
	 */
	String cancel_remark;

	public String getCancel_remark() {
		return cancel_remark;
	}

	public void setCancel_remark(String cancel_remark) {
		this.cancel_remark = cancel_remark;
	}

	public String getLs_halfDay() {
		return ls_halfDay;
	}

	public void setLs_halfDay(String ls_halfDay) {
		this.ls_halfDay = ls_halfDay;
	}
}
