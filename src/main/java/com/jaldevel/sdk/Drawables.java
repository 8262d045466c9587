/*
 * Named constants for the survey's images, mostly a selected and a normal image for each answer
 * choice. Several names share one value: checkboxOn equals checkboxChecked and checkboxOff equals
 * checkboxUnchecked, so code cannot tell them apart by value.
 */
package com.jaldevel.sdk;

import in.freebapp.R;

/** The survey's drawables by the names the SDK code uses. */
public final class Drawables {
    /**
     * The image for a ticked survey box, also reachable as checkboxOn.
     */
    public static final int checkboxChecked = R.drawable.survey_box_checked;
    public static final int checkboxUnchecked = R.drawable.survey_box_unchecked;
    /**
     * Alias of checkboxChecked: both name one image, so an == test cannot tell which name set a
     * view.
     */
    public static final int checkboxOn = R.drawable.survey_box_checked;
    /**
     * Alias of checkboxUnchecked, the image CustomCheckBox sets when it is built.
     */
    public static final int checkboxOff = R.drawable.survey_box_unchecked;
    /**
     * The pairs below each give a Selected name and a Normal (or Unselected) name for one choice.
     */
    public static final int tickSelected = R.drawable.survey_tick_selected;
    public static final int tickUnselected = R.drawable.survey_tick_unselected;
    public static final int ageRangeSelected = R.drawable.survey_age_selected;
    public static final int ageRangeNormal = R.drawable.survey_age_normal;
    public static final int qualificationSelected = R.drawable.survey_qualification_selected;
    public static final int qualificationNormal = R.drawable.survey_qualification_normal;
    public static final int femaleSelected = R.drawable.survey_female_selected;
    public static final int femaleNormal = R.drawable.survey_female_normal;
    public static final int maleSelected = R.drawable.survey_male_selected;
    public static final int maleNormal = R.drawable.survey_male_normal;
    public static final int marriedSelected = R.drawable.survey_married_selected;
    public static final int marriedNormal = R.drawable.survey_married_normal;
    public static final int unmarriedSelected = R.drawable.survey_unmarried_selected;
    public static final int unmarriedNormal = R.drawable.survey_unmarried_normal;
    public static final int fourWheelerSelected = R.drawable.survey_four_wheeler_selected;
    public static final int fourWheelerNormal = R.drawable.survey_four_wheeler_normal;
    public static final int twoWheelerSelected = R.drawable.survey_two_wheeler_selected;
    public static final int twoWheelerNormal = R.drawable.survey_two_wheeler_normal;
    /**
     * Two marker images that differ only by order, first and second.
     */
    public static final int selectionMarkerFirst = R.drawable.survey_marker_first;
    public static final int selectionMarkerSecond = R.drawable.survey_marker_second;
}
