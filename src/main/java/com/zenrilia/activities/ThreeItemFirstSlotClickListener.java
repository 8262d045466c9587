/*
 * Recharges rechargeList index 0, so the list needs at least one entry.
 */
package com.zenrilia.activities;

/**
 * The first slot when the menu shows three entries.
 */
final class ThreeItemFirstSlotClickListener extends SlotClickListener {
	ThreeItemFirstSlotClickListener(ActivityMain activity) {
		super(activity, 0);
	}
}
