/*
 * Holds one question's id and text as strings; both stay null until their setters are called.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

public class SecurityModel {

	String qustionId;
	String questionnam;

	public String getQustionId() {
		return qustionId;
	}

	public void setQustionId(String qustionId) {
		this.qustionId = qustionId;
	}

	public String getQuestionnam() {
		return questionnam;
	}

	public void setQuestionnam(String questionnam) {
		this.questionnam = questionnam;
	}

}
