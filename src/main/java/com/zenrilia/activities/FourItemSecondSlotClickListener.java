/*
 * Recharges rechargeList index 1, so the list must hold two entries.
 */
package com.zenrilia.activities;

/**
 * The second slot when the menu shows four entries.
 */
final class FourItemSecondSlotClickListener extends SlotClickListener {
	FourItemSecondSlotClickListener(ActivityMain activity) {
		super(activity, 1);
	}
}
