/*
 * A WeChat pay order: its price, its description and the prepay id, plus the result code and
 * reason inherited from ResultParam.
 */
package com.ralbeFen.WeChat;

import com.ralbeFen.ResultParam;

public class WeChatPayParam extends ResultParam {
	private int price;
	private String desc;
	private String prepayId;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
}
