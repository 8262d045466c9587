/*
 * Recharges rechargeList index 0, the only entry when the history holds one.
 */
package com.zenrilia.activities;

/**
 * The first slot when the history holds one entry.
 */
final class OneItemFirstSlotClickListener extends SlotClickListener {
	OneItemFirstSlotClickListener(ActivityMain activity) {
		super(activity, 0);
	}
}
