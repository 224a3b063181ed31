/*
 * Result code and reason carried by login and pay params; the login tasks set 1 on success and 0
 * on failure.
 */
package com.ralbeFen;

public class ResultParam {
	private int result = 0;
	private String reason = "";

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
