/*
 * Constants pairing each survey screen and each question theme number with a layout for portrait
 * and one for landscape. In every pair both names hold the same layout, so choosing by orientation
 * makes no visible difference; to give one orientation its own look, change only that name. Theme
 * numbers have gaps, such as 10, 11, 18 and 21, and those numbers have no constant here.
 */
package com.jaldevel.sdk;

import in.freebapp.R;

/**
 * The survey's layouts by the names the SDK code uses. Portrait and landscape share one layout, and
 * themes that look up the same views share one too.
 */
public final class Layouts {
    /**
     * The screen that hosts the questions, with no orientation variant.
     */
    public static final int surveyActivity = R.layout.survey_activity;
    /**
     * The consent, demographics and video screens each have a portrait and a landscape name bound
     * to one layout.
     */
    public static final int incentiveConsentPortrait = R.layout.survey_consent;
    public static final int incentiveConsentLandscape = R.layout.survey_consent;
    public static final int demographicsPortrait = R.layout.survey_demographics;
    public static final int demographicsLandscape = R.layout.survey_demographics;
    public static final int videoPlayerPortrait = R.layout.survey_video;
    public static final int videoPlayerLandscape = R.layout.survey_video;

    /**
     * Themes 1, 2, 3, 6, 7, 12, 19 and 20 all use the plain choice layout.
     */
    public static final int theme1Portrait = R.layout.survey_choice;
    public static final int theme1Landscape = R.layout.survey_choice;
    public static final int theme2Portrait = R.layout.survey_choice;
    public static final int theme2Landscape = R.layout.survey_choice;
    public static final int theme3Portrait = R.layout.survey_choice;
    public static final int theme3Landscape = R.layout.survey_choice;
    /**
     * Themes 4, 5 and 22 to 25 share the image choice layout.
     */
    public static final int theme4Portrait = R.layout.survey_image_choice;
    public static final int theme4Landscape = R.layout.survey_image_choice;
    public static final int theme5Portrait = R.layout.survey_image_choice;
    public static final int theme5Landscape = R.layout.survey_image_choice;
    public static final int theme6Portrait = R.layout.survey_choice;
    public static final int theme6Landscape = R.layout.survey_choice;
    public static final int theme7Portrait = R.layout.survey_choice;
    public static final int theme7Landscape = R.layout.survey_choice;
    /**
     * Theme 8 alone uses the image options layout, and theme 9 the two-image one.
     */
    public static final int theme8Portrait = R.layout.survey_image_options;
    public static final int theme8Landscape = R.layout.survey_image_options;
    public static final int theme9Portrait = R.layout.survey_two_images;
    public static final int theme9Landscape = R.layout.survey_two_images;
    public static final int theme12Portrait = R.layout.survey_choice;
    public static final int theme12Landscape = R.layout.survey_choice;
    /**
     * Theme 13 and theme 14 each have a layout of their own.
     */
    public static final int theme13Portrait = R.layout.survey_headlines;
    public static final int theme13Landscape = R.layout.survey_headlines;
    public static final int theme14Portrait = R.layout.survey_pick_three;
    public static final int theme14Landscape = R.layout.survey_pick_three;
    /**
     * Themes 15, 16 and 17 share the check box layout.
     */
    public static final int theme15Portrait = R.layout.survey_checkboxes;
    public static final int theme15Landscape = R.layout.survey_checkboxes;
    public static final int theme16Portrait = R.layout.survey_checkboxes;
    public static final int theme16Landscape = R.layout.survey_checkboxes;
    public static final int theme17Portrait = R.layout.survey_checkboxes;
    public static final int theme17Landscape = R.layout.survey_checkboxes;
    /**
     * Themes 19 and 20 reuse the choice layout listed with theme 1.
     */
    public static final int theme19Portrait = R.layout.survey_choice;
    public static final int theme19Landscape = R.layout.survey_choice;
    public static final int theme20Portrait = R.layout.survey_choice;
    public static final int theme20Landscape = R.layout.survey_choice;
    public static final int theme22Portrait = R.layout.survey_image_choice;
    public static final int theme22Landscape = R.layout.survey_image_choice;
    public static final int theme23Portrait = R.layout.survey_image_choice;
    public static final int theme23Landscape = R.layout.survey_image_choice;
    public static final int theme24Portrait = R.layout.survey_image_choice;
    public static final int theme24Landscape = R.layout.survey_image_choice;
    public static final int theme25Portrait = R.layout.survey_image_choice;
    public static final int theme25Landscape = R.layout.survey_image_choice;
    /**
     * Theme 26 has its own image box layout.
     */
    public static final int theme26Portrait = R.layout.survey_image_boxes;
    public static final int theme26Landscape = R.layout.survey_image_boxes;
    /**
     * Themes 27 and 35 share the text layout; themes 33 and 34 share the image text layout.
     */
    public static final int theme27Portrait = R.layout.survey_text;
    public static final int theme27Landscape = R.layout.survey_text;
    public static final int theme33Portrait = R.layout.survey_image_text;
    public static final int theme33Landscape = R.layout.survey_image_text;
    public static final int theme34Portrait = R.layout.survey_image_text;
    public static final int theme34Landscape = R.layout.survey_image_text;
    public static final int theme35Portrait = R.layout.survey_text;
    public static final int theme35Landscape = R.layout.survey_text;
    /**
     * Themes 36 and 37 use two separate rating layouts.
     */
    public static final int theme36Portrait = R.layout.survey_rating;
    public static final int theme36Landscape = R.layout.survey_rating;
    public static final int theme37Portrait = R.layout.survey_rating_zero;
    public static final int theme37Landscape = R.layout.survey_rating_zero;
    /**
     * The highest theme numbers, 100 and 101, use the buttons layout and the exclusive boxes
     * layout.
     */
    public static final int theme100Portrait = R.layout.survey_buttons;
    public static final int theme100Landscape = R.layout.survey_buttons;
    public static final int theme101Portrait = R.layout.survey_exclusive_boxes;
    public static final int theme101Landscape = R.layout.survey_exclusive_boxes;
}
