package com.zenrilia.activities;

/**
 * The main screen.
 */
public class ActivityMain extends BaseActivity {
}
