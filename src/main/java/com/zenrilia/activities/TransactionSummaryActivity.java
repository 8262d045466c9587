/*
 * Renders a JSON reply from the "data" extra as "key: value" lines in a padded TextView, in the
 * order JSONObject's keys iterate.
 */
package com.zenrilia.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.reporting.crash.CrashReporter;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the money transfer reply it is given under "data", one field a line.
 */
public class TransactionSummaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView summary = new TextView(this);
        // The padding is 32 pixels on each side and is not scaled for screen density.
        summary.setPadding(32, 32, 32, 32);
        try {
            JSONObject reply = new JSONObject(getIntent().getStringExtra("data"));
            StringBuilder text = new StringBuilder();
            for (Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Nested values appear as their JSON text.
                text.append(key).append(": ").append(reply.optString(key)).append('\n');
            }
            summary.setText(text);
        } catch (JSONException e) {
            // Malformed JSON is logged, and an empty view is still shown.
            CrashReporter.logException(e);
        }
        setContentView(summary);
    }
}
