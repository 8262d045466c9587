/*
 * Subclasses supply onTick and onFinish. The interval is fixed at 1000 ms, so a 90000 ms countdown
 * ticks about 90 times before it finishes.
 */
package com.zenrilia.utils;

import android.os.CountDownTimer;

/**
 * A countdown of the given length that ticks once a second: onTick with the time left, then
 * onFinish at the end; start and cancel are CountDownTimer's.
 */
public abstract class CountDownTimerBase extends CountDownTimer {
    public CountDownTimerBase(long millisInFuture) {
        super(millisInFuture, 1000);
    }
}
