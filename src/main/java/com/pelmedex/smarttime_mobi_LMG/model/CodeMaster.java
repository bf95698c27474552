/*
 * Pairs a code id with its description; sorting is by description and then by id, and the object
 * prints as its description.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

import java.io.Serializable;

public class CodeMaster implements Comparable<CodeMaster>, Serializable {
	protected String codeId;
	protected String codeDesc;

	public CodeMaster() {
	}

	public CodeMaster(String codeId, String codeDesc) {
		this.codeId = codeId;
		this.codeDesc = codeDesc;
	}

	
	/**
	 * Orders by description and breaks ties by id: ("2","Leave") sorts after ("1","Leave"), and
	 * ("9","Absent") sorts before both. Both descriptions must be non-null, and both ids must be
	 * non-null on a tie.
	 */
	public int compareTo(CodeMaster cm) {
		if (this.codeDesc.equals(cm.codeDesc))
			return codeId.compareTo(cm.codeId);
		else
			return codeDesc.compareTo(cm.codeDesc);
	}

	@Override
	public String toString() {
		return codeDesc;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}

}
