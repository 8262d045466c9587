/*
 * Recharges rechargeList index 1, so the list must hold at least two entries.
 */
package com.zenrilia.activities;

/**
 * The second slot when the menu shows three entries.
 */
final class ThreeItemSecondSlotClickListener extends SlotClickListener {
	ThreeItemSecondSlotClickListener(ActivityMain activity) {
		super(activity, 1);
	}
}
