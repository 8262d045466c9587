/*
 * Recharges rechargeList index 3, so the list must hold four entries.
 */
package com.zenrilia.activities;

/**
 * The fourth slot when the menu shows four entries.
 */
final class FourItemFourthSlotClickListener extends SlotClickListener {
	FourItemFourthSlotClickListener(ActivityMain activity) {
		super(activity, 3);
	}
}
