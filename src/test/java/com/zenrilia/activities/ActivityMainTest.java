/*
 * Drives the main screen's floating recharge menu under Robolectric, against a local AppApiServer
 * stub that is started before every test and stopped after it. Each test seeds the recharge
 * history through openMenuWith, then builds the activity, opens the menu and lets its delayed
 * steps run. It then checks the menu's slots, the requests the stub recorded, or the summary
 * screen that the reply starts.
 */
package com.zenrilia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.github.clans.fab.FloatingActionButton;
import com.spicedealmodule.dataobjects.DealRechargeDataObject;
import com.zenrilia.database.RechargeHistory;

import in.freebapp.R;
import in.freebapp.stubs.AppApiServer;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    /**
     * Indexed by entry number minus one, so at most seven entries can be seeded. The slot tests
     * expect each type to pick a colour: PREPAID and POSTPAID both give #e64a19, DTH #ff9590,
     * LANDLINE #8bcdf3 and DATACARD #fed569.
     */
    private static final String[] TYPES = { "PREPAID", "DTH", "LANDLINE", "DATACARD", "POSTPAID", "DTH", "PREPAID" };
    private AppApiServer api;

    @Before
    public void startApi() throws Exception {
        api = new AppApiServer(0);
        api.useAsApi();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Saves n recharges of numbers 900000000i, i from 1 (oldest); the second one named "Dad". */
    private ActivityMain openMenuWith(int n) {
        RechargeHistory history = new RechargeHistory(RuntimeEnvironment.getApplication());
        history.open();
        for (int i = 1; i <= n; i++) {
            // The amount "1" + i gives entry 1 the amount "11". The last argument, 1000 + i, grows
            // with i, and the tests expect the highest i in the first slot.
            history.saveRecharge("900000000" + i, "OP", "AIRTEL LANDLINE", "Delhi", "1" + i, TYPES[i - 1], "r" + i,
                    i == 2 ? "Dad" : null, "true", 1000 + i);
        }
        // Built only after the rows are saved, so the menu sees them; setup() runs the activity
        // through to its resumed state.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Opens the menu, then settles, so that the delayed toggle work, such as swapping in the
        // cross icon, has run before any assertion.
        activity.fabMain.open(false);
        settle();
        return activity;
    }

    /** Runs the menu's delayed steps (its toggle listener is called after the buttons' show delays). */
    private static void settle() {
        // Advances the main looper's clock by a whole second, which runs every callback posted
        // with a delay up to that point; a plain idle() would leave the delayed ones pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertSlot(FloatingActionButton slot, String label, String colour) {
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(label, slot.getLabelText());
        assertEquals(Color.parseColor(colour), slot.getColorNormal());
    }

    private static int iconOf(ActivityMain activity) {
        // Gives the drawable resource id the menu icon was created from, which lets tests tell the
        // cross icon from the plain one.
        return shadowOf(activity.fabMain.getMenuIconView().getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anEmptyHistoryOffersOnlyNewRechargeAndClosingRestoresTheIcon() {
        ActivityMain activity = openMenuWith(0);
        assertEquals(R.drawable.recherge_icon_cross, iconOf(activity));
        assertEquals("New Recharge", activity.newRechargeFab.getLabelText());
        assertEquals(View.GONE, activity.firstSlotFab.getVisibility());
        // Closing must swap the icon back, and that again happens only once the delayed steps have
        // run.
        activity.fabMain.close(false);
        settle();
        assertEquals(R.drawable.recherge_icon, iconOf(activity));
    }

    @Test
    public void oneRechargeFillsTheFirstSlotOnly() {
        ActivityMain activity = openMenuWith(1);
        assertSlot(activity.firstSlotFab, "9000000001", "#e64a19");
        assertEquals(View.GONE, activity.secondSlotFab.getVisibility());
    }

    @Test
    public void threeRechargesFillThreeSlotsNewestFirstWithNamesAsLabels() {
        ActivityMain activity = openMenuWith(3);
        // With three entries, entry 3 (LANDLINE) comes first and entry 2 shows its name Dad
        // instead of its number. Entry 1 comes last and the fourth slot stays hidden.
        assertSlot(activity.firstSlotFab, "9000000003", "#8bcdf3");
        assertSlot(activity.secondSlotFab, "Dad", "#ff9590");
        assertSlot(activity.thirdSlotFab, "9000000001", "#e64a19");
        assertEquals(View.GONE, activity.fourthSlotFab.getVisibility());
    }

    @Test
    public void sevenRechargesShowTheNewestFour() {
        ActivityMain activity = openMenuWith(7);
        // Entries 7 down to 4 fill the four slots, and entries 1 to 3 are not shown.
        assertSlot(activity.firstSlotFab, "9000000007", "#e64a19");
        assertSlot(activity.secondSlotFab, "9000000006", "#ff9590");
        assertSlot(activity.thirdSlotFab, "9000000005", "#e64a19");
        assertSlot(activity.fourthSlotFab, "9000000004", "#fed569");
    }

    @Test
    public void tappingASlotRechargesItsEntryAndOpensTheSummaryWithTheReply() throws Exception {
        ActivityMain activity = openMenuWith(3);
        activity.thirdSlotFab.performClick();
        // The third slot holds entry 1, so the recorded request must carry number 9000000001,
        // amount 11 and category PREPAID. The summary must receive the stub's reply FB1 as the
        // transaction id.
        Intent summary = awaitStarted(activity);
        Map<String, String> sent = api.requests.get(0);
        assertEquals("recharge", sent.get("requestType"));
        assertEquals("9000000001", sent.get("number"));
        assertEquals("11", sent.get("amount"));
        assertEquals("PREPAID", sent.get("category"));
        assertEquals(ActivityTransactionMessage.class.getName(), summary.getComponent().getClassName());
        assertEquals("Transaction Successful", summary.getStringExtra(ActivityTransactionMessage.RECHARGE_STATE));
        assertEquals("FB1", summary.getStringExtra(ActivityTransactionMessage.TRANSACTION_ID));
        DealRechargeDataObject details = summary.getParcelableExtra("rechargeDetails");
        assertEquals("9000000001", details.getMobileNumber());
        assertEquals("FB1", details.getRechargeId());
    }

    @Test
    public void aLandlineIsSentAsPostpaidAndABadNumberFails() throws Exception {
        ActivityMain activity = openMenuWith(3);
        activity.firstSlotFab.performClick();
        // The first slot holds entry 3, a LANDLINE, and its details reach the summary with
        // category Postpaid.
        assertEquals("Postpaid", awaitStarted(activity).getParcelableExtra("rechargeDetails", DealRechargeDataObject.class)
                .getRechargeCategory());
        ((EditText) activity.findViewById(R.id.editTextNumber)).setText("12");
        activity.findViewById(R.id.buttonRecharge).performClick();
        assertEquals("Transaction Failed", awaitStarted(activity).getStringExtra(ActivityTransactionMessage.RECHARGE_STATE));
    }

    @Test
    public void newRechargeEmptiesTheForm() {
        ActivityMain activity = openMenuWith(1);
        activity.fillForm("9000000001", "AIRTEL", "10", "Prepaid");
        activity.newRechargeFab.performClick();
        for (int id : new int[] { R.id.editTextNumber, R.id.editTextOperator, R.id.editTextAmount, R.id.editTextCategory }) {
            assertEquals("", ((EditText) activity.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void anUnreachableApiOpensNoSummary() throws Exception {
        ActivityMain activity = openMenuWith(1);
        // Stopping the stub first makes the request fail, which must show a toast and start no
        // activity.
        api.stop();
        activity.firstSlotFab.performClick();
        // Waits up to about five seconds (100 rounds of 50 ms) for the toast, idling the main
        // looper each round so that callbacks posted from the request's thread get to run.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Recharge could not be sent, try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Intent awaitStarted(ActivityMain activity) throws InterruptedException {
        // Polls the same way but only peeks, so the intent stays queued; getNextStartedActivity
        // then takes it, or returns null if nothing started within about five seconds.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
