/*
 * Holds one record an alert turns up, naming the business object on the purchase side and on the
 * sale side. Each side has its own account and sub-account. It is a plain bean.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AlertResultVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * purchaseBusinessId, purchaseElsAccount and purchaseElsSubAccount together identify the
	 * purchase-side object and its owner.
	 */
	private String purchaseBusinessId;
	private String purchaseElsAccount;
	private String purchaseElsSubAccount;
	/**
	 * The sale-side triple mirrors the purchase side field for field.
	 */
	private String saleBusinessId;
	private String saleElsAccount;
	private String saleElsSubAccount;

	public String getPurchaseBusinessId() {
		return purchaseBusinessId;
	}

	public void setPurchaseBusinessId(String purchaseBusinessId) {
		this.purchaseBusinessId = purchaseBusinessId;
	}

	public String getPurchaseElsAccount() {
		return purchaseElsAccount;
	}

	public void setPurchaseElsAccount(String purchaseElsAccount) {
		this.purchaseElsAccount = purchaseElsAccount;
	}

	public String getPurchaseElsSubAccount() {
		return purchaseElsSubAccount;
	}

	public void setPurchaseElsSubAccount(String purchaseElsSubAccount) {
		this.purchaseElsSubAccount = purchaseElsSubAccount;
	}

	public String getSaleBusinessId() {
		return saleBusinessId;
	}

	public void setSaleBusinessId(String saleBusinessId) {
		this.saleBusinessId = saleBusinessId;
	}

	public String getSaleElsAccount() {
		return saleElsAccount;
	}

	public void setSaleElsAccount(String saleElsAccount) {
		this.saleElsAccount = saleElsAccount;
	}

	public String getSaleElsSubAccount() {
		return saleElsSubAccount;
	}

	public void setSaleElsSubAccount(String saleElsSubAccount) {
		this.saleElsSubAccount = saleElsSubAccount;
	}
}
