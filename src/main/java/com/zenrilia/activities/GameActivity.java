/*
 * Shows the activity_game layout and nothing else; it keeps no state and handles no input itself.
 */
package com.zenrilia.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.freebapp.R;

public class GameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
    }
}
