/*
 * Recharges rechargeList index 1, so the list must hold two entries.
 */
package com.zenrilia.activities;

/**
 * The second slot when the menu shows two entries.
 */
final class TwoItemSecondSlotClickListener extends SlotClickListener {
	TwoItemSecondSlotClickListener(ActivityMain activity) {
		super(activity, 1);
	}
}
