/*
 * Checks the recharge result screen under Robolectric. Each test builds the screen from an intent
 * carrying the recharge details, the server's JSON reply and the result texts. It then reads back
 * the status image, texts, cards, started activities and the rows written to the recharge history.
 * The RECHARGE_STATE text chooses between success, failure and in-process, and a success saves the
 * recharge and can open the invite screen.
 */
package com.zenrilia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spicedealmodule.dataobjects.DealRechargeDataObject;
import com.zenrilia.database.RechargeDatabaseHelper;
import com.zenrilia.database.RecentRecharge;

import in.freebapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityTransactionMessageTest {
    /**
     * Shared details; the tests expect category Prepaid, operator AIRTEL, number 9876543210 and
     * amount 50 back on screen and in the history.
     */
    private static final DealRechargeDataObject AIRTEL =
            new DealRechargeDataObject("Prepaid", "AIRTEL", "9876543210", "AT", "Delhi", "50", "tx1");

    /**
     * The json argument becomes the jsonResponse extra and state becomes RECHARGE_STATE. Because
     * setup() runs the whole start-up, anything the screen saves or starts has already happened
     * when this returns.
     */
    private ActivityTransactionMessage open(String json, String state, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTransactionMessage.class)
                .putExtra("rechargeDetails", AIRTEL).putExtra("jsonResponse", json)
                .putExtra(ActivityTransactionMessage.RECHARGE_STATE, state)
                .putExtra(ActivityTransactionMessage.PAID_AMOUNT, "50")
                .putExtra(ActivityTransactionMessage.TRANSACTION_ID, "tx1")
                .putExtra(ActivityTransactionMessage.MESSAGE2, "Recharge done");
        // Extras come as key, value pairs; an odd count reads past the end of the array and
        // throws.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(ActivityTransactionMessage.class, intent).setup().get();
    }

    private static String text(ActivityTransactionMessage activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int imageOf(ActivityTransactionMessage activity, int id) {
        // Compares images by the drawable resource id they were loaded from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void successfulRechargeIsShownAndStoredInHistory() {
        ActivityTransactionMessage activity = open("{\"autoDebit\":true}", "Transaction Successful");
        assertEquals(R.drawable.done_recharge, imageOf(activity, R.id.imageViewRechargeStatus));
        assertEquals("Recharge done", text(activity, R.id.textViewRechargeStatus));
        assertEquals("50", text(activity, R.id.textViewAmount));
        assertEquals("Transaction Id: tx1", text(activity, R.id.textViewOrderId));
        assertEquals("AIRTEL", text(activity, R.id.textViewOperator));
        assertEquals("9876543210", text(activity, R.id.textViewMobileNumber));
        assertEquals(R.drawable.airtel, imageOf(activity, R.id.imageViewOperater));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardView2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardViewRetry).getVisibility());
        // While no name is set, the saved row's label is the number, and its type is the category
        // upper-cased, so Prepaid becomes PREPAID.
        List<RecentRecharge> saved = new RechargeDatabaseHelper(activity).getRecentRecharges();
        assertEquals(1, saved.size());
        assertEquals("9876543210", saved.get(0).getLabel());
        assertEquals("PREPAID", saved.get(0).getType());
        assertEquals("50", saved.get(0).getAmount());
    }

    @Test
    public void failedRechargeShowsTheRetryCardWithTheReasonAndRetryCloses() {
        // The failure reason comes from the reply's message field, and the retry card replaces the
        // success card.
        ActivityTransactionMessage activity = open("{\"message\":\"Operator down\"}", "Transaction Failed");
        assertEquals(R.drawable.unsucessfull, imageOf(activity, R.id.imageViewRechargeStatus));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardViewRetry).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardView2).getVisibility());
        assertEquals("Operator down", text(activity, R.id.textViewWhyFail));
        activity.findViewById(R.id.textViewRetry).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pendingRechargeShowsTheInProcessImage() {
        // A state that is neither the success text nor the failure text gets the pending image.
        ActivityTransactionMessage activity = open("{}", "transaction in process");
        assertEquals(R.drawable.pending_new, imageOf(activity, R.id.imageViewRechargeStatus));
    }

    @Test
    public void namingTheNumberRefusesAnEmptyNameAndShowsASavedOneNextTime() {
        ActivityTransactionMessage activity = open("{}", "Transaction Successful");
        EditText name = (EditText) activity.findViewById(R.id.editTextFavName);
        // Blank input counts as empty: two spaces set the field error and save nothing, so no
        // toast appears.
        name.setText("  ");
        activity.findViewById(R.id.buttonSave).performClick();
        assertEquals("Please enter name", String.valueOf(name.getError()));
        assertNull(ShadowToast.getLatestToast());
        name.setText("Mom");
        activity.findViewById(R.id.buttonSave).performClick();
        assertEquals("Name added for this contact.", ShadowToast.getTextOfLatestToast());

        // Reopening with the same number prefills the saved name. The second success does not add
        // a row; the existing row's label becomes Mom.
        ActivityTransactionMessage again = open("{}", "Transaction Successful");
        assertEquals("Mom", text(again, R.id.editTextFavName));
        List<RecentRecharge> saved = new RechargeDatabaseHelper(again).getRecentRecharges();
        assertEquals(1, saved.size());
        assertEquals("Mom", saved.get(0).getLabel());
    }

    @Test
    public void namingWithoutTheRechargeDetailsSavesNothing() {
        // Without rechargeDetails there is no number to attach a name to, so saving shows no toast
        // and writes no row, and the success state stores no history either.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTransactionMessage.class)
                .putExtra("jsonResponse", "{}").putExtra(ActivityTransactionMessage.RECHARGE_STATE, "Transaction Successful");
        ActivityTransactionMessage activity = Robolectric.buildActivity(ActivityTransactionMessage.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editTextFavName)).setText("Mom");
        activity.findViewById(R.id.buttonSave).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertTrue(new RechargeDatabaseHelper(activity).getRecentRecharges().isEmpty());
    }

    @Test
    public void eachDealGetsARowWithItsNameAndAmount() {
        // Each entry in the reply's deals array becomes one child of dealDynamicLayout, with the
        // name in its first TextView and the amount in its second.
        ActivityTransactionMessage activity = open(
                "{\"deals\":[{\"name\":\"Pizza\",\"amount\":\"20\"},{\"name\":\"Movie\",\"amount\":\"30\"}]}", "Transaction Successful");
        LinearLayout deals = (LinearLayout) activity.findViewById(R.id.dealDynamicLayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dealPurchasedTextView).getVisibility());
        assertEquals(2, deals.getChildCount());
        LinearLayout second = (LinearLayout) deals.getChildAt(1);
        assertEquals("Movie", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("30", ((TextView) second.getChildAt(1)).getText().toString());
    }

    @Test
    public void theInviteScreenOpensWithTheDialogDetailsUnlessTheRechargeFailed() {
        // flagDialogShow is the string true here. The invite screen starts during setup and
        // receives postRechargeDialogDetails as dialogDetails, but a failed state starts nothing.
        String json = "{\"flagDialogShow\":\"true\",\"postRechargeDialogDetails\":\"Invite friends\"}";
        Intent next = shadowOf(open(json, "Transaction Successful")).getNextStartedActivity();
        assertEquals(RechargeInviteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Invite friends", next.getStringExtra("dialogDetails"));
        assertNull(shadowOf(open(json, "Transaction Failed")).getNextStartedActivity());
    }

    @Test
    public void backGoesToTheMainScreenOrToTheDedicationHistory() {
        ActivityTransactionMessage activity = open("{}", "Transaction Successful");
        // A plain back press starts the main screen with the rating pop-up flag set and finishes
        // this screen.
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("shouldShowRatingPopUp", false));
        assertTrue(activity.isFinishing());

        // A historyIntentTag extra opens the web view instead, at the API base with the tag
        // appended; the base comes from the freebapp.api.url system property or its default.
        activity = open("{}", "Transaction Successful", "historyIntentTag", "fetchDedicationHistoryAction?");
        activity.onBackPressed();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenURLInWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(System.getProperty("freebapp.api.url", "http://127.0.0.1:8090/") + "fetchDedicationHistoryAction?",
                next.getStringExtra("url"));
    }
}
