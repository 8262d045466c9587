/*
 * A single setter, so the screen itself keeps the state between calls.
 */
package com.zenrilia.callbacks;

/**
 * A tour screen told whether its last page has been reached; while it has, back does not close
 * the tour.
 */
public interface TourEndListener {
    void setTourEnded(boolean ended);
}
