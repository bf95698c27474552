/*
 * Holds one employee's attendance row for a date, with punch-in and punch-out times and readers,
 * shift details and audit fields, plus ten summary counters such as present, absent and late-entry
 * counts. Every value comes in through the single constructor and is later read or replaced
 * through plain getters and setters. Times and dates are strings and the counters are ints, and
 * the class neither parses nor cross-checks any of them. Unlike Leave, it does not implement
 * Serializable.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

public class ManagerModel {
     
    /**
     * All attendance values are strings, so durations such as totalworkTime and shifthrs must be
     * parsed by the caller before any comparison or arithmetic.
     */
    private String atten_id;
    private String emp_code;
    private String emp_name;
    /**
     * atten_date is a single day while fromdate and todate below hold a range, and nothing here
     * ties the day to that range.
     */
    private String atten_date;
    private String inTime;
    private String inReaderNm;
    private String outTime;
    private String outReaderNm;
    private String totalworkTime;
    private String shiftstartTime;
    private String shiftendTime;
    private String createTime;
    private String modifyTime;
    private String createUser;
    private String modifyUser;
    private String attenstatus;
    private String fromdate;
    private String todate;
    private String jobTitle;
    /**
     * These three have package access and can be set directly by other classes in this package.
     */
    String work_place;
    String shifthrs;
    String shiftCode;
    
    /**
     * The zero initializers never show in a built object, because the only constructor overwrites
     * every counter. No code here keeps the per-status counts summing to lltotalCount; for
     * example, a caller may pass lltotalCount 20 with 15 present and 3 absent, and the object
     * stores those values unchanged.
     */
    int lltotalCount=0,empPresntCnt=0,empAbsentCnt=0,empLateEntryCnt=0,empEarlyExitcnt=0,
		empLtEntryErlyExtcnt=0,empWeekendCnt=0,empLeaveCnt=0,empHolidyCnt=0,empMissedPunchCnt=0;
    
    /**
     * Only constructor, taking 22 strings and then 10 ints strictly by position. Swapping two
     * string arguments, say inTime and outTime, still compiles and silently stores each value in
     * the other field, so match the parameter order here exactly when calling it.
     */
    public ManagerModel(String atten_id, String emp_code, String emp_name, String atten_date, 
    		String inTime,String inReaderNm, String outTime, String outReaderNm,
    		String totalworkTime,String shiftstartTime, String shiftendTime,String createTime,
    		String modifyTime, String createUser, String modifyUser,String attenstatus, String fromdate,String todate,
            String jobTitle,String work_place,String shifthrs, String shiftCode, int lltotalCount,
            int empPresntCnt,int empAbsentCnt,int empLateEntryCnt, int empEarlyExitcnt,int empLtEntryErlyExtcnt , 
            int empWeekendCnt,int empLeaveCnt,int empHolidyCnt,int empMissedPunchCnt) {
		this.atten_id = atten_id;
		this.emp_code = emp_code;
		this.emp_name = emp_name;
        this.atten_date=atten_date;
        this.inTime=inTime;
        this.inReaderNm=inReaderNm;
        this.outTime=outTime;
        this.outReaderNm=outReaderNm;
        this.totalworkTime=totalworkTime;
        this.shiftstartTime=shiftstartTime;
        this.shiftendTime=shiftendTime;
        this.createTime=createTime;
        this.modifyTime=modifyTime;
        this.createUser=createUser;
        this.modifyUser=modifyUser;
        this.attenstatus=attenstatus;
        this.fromdate=fromdate;
        this.todate=todate;
        this.jobTitle=jobTitle;
        this.work_place=work_place;
        this.shifthrs=shifthrs;
        this.shiftCode=shiftCode;
        this.lltotalCount=lltotalCount;
    	this.empPresntCnt=empPresntCnt;
    	this.empAbsentCnt=empAbsentCnt;
    	this.empLateEntryCnt=empLateEntryCnt;
    	this.empEarlyExitcnt=empEarlyExitcnt;
    	this.empLtEntryErlyExtcnt=empLtEntryErlyExtcnt;
    	this.empWeekendCnt=empWeekendCnt;
    	this.empLeaveCnt=empLeaveCnt;
    	this.empHolidyCnt=empHolidyCnt;
    	this.empMissedPunchCnt=empMissedPunchCnt;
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
	public String getAtten_date() {
		return atten_date;
	}
	public void setAtten_date(String atten_date) {
		this.atten_date = atten_date;
	}
	/**
	 * In and out times sit beside the reader names that go with them; any of these is null if the
	 * constructor was given null.
	 */
	public String getInTime() {
		return inTime;
	}
	public void setInTime(String inTime) {
		this.inTime = inTime;
	}
	public String getInReaderNm() {
		return inReaderNm;
	}
	public void setInReaderNm(String inReaderNm) {
		this.inReaderNm = inReaderNm;
	}
	public String getOutTime() {
		return outTime;
	}
	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}
	public String getOutReaderNm() {
		return outReaderNm;
	}
	public void setOutReaderNm(String outReaderNm) {
		this.outReaderNm = outReaderNm;
	}
	/**
	 * Returned exactly as passed in; this class computes no work time from inTime and outTime.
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
	 * Range bounds kept as strings, with no check that fromdate comes before todate.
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
	/**
	 * Counter accessors pass ints through without bounds checks, so negative values are stored as
	 * given.
	 */
	public int getLltotalCount() {
		return lltotalCount;
	}
	public void setLltotalCount(int lltotalCount) {
		this.lltotalCount = lltotalCount;
	}
	public int getEmpPresntCnt() {
		return empPresntCnt;
	}
	public void setEmpPresntCnt(int empPresntCnt) {
		this.empPresntCnt = empPresntCnt;
	}
	public int getEmpAbsentCnt() {
		return empAbsentCnt;
	}
	public void setEmpAbsentCnt(int empAbsentCnt) {
		this.empAbsentCnt = empAbsentCnt;
	}
	public int getEmpLateEntryCnt() {
		return empLateEntryCnt;
	}
	public void setEmpLateEntryCnt(int empLateEntryCnt) {
		this.empLateEntryCnt = empLateEntryCnt;
	}
	public int getEmpEarlyExitcnt() {
		return empEarlyExitcnt;
	}
	public void setEmpEarlyExitcnt(int empEarlyExitcnt) {
		this.empEarlyExitcnt = empEarlyExitcnt;
	}
	public int getEmpLtEntryErlyExtcnt() {
		return empLtEntryErlyExtcnt;
	}
	public void setEmpLtEntryErlyExtcnt(int empLtEntryErlyExtcnt) {
		this.empLtEntryErlyExtcnt = empLtEntryErlyExtcnt;
	}
	public int getEmpWeekendCnt() {
		return empWeekendCnt;
	}
	public void setEmpWeekendCnt(int empWeekendCnt) {
		this.empWeekendCnt = empWeekendCnt;
	}
	public int getEmpLeaveCnt() {
		return empLeaveCnt;
	}
	public void setEmpLeaveCnt(int empLeaveCnt) {
		this.empLeaveCnt = empLeaveCnt;
	}
	public int getEmpHolidyCnt() {
		return empHolidyCnt;
	}
	public void setEmpHolidyCnt(int empHolidyCnt) {
		this.empHolidyCnt = empHolidyCnt;
	}
	/**
	 * Last of the counters; like the others, it has no link to lltotalCount beyond what the caller
	 * supplies.
	 */
	public int getEmpMissedPunchCnt() {
		return empMissedPunchCnt;
	}
	public void setEmpMissedPunchCnt(int empMissedPunchCnt) {
		this.empMissedPunchCnt = empMissedPunchCnt;
	}
	
	
	

}
