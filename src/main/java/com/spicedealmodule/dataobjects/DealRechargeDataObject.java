/*
 * Immutable bundle of seven recharge strings that crosses activities as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order, because a parcel holds the strings by
 * position: reading category into any other slot would swap values without an error.
 */
package com.spicedealmodule.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recharge's details, handed from the screen that sends it to the transaction summary.
 */
public class DealRechargeDataObject implements Parcelable {
	/**
	 * Any field may be null; writeString and readString carry null through.
	 */
	private final String rechargeCategory;
	private final String operatorName;
	private final String mobileNumber;
	private final String operatorCode;
	private final String circle;
	private final String amount;
	private final String rechargeId;

	/**
	 * ActivityMain passes the operator name for both operatorName and operatorCode, and an empty
	 * circle.
	 */
	public DealRechargeDataObject(String rechargeCategory, String operatorName, String mobileNumber, String operatorCode,
			String circle, String amount, String rechargeId) {
		this.rechargeCategory = rechargeCategory;
		this.operatorName = operatorName;
		this.mobileNumber = mobileNumber;
		this.operatorCode = operatorCode;
		this.circle = circle;
		this.amount = amount;
		this.rechargeId = rechargeId;
	}

	public String getRechargeCategory() {
		return rechargeCategory;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public String getCircle() {
		return circle;
	}

	public String getAmount() {
		return amount;
	}

	public String getRechargeId() {
		return rechargeId;
	}

	@Override
	public int describeContents() {
		// 0 means none of the contents are file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(rechargeCategory);
		out.writeString(operatorName);
		out.writeString(mobileNumber);
		out.writeString(operatorCode);
		out.writeString(circle);
		out.writeString(amount);
		out.writeString(rechargeId);
	}

	public static final Parcelable.Creator<DealRechargeDataObject> CREATOR = new Parcelable.Creator<DealRechargeDataObject>() {
		@Override
		public DealRechargeDataObject createFromParcel(Parcel in) {
			// The arguments are read in the order writeToParcel wrote them, which matches the
			// constructor's parameter order.
			return new DealRechargeDataObject(in.readString(), in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString());
		}

		@Override
		public DealRechargeDataObject[] newArray(int size) {
			// A sized array of nulls, as the Creator contract asks.
			return new DealRechargeDataObject[size];
		}
	};
}
