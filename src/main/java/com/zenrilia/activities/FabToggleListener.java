/*
 * Responds to the floating action menu opening or closing by swapping the main menu icon and, on
 * open, rebuilding the recent-recharge shortcut buttons. On each open it sends analytics through
 * EasyTracker and AnalyticsUtils, reloads recent recharges from RechargeDatabaseHelper into the
 * activity's shared rechargeList, reverses that list in place and fills up to four slot buttons
 * from its first entries. Each filled slot gets a label, plus an icon and colors chosen from the
 * entry's type string, and a click listener whose class depends on both the slot position and how
 * many slots are filled. All of this state lives on the ActivityMain passed in, and the listener
 * itself holds only that reference.
 */
package com.zenrilia.activities;

import android.graphics.Color;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import com.reporting.crash.CrashReporter;
import com.zenrilia.database.RechargeDatabaseHelper;
import com.zenrilia.utils.AnalyticsUtils;

import in.freebapp.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds no state of its own beyond the activity reference, so one instance can serve any number of
 * toggles. Each open redoes all of its work from a fresh database read.
 */
final class FabToggleListener
        implements FloatingActionMenu.OnMenuToggleListener
{
    /**
     * The activity whose views (fabMain, newRechargeFab and the four slot buttons) and whose
     * rechargeList field this listener reads and overwrites. Every click listener built below
     * receives this same object.
     */
    final ActivityMain activity;

    /**
     * Takes the activity without a null check. With null, the icon line in the open branch and the
     * one in the close branch sit outside any try and would throw out of onMenuToggle.
     */
    FabToggleListener(ActivityMain activity)
    {
        this.activity = activity;
    }

    /**
     * Opening runs the whole path: tracking, cross icon, list load and slot setup. Closing only
     * restores the default icon. Tracking, loading and slot setup each sit in
     * their own try, so a failure in any of them never prevents the icon change.
     */
    @Override
    public final void onMenuToggle(boolean opened)
    {
        // Any animation still attached to the menu icon is cleared before its image is replaced,
        // on both open and close. An exception here is swallowed, so the rest of the toggle still
        // runs.
        try
        {
            activity.fabMain.getMenuIconView().clearAnimation();
        }
        catch(Exception e) { }
        // Only the open transition touches the database and the slot buttons. The close branch at
        // the end changes the icon alone.
        if(opened)
        {
            try
            {
                // tracker.set stores the screen name on the tracker itself, so it also stays in
                // place for later hits sent through this tracker. The hit built below is a screen
                // view that carries that name.
                EasyTracker tracker = EasyTracker.getTracker(ActivityMain.TRACKING_ID);
                tracker.set("&cd", "FAB button clicked");
                // If getTracker or send throws, nothing is reported and the open continues with
                // the icon change below.
                tracker.send(MapBuilder.createAppView().build());
            }
            catch(Exception e) { }
            // Set outside any try so the cross icon appears even when tracking failed. It also
            // comes before the database read, so a failing query still leaves the menu showing the
            // open icon.
            activity.fabMain.getMenuIconView().setImageResource(R.drawable.recherge_icon_cross);
            try
            {
                // The field first gets an empty list so that, if getRecentRecharges throws,
                // rechargeList is left empty instead of holding the previous open's data. A normal
                // return on the next line replaces it wholesale.
                activity.rechargeList = new ArrayList<>();
                RechargeDatabaseHelper helper = new RechargeDatabaseHelper(activity);
                // Each open replaces the list with a fresh query result, so the in-place reverse
                // further down always acts on new data and never flips an already reversed list
                // back.
                activity.rechargeList = helper.getRecentRecharges();
                // Everything after this line works only on the in-memory list, not on the
                // database.
                helper.closeDatabase();
                // A null result would throw here and be swallowed by the outer catch, leaving
                // rechargeList null and every button as it was. An empty list takes the else
                // branch near the end instead.
                if(activity.rechargeList.size() > 0)
                {
                    // Slot setup has its own try, whose catch reports to CrashReporter, unlike the
                    // silent outer catch. A throw part-way, for example from a null type, leaves
                    // the buttons set so far in place and the rest untouched.
                    try
                    {
                        // In this branch newRechargeFab gets NewRechargeClickListener. The
                        // empty-history branch gives it EmptyHistoryRechargeClickListener instead
                        // and calls hideProgress() on it first.
                        activity.newRechargeFab.setLabelText("New Recharge");
                        // Uses the same drawable and color string as a PREPAID entry and as the
                        // empty-history branch, so the New Recharge button looks the same whether
                        // or not history exists.
                        activity.newRechargeFab.setImageResource(R.drawable.prepaid_slider);
                        // Normal, pressed and ripple all get one color string, so the button shows
                        // no color shift when pressed. Every slot below follows the same pattern.
                        activity.newRechargeFab.setColorNormal(Color.parseColor("#e64a19"));
                        activity.newRechargeFab.setColorPressed(Color.parseColor("#e64a19"));
                        activity.newRechargeFab.setColorRipple(Color.parseColor("#e64a19"));
                        activity.newRechargeFab.setOnClickListener(new NewRechargeClickListener(activity));
                        // Newest entries first, at most four slots
                        int count;
                        // count is min(size, 4). Sizes 1 to 4 keep their own value, and anything
                        // from 5 up is cut to 4, so 7 entries give count 4. Both branches reverse
                        // the whole list, not just the part shown, so with 7 entries slots 1 to 4
                        // show what were indices 6, 5, 4 and 3 of the query result.
                        if(activity.rechargeList.size() >= 5)
                        {
                            count = 4;
                            // The reverse works in place on activity.rechargeList, so the reversed
                            // order stays in that field after this method returns and is what any
                            // later reader of the field sees.
                            Collections.reverse(activity.rechargeList);
                        } else
                        {
                            // size here is 1 to 4, because the enclosing branch requires size
                            // above 0. For example, entries A, B, C become C, B, A and fill three
                            // slots in that order.
                            count = activity.rechargeList.size();
                            Collections.reverse(activity.rechargeList);
                        }
                        // The count blocks are not exclusive. Counts 2, 3 and 4 all run the count
                        // >= 2 block, then 3 and 4 run their own block, which sets the first two
                        // slots again. Only the last setOnClickListener per button takes effect.
                        if(count == 1)
                        {
                            // This method only ever makes slots visible, so a slot beyond count
                            // keeps whatever visibility it already had.
                            activity.firstSlotFab.setVisibility(View.VISIBLE);
                            // hideProgress runs before each slot is filled, so any progress
                            // indicator on the button is turned off every time the menu opens.
                            activity.firstSlotFab.hideProgress();
                            // The label is passed through as getLabel returns it. There is no
                            // length or null handling here.
                            activity.firstSlotFab.setLabelText(activity.rechargeList.get(0).getLabel());
                            // Type matching ignores case, so "prepaid" and "Prepaid" pick the same
                            // branch. A null type throws here and lands in the logging catch
                            // before this slot gets its listener.
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("PREPAID"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("POSTPAID"))
                            {
                                // POSTPAID reuses exactly the prepaid drawable and color string,
                                // so the two types look identical on the button.
                                activity.firstSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("DTH"))
                            {
                                // Each remaining type pairs its own drawable with its own color
                                // string. Only PREPAID and POSTPAID share a look.
                                activity.firstSlotFab.setImageResource(R.drawable.dth_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#ff9590"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#ff9590"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#ff9590"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("LANDLINE"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.landline_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#8bcdf3"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#8bcdf3"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#8bcdf3"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("DATACARD"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.datacard_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#fed569"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#fed569"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#fed569"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("WALLET"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.wallet_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#fae152"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#fae152"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#fae152"));
                            }
                            // A type outside the six checked strings matches no branch, so the
                            // slot keeps whatever icon and colors it had before while its label
                            // and listener still update. The listener is built from the activity
                            // alone, not from the entry shown.
                            activity.firstSlotFab.setOnClickListener(new OneItemFirstSlotClickListener(activity));
                        }
                        // Runs for counts 2, 3 and 4. For count 2 this is the final state of both
                        // slots, while for 3 and 4 the blocks below set these two slots again.
                        if(count >= 2)
                        {
                            activity.firstSlotFab.setVisibility(View.VISIBLE);
                            activity.firstSlotFab.hideProgress();
                            // Slot 1 always shows index 0 of the reversed list, whatever the
                            // count.
                            activity.firstSlotFab.setLabelText(activity.rechargeList.get(0).getLabel());
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("PREPAID"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("POSTPAID"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("DTH"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.dth_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#ff9590"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#ff9590"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#ff9590"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("LANDLINE"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.landline_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#8bcdf3"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#8bcdf3"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#8bcdf3"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("DATACARD"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.datacard_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#fed569"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#fed569"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#fed569"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("WALLET"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.wallet_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#fae152"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#fae152"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#fae152"));
                            }
                            // This TwoItem listener stays attached only when count is 2. The count
                            // 3 and count 4 blocks replace it.
                            activity.firstSlotFab.setOnClickListener(new TwoItemFirstSlotClickListener(activity));
                            // Made visible here for every count from 2 up, so the second slot is
                            // shown whenever at least two entries exist.
                            activity.secondSlotFab.setVisibility(View.VISIBLE);
                            activity.secondSlotFab.hideProgress();
                            // Index 1 exists because count >= 2 means the list has at least two
                            // entries.
                            activity.secondSlotFab.setLabelText(activity.rechargeList.get(1).getLabel());
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("PREPAID"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("POSTPAID"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("DTH"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.dth_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#ff9590"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#ff9590"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#ff9590"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("LANDLINE"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.landline_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#8bcdf3"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#8bcdf3"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#8bcdf3"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("DATACARD"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.datacard_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#fed569"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#fed569"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#fed569"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("WALLET"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.wallet_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#fae152"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#fae152"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#fae152"));
                            }
                            // Like slot 1's, this listener survives only for count 2.
                            activity.secondSlotFab.setOnClickListener(new TwoItemSecondSlotClickListener(activity));
                        }
                        // The test is count == 3, not >= 3. For count 4 this block is skipped, and
                        // the count == 4 block fills slot 3 itself.
                        if(count == 3)
                        {
                            // Slot 3 shows index 2, which exists because count 3 means exactly
                            // three entries.
                            activity.thirdSlotFab.setVisibility(View.VISIBLE);
                            activity.thirdSlotFab.hideProgress();
                            activity.thirdSlotFab.setLabelText(activity.rechargeList.get(2).getLabel());
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("PREPAID"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("POSTPAID"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("DTH"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.dth_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#ff9590"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#ff9590"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#ff9590"));
                            } else
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("LANDLINE"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.landline_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#8bcdf3"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#8bcdf3"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#8bcdf3"));
                            } else
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("DATACARD"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.datacard_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#fed569"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#fed569"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#fed569"));
                            } else
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("WALLET"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.wallet_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#fae152"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#fae152"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#fae152"));
                            }
                            // The listener for slot 3 is set before slots 1 and 2 are revisited.
                            // That order does not matter, because each button is configured on its
                            // own.
                            activity.thirdSlotFab.setOnClickListener(new ThreeItemThirdSlotClickListener(activity));
                            // Slot 1 is rebuilt from the same entry 0 the count >= 2 block used.
                            // Label, icon and colors come out the same, and the only net change is
                            // the ThreeItem listener below.
                            activity.firstSlotFab.setVisibility(View.VISIBLE);
                            activity.firstSlotFab.hideProgress();
                            activity.firstSlotFab.setLabelText(activity.rechargeList.get(0).getLabel());
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("PREPAID"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("POSTPAID"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("DTH"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.dth_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#ff9590"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#ff9590"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#ff9590"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("LANDLINE"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.landline_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#8bcdf3"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#8bcdf3"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#8bcdf3"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("DATACARD"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.datacard_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#fed569"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#fed569"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#fed569"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("WALLET"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.wallet_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#fae152"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#fae152"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#fae152"));
                            }
                            // This replaces the TwoItemFirstSlotClickListener attached above.
                            activity.firstSlotFab.setOnClickListener(new ThreeItemFirstSlotClickListener(activity));
                            // Slot 2 is likewise rebuilt from entry 1, unchanged apart from its
                            // listener.
                            activity.secondSlotFab.setVisibility(View.VISIBLE);
                            activity.secondSlotFab.hideProgress();
                            activity.secondSlotFab.setLabelText(activity.rechargeList.get(1).getLabel());
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("PREPAID"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("POSTPAID"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("DTH"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.dth_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#ff9590"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#ff9590"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#ff9590"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("LANDLINE"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.landline_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#8bcdf3"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#8bcdf3"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#8bcdf3"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("DATACARD"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.datacard_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#fed569"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#fed569"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#fed569"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("WALLET"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.wallet_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#fae152"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#fae152"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#fae152"));
                            }
                            // This replaces the TwoItemSecondSlotClickListener. All three slots
                            // now carry ThreeItem listeners.
                            activity.secondSlotFab.setOnClickListener(new ThreeItemSecondSlotClickListener(activity));
                        }
                        // count == 4 also covers every list of five or more entries, since those
                        // were capped to 4. Slots are filled from the fourth back to the third,
                        // then the first and second, each ending with a FourItem listener.
                        if(count == 4)
                        {
                            // Slot 4 is shown only on this path. With fewer entries it is never
                            // made visible by this method.
                            activity.fourthSlotFab.setVisibility(View.VISIBLE);
                            activity.fourthSlotFab.hideProgress();
                            // Index 3 is safe because count 4 means at least four entries. With 7
                            // entries it is original index 3, the last of the four shown.
                            activity.fourthSlotFab.setLabelText(activity.rechargeList.get(3).getLabel());
                            if(activity.rechargeList.get(3).getType().equalsIgnoreCase("PREPAID"))
                            {
                                activity.fourthSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.fourthSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.fourthSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.fourthSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(3).getType().equalsIgnoreCase("POSTPAID"))
                            {
                                activity.fourthSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.fourthSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.fourthSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.fourthSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(3).getType().equalsIgnoreCase("DTH"))
                            {
                                activity.fourthSlotFab.setImageResource(R.drawable.dth_slider);
                                activity.fourthSlotFab.setColorNormal(Color.parseColor("#ff9590"));
                                activity.fourthSlotFab.setColorPressed(Color.parseColor("#ff9590"));
                                activity.fourthSlotFab.setColorRipple(Color.parseColor("#ff9590"));
                            } else
                            if(activity.rechargeList.get(3).getType().equalsIgnoreCase("LANDLINE"))
                            {
                                activity.fourthSlotFab.setImageResource(R.drawable.landline_slider);
                                activity.fourthSlotFab.setColorNormal(Color.parseColor("#8bcdf3"));
                                activity.fourthSlotFab.setColorPressed(Color.parseColor("#8bcdf3"));
                                activity.fourthSlotFab.setColorRipple(Color.parseColor("#8bcdf3"));
                            } else
                            if(activity.rechargeList.get(3).getType().equalsIgnoreCase("DATACARD"))
                            {
                                activity.fourthSlotFab.setImageResource(R.drawable.datacard_slider);
                                activity.fourthSlotFab.setColorNormal(Color.parseColor("#fed569"));
                                activity.fourthSlotFab.setColorPressed(Color.parseColor("#fed569"));
                                activity.fourthSlotFab.setColorRipple(Color.parseColor("#fed569"));
                            } else
                            if(activity.rechargeList.get(3).getType().equalsIgnoreCase("WALLET"))
                            {
                                activity.fourthSlotFab.setImageResource(R.drawable.wallet_slider);
                                activity.fourthSlotFab.setColorNormal(Color.parseColor("#fae152"));
                                activity.fourthSlotFab.setColorPressed(Color.parseColor("#fae152"));
                                activity.fourthSlotFab.setColorRipple(Color.parseColor("#fae152"));
                            }
                            // The fourth slot's listener is attached before the other three are
                            // reconfigured. A throw in a later slot still leaves this one
                            // complete.
                            activity.fourthSlotFab.setOnClickListener(new FourItemFourthSlotClickListener(activity));
                            // Slot 3 is filled here and not by the count == 3 block, which this
                            // count skips, so it shows entry 2 with a FourItem listener.
                            activity.thirdSlotFab.setVisibility(View.VISIBLE);
                            activity.thirdSlotFab.hideProgress();
                            activity.thirdSlotFab.setLabelText(activity.rechargeList.get(2).getLabel());
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("PREPAID"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("POSTPAID"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("DTH"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.dth_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#ff9590"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#ff9590"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#ff9590"));
                            } else
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("LANDLINE"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.landline_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#8bcdf3"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#8bcdf3"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#8bcdf3"));
                            } else
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("DATACARD"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.datacard_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#fed569"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#fed569"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#fed569"));
                            } else
                            if(activity.rechargeList.get(2).getType().equalsIgnoreCase("WALLET"))
                            {
                                activity.thirdSlotFab.setImageResource(R.drawable.wallet_slider);
                                activity.thirdSlotFab.setColorNormal(Color.parseColor("#fae152"));
                                activity.thirdSlotFab.setColorPressed(Color.parseColor("#fae152"));
                                activity.thirdSlotFab.setColorRipple(Color.parseColor("#fae152"));
                            }
                            // Slot 3's final listener for count 4.
                            activity.thirdSlotFab.setOnClickListener(new FourItemThirdSlotClickListener(activity));
                            // Slot 1 is set a second time on this path. The count >= 2 block
                            // already filled it from the same entry, so in effect only its
                            // listener changes.
                            activity.firstSlotFab.setVisibility(View.VISIBLE);
                            activity.firstSlotFab.hideProgress();
                            activity.firstSlotFab.setLabelText(activity.rechargeList.get(0).getLabel());
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("PREPAID"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("POSTPAID"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("DTH"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.dth_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#ff9590"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#ff9590"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#ff9590"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("LANDLINE"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.landline_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#8bcdf3"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#8bcdf3"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#8bcdf3"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("DATACARD"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.datacard_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#fed569"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#fed569"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#fed569"));
                            } else
                            if(activity.rechargeList.get(0).getType().equalsIgnoreCase("WALLET"))
                            {
                                activity.firstSlotFab.setImageResource(R.drawable.wallet_slider);
                                activity.firstSlotFab.setColorNormal(Color.parseColor("#fae152"));
                                activity.firstSlotFab.setColorPressed(Color.parseColor("#fae152"));
                                activity.firstSlotFab.setColorRipple(Color.parseColor("#fae152"));
                            }
                            // This replaces the TwoItemFirstSlotClickListener from the count >= 2
                            // block.
                            activity.firstSlotFab.setOnClickListener(new FourItemFirstSlotClickListener(activity));
                            // Slot 2 is also revisited with the same entry 1, so its label, icon
                            // and colors repeat what the count >= 2 block set.
                            activity.secondSlotFab.setVisibility(View.VISIBLE);
                            activity.secondSlotFab.hideProgress();
                            activity.secondSlotFab.setLabelText(activity.rechargeList.get(1).getLabel());
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("PREPAID"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("POSTPAID"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.prepaid_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#e64a19"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#e64a19"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("DTH"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.dth_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#ff9590"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#ff9590"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#ff9590"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("LANDLINE"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.landline_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#8bcdf3"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#8bcdf3"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#8bcdf3"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("DATACARD"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.datacard_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#fed569"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#fed569"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#fed569"));
                            } else
                            if(activity.rechargeList.get(1).getType().equalsIgnoreCase("WALLET"))
                            {
                                activity.secondSlotFab.setImageResource(R.drawable.wallet_slider);
                                activity.secondSlotFab.setColorNormal(Color.parseColor("#fae152"));
                                activity.secondSlotFab.setColorPressed(Color.parseColor("#fae152"));
                                activity.secondSlotFab.setColorRipple(Color.parseColor("#fae152"));
                            }
                            // After this line all four slots carry FourItem listeners, and nothing
                            // further in the method changes them.
                            activity.secondSlotFab.setOnClickListener(new FourItemSecondSlotClickListener(activity));
                        }
                    }
                    catch(Exception e)
                    {
                        // Only slot-setup failures are reported. newRechargeFab was configured
                        // before any slot, so it keeps its settings even when a slot throws.
                        CrashReporter.logException(e);
                    }
                } else
                {
                    // Reached when the query returns an empty list. No slot is touched, so slots
                    // keep any content and listeners from an earlier open that found history.
                    activity.newRechargeFab.hideProgress();
                    activity.newRechargeFab.setLabelText("New Recharge");
                    activity.newRechargeFab.setImageResource(R.drawable.prepaid_slider);
                    activity.newRechargeFab.setColorNormal(Color.parseColor("#e64a19"));
                    activity.newRechargeFab.setColorPressed(Color.parseColor("#e64a19"));
                    activity.newRechargeFab.setColorRipple(Color.parseColor("#e64a19"));
                    activity.newRechargeFab.setOnClickListener(new EmptyHistoryRechargeClickListener(activity));
                }
            }
            catch(Exception e) { }
            try
            {
                // Sent after the list and slots are handled, whether or not that work succeeded,
                // since the outer catch swallows its failures. It is tagged with the activity's
                // screenName and an empty final argument.
                AnalyticsUtils.trackEvent(activity.screenName, "Fab Button", "Clicked", "");
            }
            catch(Exception e) { }
        } else
        {
            // Closing only swaps the icon back. The slot buttons, their listeners and rechargeList
            // keep what the last open left, and are rebuilt on the next open.
            activity.fabMain.getMenuIconView().setImageResource(R.drawable.recherge_icon);
        }
    }
}
