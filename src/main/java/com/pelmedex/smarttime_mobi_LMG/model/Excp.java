/*
 * Carries one attendance exception request as a mutable serializable bean. It holds who raised it
 * and for whom, its type, reason and status with their descriptions, a date range, in/out times,
 * approval details, a workflow id and sequence, audit users and times, and a checked flag. Every
 * method reads or writes one field with no conversion or validation. There is no constructor, so
 * all object fields start null and checked starts false.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

public class Excp implements Serializable{

	/**
	 * This value is fixed at 1, so instances serialized before a field is added or removed still
	 * read back; changing a field's type would break that.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The field is protected, so subclasses and same-package code can set it without
	 * setCreateTime. It is separate from the String crTs.
	 */
	protected Date createTime;
	private String lastStep, approvedOn;
	/**
	 * This is a Boolean wrapper, so it stays null until set, and unboxing getPageReadonly() into a
	 * boolean before it is set throws NullPointerException.
	 */
	private Boolean pageReadonly;
    private String assignOn,apprComm,editCmnt;
    
	private String sendForApprDt;

	/**
	 * raisedBy and raisedByNm, like approvedBy and approvedByNm, are set separately, and nothing
	 * keeps the name in step with the code.
	 */
	private String raisedBy;
	private String raisedByNm;
	private Date attndt;
	private String inTime;
	private String outTime;
	private String approvedBy;
	private String approvedByNm;

	private String excFor;
	private String excReason;
	private String empComments;
	private String excStatus;

	/**
	 * fromDtVal and toDtVal hold Date values apart from the String fields fromDt and toDt. Setting
	 * one form does not update the other, so a caller must fill whichever form its reader uses.
	 */
	private Date fromDtVal;
	private Date toDtVal;

	private String fromDt;
	private String toDt;

	private String excType;
	private String excNo;
	/**
	 * excId (Integer), excIdBigIntVal (BigInteger) and excNo (String) are three independent
	 * identifiers, and none is derived from another.
	 */
	private Integer excId;
	private String inTs;
	private String outTs;
	private String inTs2;
	private String outTs2;
	private String empCode;
	private String empNm;
    /**
     * The field is primitive, so it starts false and cannot be null, unlike pageReadonly.
     */
    private boolean checked;
    String shiftType;
    
	private String crTs;
	private String crUsr;
	private String mdUsr;
	private String mdTs;
	private BigInteger excIdBigIntVal;
	private String loggedInUsr;
	private String createUser;

	/**
	 * These description fields sit beside the codes in excType, excFor, excReason and excStatus,
	 * and setting a code leaves its description unchanged. With no modifier, they are
	 * package-private, and so are shiftType, workflowId and seq_No.
	 */
	String excpTypeDesc;
	String excpForDesc;
	String excpReasonDesc;
	String excpStatusDesc;
	
	String workflowId;
	String seq_No;
	
	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getShiftType() {
		return shiftType;
	}

	public void setShiftType(String shiftType) {
		this.shiftType = shiftType;
	}
	public String getExcpTypeDesc() {
		return excpTypeDesc;
	}

	public void setExcpTypeDesc(String excpTypeDesc) {
		this.excpTypeDesc = excpTypeDesc;
	}

	public String getExcpForDesc() {
		return excpForDesc;
	}

	public void setExcpForDesc(String excpForDesc) {
		this.excpForDesc = excpForDesc;
	}

	public String getExcpReasonDesc() {
		return excpReasonDesc;
	}

	public void setExcpReasonDesc(String excpReasonDesc) {
		this.excpReasonDesc = excpReasonDesc;
	}

	public String getExcpStatusDesc() {
		return excpStatusDesc;
	}

	public void setExcpStatusDesc(String excpStatusDesc) {
		this.excpStatusDesc = excpStatusDesc;
	}

	public String getInTs2() {
		return inTs2;
	}

	public void setInTs2(String inTs2) {
		this.inTs2 = inTs2;
	}

	public String getOutTs2() {
		return outTs2;
	}

	public void setOutTs2(String outTs2) {
		this.outTs2 = outTs2;
	}

	public Integer getExcId() {
		return excId;
	}

	public void setExcId(Integer excId) {
		this.excId = excId;
	}

	public String getExcType() {
		return excType;
	}

	public void setExcType(String excType) {
		this.excType = excType;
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

	public String getExcFor() {
		return excFor;
	}

	public void setExcFor(String excFor) {
		this.excFor = excFor;
	}

	public String getInTs() {
		return inTs;
	}

	public void setInTs(String inTs) {
		this.inTs = inTs;
	}

	public String getOutTs() {
		return outTs;
	}

	public void setOutTs(String outTs) {
		this.outTs = outTs;
	}

	public String getApprovedOn() {
		return approvedOn;
	}

	public void setApprovedOn(String approvedOn) {
		this.approvedOn = approvedOn;
	}

	public String getExcReason() {
		return excReason;
	}

	public void setExcReason(String excReason) {
		this.excReason = excReason;
	}

	public String getEmpComments() {
		return empComments;
	}

	public void setEmpComments(String empComments) {
		this.empComments = empComments;
	}

	public String getExcStatus() {
		return excStatus;
	}

	public void setExcStatus(String excStatus) {
		this.excStatus = excStatus;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getApprovedByNm() {
		return approvedByNm;
	}

	public void setApprovedByNm(String approvedByNm) {
		this.approvedByNm = approvedByNm;
	}

	/**
	 * Returns the stored Date object itself. java.util.Date is mutable, so changing the returned
	 * object also changes this exception's date, and the same holds for the other Date getters.
	 */
	public Date getAttndt() {
		return attndt;
	}

	/**
	 * Stores the caller's Date reference, so any later change the caller makes to that object
	 * shows through here.
	 */
	public void setAttndt(Date attndt) {
		this.attndt = attndt;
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

	public String getEmpNm() {
		return empNm;
	}

	public void setEmpNm(String empNm) {
		this.empNm = empNm;
	}

	public String getSendForApprDt() {
		return sendForApprDt;
	}

	public void setSendForApprDt(String sendForApprDt) {
		this.sendForApprDt = sendForApprDt;
	}

	public String getRaisedBy() {
		return raisedBy;
	}

	public void setRaisedBy(String raisedBy) {
		this.raisedBy = raisedBy;
	}

	public String getRaisedByNm() {
		return raisedByNm;
	}

	public void setRaisedByNm(String raisedByNm) {
		this.raisedByNm = raisedByNm;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getFromDtVal() {
		return fromDtVal;
	}

	public void setFromDtVal(Date fromDtVal) {
		this.fromDtVal = fromDtVal;
	}

	public Date getToDtVal() {
		return toDtVal;
	}

	public void setToDtVal(Date toDtVal) {
		this.toDtVal = toDtVal;
	}

	/**
	 * BigInteger is immutable, so sharing this reference cannot change the stored value later.
	 */
	public BigInteger getExcIdBigIntVal() {
		return excIdBigIntVal;
	}

	public void setExcIdBigIntVal(BigInteger excIdBigIntVal) {
		this.excIdBigIntVal = excIdBigIntVal;
	}

	public String getLastStep() {
		return lastStep;
	}

	public void setLastStep(String lastStep) {
		this.lastStep = lastStep;
	}

	/**
	 * The get prefix is used because the type is the Boolean wrapper, so callers should null-check
	 * the result before using it as a condition.
	 */
	public Boolean getPageReadonly() {
		return pageReadonly;
	}

	public void setPageReadonly(Boolean pageReadonly) {
		this.pageReadonly = pageReadonly;
	}

	public String getAssignOn() {
		return assignOn;
	}

	public void setAssignOn(String assignOn) {
		this.assignOn = assignOn;
	}

	public String getApprComm() {
		return apprComm;
	}

	public void setApprComm(String apprComm) {
		this.apprComm = apprComm;
	}

	public String getEditCmnt() {
		return editCmnt;
	}

	public void setEditCmnt(String editCmnt) {
		this.editCmnt = editCmnt;
	}

	public String getExcNo() {
		return excNo;
	}

	public void setExcNo(String excNo) {
		this.excNo = excNo;
	}

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getLoggedInUsr() {
		return loggedInUsr;
	}

	public void setLoggedInUsr(String loggedInUsr) {
		this.loggedInUsr = loggedInUsr;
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
   * Named isChecked, the JavaBeans form for a primitive boolean, so bean tools find the property
   * as checked.
   */
  public boolean isChecked() {
  	return checked;
  }

  
  public void setChecked(boolean checked) {
  	this.checked = checked;
  }

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public String getSeq_No() {
		return seq_No;
	}

	public void setSeq_No(String seq_No) {
		this.seq_No = seq_No;
	}
  	
	
}
