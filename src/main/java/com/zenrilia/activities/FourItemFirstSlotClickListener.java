/*
 * Recharges rechargeList index 0, so the list needs at least one entry.
 */
package com.zenrilia.activities;

/**
 * The first slot when the menu shows four entries.
 */
final class FourItemFirstSlotClickListener extends SlotClickListener {
	FourItemFirstSlotClickListener(ActivityMain activity) {
		super(activity, 0);
	}
}
