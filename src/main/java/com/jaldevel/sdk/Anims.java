/*
 * Two constants naming the question flipper's enter and exit animations for SDK code.
 */
package com.jaldevel.sdk;

import in.freebapp.R;

/** The question flipper's animations by the names the SDK code uses. */
public final class Anims {
    public static final int questionIn = R.anim.survey_question_in;
    public static final int questionOut = R.anim.survey_question_out;
}
