/*
 * Recharges rechargeList index 2, so the list must hold three entries.
 */
package com.zenrilia.activities;

/**
 * The third slot when the menu shows four entries.
 */
final class FourItemThirdSlotClickListener extends SlotClickListener {
	FourItemThirdSlotClickListener(ActivityMain activity) {
		super(activity, 2);
	}
}
