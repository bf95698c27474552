package com.pelmedex.smarttime_mobi_LMG.model;

import java.io.Serializable;

/**
 * One leave type with its remaining balance and the date it is valid to, kept as strings.
 */
public class LeaveBalanceModel implements Serializable{

	String leavtype;
	String leavebalance;
	String leaveto;

	/**
	 * Every field starts as an empty string, so getters return null only if a setter stored null.
	 */
	public LeaveBalanceModel(){
		leavtype="";
		leavebalance="";
		leaveto="";
	}

	public String getLeavtype() {
		return leavtype;
	}

	public void setLeavtype(String leavtype) {
		this.leavtype = leavtype;
	}

	public String getLeavebalance() {
		return leavebalance;
	}

	public void setLeavebalance(String leavebalance) {
		this.leavebalance = leavebalance;
	}

	public String getLeaveto() {
		return leaveto;
	}

	public void setLeaveto(String leaveto) {
		this.leaveto = leaveto;
	}

}
