/*
 * A screen holding one TextView that shows the "dialogDetails" extra as plain text.
 */
package com.zenrilia.activities;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the dialog details a recharge's reply gives ("dialogDetails").
 */
public class RechargeInviteActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView details = new TextView(this);
		// Without the extra the text is null, which shows as an empty view.
		details.setText(getIntent().getStringExtra("dialogDetails"));
		setContentView(details);
	}
}
