package com.zenrilia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import in.freebapp.R;
import in.freebapp.stubs.AppApiServer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPayeeActivityTest {
    private AppApiServer api;

    @Before
    public void startApi() throws Exception {
        api = new AppApiServer(0);
        api.useAsApi();
    }

    @After
    public void stopApi() {
        // Runs in @After, so the server is stopped even when a test fails.
        api.stop();
    }

    private static AddPayeeActivity open() {
        // The "imps" default remit is what the first test expects to see sent as the payment mode
        // "IMPS".
        Intent intent = new Intent().putExtra("note", "<b>Note</b>").putExtra("defaultRemit", "imps");
        // setup() runs the activity through create, start and resume, so the views and their focus
        // listeners exist before the helpers use them.
        return Robolectric.buildActivity(AddPayeeActivity.class, intent).setup().get();
    }

    /**
     * Returns the view so a caller can chain on it, as lookUpIfsc does with requestFocus.
     */
    private static TextView text(AddPayeeActivity activity, int id, String value) {
        TextView view = (TextView) activity.findViewById(id);
        view.setText(value);
        return view;
    }

    /** Types the bank and account, then moves the focus from the bank name field to the IFSC. */
    private static String lookUpIfsc(AddPayeeActivity activity, String bank, String account) {
        // Focusing the bank field first makes the later focus on the IFSC field a real move away
        // from it. The account number is typed in between, so the lookup already sees it.
        text(activity, R.id.spineer_bank_name, bank).requestFocus();
        text(activity, R.id.beneficiaryAccountNumberEditText, account);
        activity.findViewById(R.id.ifscEditText).requestFocus();
        // Read right after the focus move without idling, so the lookup must fill the field
        // synchronously for the plain cases.
        return ((TextView) activity.findViewById(R.id.ifscEditText)).getText().toString();
    }

    private static void fill(AddPayeeActivity activity, String amount) {
        // Every required field gets a value, so only the amount decides which checks pass. "HDFC
        // Bank" with "123456789" gives IFSC "HDFC0001234", as ifscIsFilledByTheBankRules shows.
        text(activity, R.id.beneficiaryNameEditText, "Asha Rao");
        lookUpIfsc(activity, "HDFC Bank", "123456789");
        text(activity, R.id.amountEditText, amount);
        text(activity, R.id.remarksText, "rent");
    }

    /** Sends, confirms, and waits until the reply has been handled. */
    private static void sendAndConfirm(AddPayeeActivity activity) throws InterruptedException {
        activity.findViewById(R.id.sendMoneyButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Polls for at most 100 × 50 ms = 5 s. It stops once the confirmation is no longer the
        // latest dialog or the activity has started another one, and idling each round runs the
        // callbacks the reply posts.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == confirm
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void transferConfirmedAndAnsweredSuOpensTheSummaryWithTheReply() throws Exception {
        AddPayeeActivity activity = open();
        fill(activity, "500");
        // Cancelling a first confirmation before the real one checks that cancel sends nothing:
        // exactly one request may reach the server below.
        activity.findViewById(R.id.sendMoneyButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        sendAndConfirm(activity);

        assertEquals(1, api.requests.size());
        Map<String, String> sent = api.requests.get(0);
        // The fields are joined into one string so a single assertion shows every mismatch at
        // once. The expected bank code equals the IFSC's first five characters.
        assertEquals("Asha Rao|123456789|HDFC0001234|500|IMPS|rent|HDFC0", sent.get("beneficiaryName") + "|"
                + sent.get("accountNumber") + "|" + sent.get("ifscCode") + "|" + sent.get("amount") + "|"
                + sent.get("paymentMode") + "|" + sent.get("remarks") + "|" + sent.get("bankCode"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionSummaryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SU", new JSONObject(started.getStringExtra("data")).getString("responseStatus"));
        // After handing the reply on, the form closes itself.
        assertTrue(activity.isFinishing());

        // The summary is built from the very intent the form started, and the first child of its
        // content view must be a TextView whose text includes the reply's fields as "key: value".
        TransactionSummaryActivity summary = Robolectric.buildActivity(TransactionSummaryActivity.class, started).setup().get();
        String shown = ((TextView) ((ViewGroup) summary.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("transactionId: TXN1") && shown.contains("amount: 500"));
    }

    @Test
    public void backOnTheConfirmationSendsNothing() throws Exception {
        AddPayeeActivity activity = open();
        fill(activity, "500");
        activity.findViewById(R.id.sendMoneyButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Dismisses the confirmation the way the system back key would.
        confirm.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling, waiting half a second and idling again gives any request started off the main
        // thread time to arrive and post its result before the assertions.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(confirm.isShowing());
        assertTrue(api.requests.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void f002ShowsItsMessage() throws Exception {
        AddPayeeActivity activity = open();
        // 30000 is above the 25000 limit the message names. The form checks still pass, since
        // sendAndConfirm reaches the confirmation, but the outcome is an AlertDialog instead of
        // the summary.
        fill(activity, "30000");
        sendAndConfirm(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertEquals("The amount must be above Rs. 0 and at most Rs. 25000 a transfer.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachMissingFieldIsRefusedWithItsMessage() {
        AddPayeeActivity activity = open();
        // Each row pairs a field with the toast shown while it is the first empty one. The order
        // must match the form's own order of checks, because each click reports only the first
        // missing field.
        int[][] steps = {
                {R.id.beneficiaryNameEditText, R.string.please_enter_name},
                {R.id.spineer_bank_name, R.string.please_enter_bank_name},
                {R.id.beneficiaryAccountNumberEditText, R.string.please_enter_beneficiary_account_number},
                {R.id.ifscEditText, R.string.please_enter_ifsc_code},
                {R.id.amountEditText, R.string.please_enter_amount}};
        for (int[] step : steps) {
            activity.findViewById(R.id.sendMoneyButton).performClick();
            assertEquals(activity.getString(step[1]), ShadowToast.getTextOfLatestToast());
            // Filling the field just reported moves the next click on to the next check. The
            // amount gets "0" so the last click reaches the amount check instead of an empty-field
            // check.
            text(activity, step[0], step[0] == R.id.amountEditText ? "0" : "x");
        }
        activity.findViewById(R.id.sendMoneyButton).performClick();
        assertEquals(activity.getString(R.string.invalid_amount), ShadowToast.getTextOfLatestToast());
        // No click ever got far enough to open the confirmation.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ifscIsFilledByTheBankRules() {
        AddPayeeActivity activity = open();
        assertEquals("HDFC0001234", lookUpIfsc(activity, "HDFC Bank", "123456789"));
        assertEquals("CIUB0000123", lookUpIfsc(activity, "City Union Bank", "123456789"));
        assertEquals("SBIN0000000", lookUpIfsc(activity, "State Bank of India", "987654321"));

        // For this bank the field first gets "SBIN0000000" along with a warning dialog naming the
        // bank. Only accepting the warning with the positive button, and then idling so its
        // handler runs, sets "BARB0000000".
        assertEquals("SBIN0000000", lookUpIfsc(activity, "Bank of Baroda", "555666777"));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString()
                .startsWith("WARNING: You are attempting transaction to BANK OF BARODA"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BARB0000000", ((TextView) activity.findViewById(R.id.ifscEditText)).getText().toString());
    }

    @Test
    public void bankSuggestionsAreLoadedWhenTheBankFieldTakesFocus() {
        AddPayeeActivity activity = open();
        AutoCompleteTextView bank = (AutoCompleteTextView) activity.findViewById(R.id.spineer_bank_name);
        // There is no adapter before the field is focused, so the suggestions are loaded on the
        // first focus.
        assertNull(bank.getAdapter());
        bank.requestFocus();
        ListAdapter adapter = bank.getAdapter();
        assertEquals(24, adapter.getCount());
        assertEquals("Andhra Bank", adapter.getItem(0));
    }

    @Test
    public void upAndBackSetVisibilityCheck() {
        AddPayeeActivity up = open();
        // The preference starts false on a fresh screen, so reading true afterwards proves that Up
        // set it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(up).getBoolean("visibility_check", false));
        up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(up.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(up).getBoolean("visibility_check", false));

        AddPayeeActivity back = open();
        // Shared preferences outlive the first activity within the test, so clearing them keeps
        // the first half's true from passing the back check.
        PreferenceManager.getDefaultSharedPreferences(back).edit().clear().commit();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(back).getBoolean("visibility_check", false));
    }
}
