/*
 * Recharges rechargeList index 0, so the list needs at least one entry.
 */
package com.zenrilia.activities;

/**
 * The first slot when the menu shows two entries.
 */
final class TwoItemFirstSlotClickListener extends SlotClickListener {
	TwoItemFirstSlotClickListener(ActivityMain activity) {
		super(activity, 0);
	}
}
