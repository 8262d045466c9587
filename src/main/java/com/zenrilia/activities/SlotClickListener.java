/*
 * Base of the numbered slot listeners: each fixes an index and recharges that history entry.
 */
package com.zenrilia.activities;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Recharges again the entry of activity.rechargeList at its slot (0 is the first slot).
 */
class SlotClickListener implements OnClickListener {
	final ActivityMain activity;
	private final int slot;

	SlotClickListener(ActivityMain activity, int slot) {
		this.activity = activity;
		this.slot = slot;
	}

	@Override
	public void onClick(View view) {
		// The index is read at click time, so a list that is too short throws.
		activity.recharge(activity.rechargeList.get(slot));
	}
}
