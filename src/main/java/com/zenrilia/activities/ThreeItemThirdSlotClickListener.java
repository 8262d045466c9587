/*
 * Recharges rechargeList index 2, so the list must hold three entries.
 */
package com.zenrilia.activities;

/**
 * The third slot when the menu shows three entries.
 */
final class ThreeItemThirdSlotClickListener extends SlotClickListener {
	ThreeItemThirdSlotClickListener(ActivityMain activity) {
		super(activity, 2);
	}
}
