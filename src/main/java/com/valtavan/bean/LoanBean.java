/*
 * Immutable record of one loan calculation. The constructor sets every field and only getters
 * follow, so a result cannot change after it is built. The amounts, months and payments are in
 * whatever units the caller passes.
 */
package com.valtavan.bean;

import java.io.Serializable;

/**
 * A loan calculation result. Rates are monthly fractions; loanType is 公积金贷款, 组合贷款 or
 * 商业贷款 and type is 等额本金 or 等额本息.
 */
public class LoanBean implements Serializable {
	private String loanType;
	private int loanCount;
	/**
	 * The two rates are kept apart because a 组合贷款 combines both kinds of loan in one result.
	 */
	private double publicRate;
	private double businessRate;
	private double payLoanCount;
	private int month;
	private double firstPay;
	private double lastPay;
	private double monthPay;
	private String type;

	/**
	 * Several neighbouring parameters are all doubles, so swapped arguments still compile but
	 * silently mix up the rates or payments.
	 */
	public LoanBean(String loanType, int loanCount, double publicRate, double businessRate,
			double payLoanCount, int month, double firstPay, double lastPay, double monthPay,
			String type) {
		this.loanType = loanType;
		this.loanCount = loanCount;
		this.publicRate = publicRate;
		this.businessRate = businessRate;
		this.payLoanCount = payLoanCount;
		this.month = month;
		this.firstPay = firstPay;
		this.lastPay = lastPay;
		this.monthPay = monthPay;
		this.type = type;
	}

	public String getLoanType() {
		return loanType;
	}

	public int getLoanCount() {
		return loanCount;
	}

	public double getPublicRate() {
		return publicRate;
	}

	public double getBusinessRate() {
		return businessRate;
	}

	public double getPayLoanCount() {
		return payLoanCount;
	}

	public int getMonth() {
		return month;
	}

	public double getFirstPay() {
		return firstPay;
	}

	public double getLastPay() {
		return lastPay;
	}

	public double getMonthPay() {
		return monthPay;
	}

	public String getType() {
		return type;
	}
}
