/*
 * Adds nothing to NewRechargeClickListener: a click clears all four form fields.
 */
package com.zenrilia.activities;

/**
 * "New Recharge" when the history is empty: empties the recharge form.
 */
class EmptyHistoryRechargeClickListener extends NewRechargeClickListener {
	EmptyHistoryRechargeClickListener(ActivityMain activity) {
		super(activity);
	}
}
