/*
 * Read-only history row, built only inside the database package because the constructor is
 * package-private.
 */
package com.zenrilia.database;

/**
 * One row of the recharge history, as the main screen's menu shows and recharges it.
 */
public class RecentRecharge {
	private final String number;
	private final String operatorName;
	private final String amount;
	private final String type;
	private final String name;

	RecentRecharge(String number, String operatorName, String amount, String type, String name) {
		this.number = number;
		this.operatorName = operatorName;
		this.amount = amount;
		this.type = type;
		this.name = name;
	}

	/** The saved name, else the number. */
	public String getLabel() {
		// For example, a null or "" name with number "98" gives "98", and the name "Home" gives
		// "Home".
		return name == null || name.isEmpty() ? number : name;
	}

	/**
	 * ActivityMain calls equalsIgnoreCase on this to map "LANDLINE" to Postpaid, so a null type
	 * throws there.
	 */
	public String getType() {
		return type;
	}

	public String getNumber() {
		return number;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getAmount() {
		return amount;
	}
}
