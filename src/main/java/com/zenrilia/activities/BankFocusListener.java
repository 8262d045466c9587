/*
 * Focus listener that asks AddPayeeActivity to load bank names each time the field gains focus.
 */
package com.zenrilia.activities;

import android.view.View;

/**
 * Loads the bank name suggestions when the bank name field takes focus.
 */
class BankFocusListener implements View.OnFocusChangeListener {
    private final AddPayeeActivity activity;

    BankFocusListener(AddPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; every gain triggers another load.
        if (hasFocus) {
            AddPayeeActivity.loadBankNames(activity);
        }
    }
}
