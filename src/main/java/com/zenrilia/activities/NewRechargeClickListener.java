/*
 * Clears the main form by writing empty strings to its four fields; nothing is sent.
 */
package com.zenrilia.activities;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * "New Recharge": empties the recharge form.
 */
class NewRechargeClickListener implements OnClickListener {
	final ActivityMain activity;

	NewRechargeClickListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.fillForm("", "", "", "");
	}
}
