/*
 * Drives the login page between two states: entering a number, and waiting for the code. onClick
 * moves into waiting, and both ways out of it end in the timer's onFinish: the countdown running
 * out, or handleResponse calling it directly after a refused reply. State is shared across calls
 * in two places. The number saved under "phone" in onClick is what onOtpReceived verifies.
 * resendMessage is set by a refusal and cleared by the next request. The SMS receiver lives
 * exactly as long as the view.
 */
package com.zenrilia.take_a_tour;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.telephony.SmsMessage;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilia.utils.ApiConstants;
import com.zenrilia.utils.ApiHelper;
import com.zenrilia.utils.ResponseCallback;
import com.zenrilia.views.CountryCodeDrawable;
import com.zenrilia.views.LoaderView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import in.freebapp.R;

/**
 * The tour's last page: logs the user in with a one-time password. Asking for an OTP saves the
 * number under "phone", sends it to the app's API and starts OtpCountdownTimer; the field then
 * waits for the code. SMS that arrive go to OtpSmsTask, which puts a listed sender's code in the
 * field and calls onOtpReceived to check it with the API. A good code ends the tour with
 * RESULT_OK; a refused code or a failed request ends the wait as the countdown running out does,
 * giving the number back with a Resend offer (the API's message, if it gave one).
 */
public class OtpFragment extends Fragment implements ResponseCallback, View.OnClickListener {
    /**
     * 90 seconds: how long the field waits for the code before the countdown ends the wait.
     */
    private static final long OTP_WAIT_MILLIS = 90000;

    /**
     * Kept from onCreateView and used by the receiver, the preference calls and handleResponse, so
     * none of them calls getActivity again.
     */
    Activity activity;
    EditText phoneEditText;
    View sendingView, resendView, resendButton;
    TextView timerText;
    LoaderView loader;
    /**
     * The last refused reply's message; optString gives an empty string when the reply has none.
     * Each new OTP request clears it to null.
     */
    String resendMessage;
    /** Where the snackbars show; without it they fall back to toasts. */
    CoordinatorLayout coordinatorLayout;
    /**
     * One per view. onClick starts it; a received code, a refused reply and view teardown cancel
     * it.
     */
    private OtpCountdownTimer timer;
    private ApiHelper apiHelper;

    /**
     * Turns each SMS_RECEIVED broadcast into SmsMessage objects and hands them all to OtpSmsTask
     * through runOnUiThread.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The standard "pdus" extra holds one byte array per part of the message, so a long
            // SMS arrives as several parts.
            Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
            SmsMessage[] messages = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                // From API 23 the format extra (3gpp or 3gpp2) must go with each PDU; the
                // one-argument form is the older call.
                messages[i] = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? SmsMessage.createFromPdu((byte[]) pdus[i], intent.getStringExtra("format"))
                        : SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            activity.runOnUiThread(new OtpSmsTask(OtpFragment.this, messages));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        apiHelper = new ApiHelper(activity, this);
        // A fresh countdown for every view created, owned by this fragment.
        timer = new OtpCountdownTimer(this, OTP_WAIT_MILLIS);
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        // Tagged with the last page's index, as TourPagerAdapter.Page tags its views, so the page
        // transformer treats this page like the others.
        view.setTag(TourPagerAdapter.PAGE_COUNT - 1);
        phoneEditText = (EditText) view.findViewById(R.id.phoneEditText);
        sendingView = view.findViewById(R.id.sendingView);
        resendView = view.findViewById(R.id.resendView);
        timerText = (TextView) view.findViewById(R.id.timerText);
        loader = (LoaderView) view.findViewById(R.id.loader);
        resendButton = view.findViewById(R.id.resendButton);
        // Shows the country code in front of the number; onClick removes it once the field
        // switches to holding the OTP.
        phoneEditText.setCompoundDrawablesWithIntrinsicBounds(new CountryCodeDrawable(getString(R.string.country_code), activity), null, null, null);
        // 35 dp of padding between the code and the typed number, converted to pixels for this
        // screen's density.
        phoneEditText.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()));
        resendButton.setOnClickListener(this);
        // Paired with the unregister in onDestroyView; a recreated view registers again here.
        activity.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any pending ticks so the countdown cannot update views that are gone.
        timer.cancel();
        // Without this, SMS would keep reaching OtpSmsTask after the view is destroyed.
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // two calls must stay paired.
        activity.unregisterReceiver(smsReceiver);
    }

    /** Asks for an OTP for the number in the field (the resend button, or a snackbar's Resend). */
    @Override
    public void onClick(View v) {
        String phone = phoneEditText.getText().toString();
        // Saved before the field is cleared, so onOtpReceived verifies against the number the code
        // was sent to.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("phone", phone).apply();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        apiHelper.sendRequest(ApiConstants.OTP_REQUEST_TYPE, params);
        // A refused reply to this request sets it again.
        resendMessage = null;
        // The field becomes the code's display: disabled, emptied, without the country code, and
        // showing the waiting hint.
        phoneEditText.setEnabled(false);
        phoneEditText.setText("");
        phoneEditText.setCompoundDrawables(null, null, null, null);
        phoneEditText.setHint(R.string.otp_waiting);
        resendButton.setEnabled(false);
        resendView.setVisibility(View.GONE);
        sendingView.setVisibility(View.VISIBLE);
        loader.setLoading(true);
        // The request and the countdown start together; a refused reply cuts the countdown short.
        timer.start();
    }

    /** Called each second of the wait: the loader runs for as long as the countdown does. */
    void processTimerTick() {
        loader.setLoading(true);
    }

    /** The code has come in: the wait is over, and the code is checked with the API. */
    void onOtpReceived(String otp) {
        // Cancelled first so the countdown cannot run out and restore the number field while the
        // code is being checked.
        timer.cancel();
        Map<String, String> params = new HashMap<String, String>();
        // Falls back to an empty number when none was saved.
        params.put("phone", PreferenceManager.getDefaultSharedPreferences(activity).getString("phone", ""));
        params.put("otp", otp);
        apiHelper.sendRequest(ApiConstants.OTP_VERIFY_REQUEST_TYPE, params);
    }

    /**
     * The action button calls onClick, which requests a new OTP for the number in the field.
     */
    void showSnackbar(String message, String action) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).setAction(action, this).show();
    }

    @Override
    public void handleResponse(String response, String responseType) {
        // A null reply (ApiHelper's failure value) or text that is not JSON becomes an empty
        // object. It is then handled as a refusal with an empty message.
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            json = new JSONObject();
        }
        // Any status other than "success", for either request type, ends the wait. A successful
        // sendOtp reply needs nothing more, because the countdown keeps running until the code
        // arrives.
        if (!"success".equals(json.optString("status"))) {
            resendMessage = json.optString("message");
            timer.cancel();
            // Called directly after cancel, so a refusal leaves the same state as running out of
            // time.
            timer.onFinish();
        } else if (ApiConstants.OTP_VERIFY_REQUEST_TYPE.equals(responseType)) {
            // Only a verified code ends the tour, and the activity that started it receives
            // RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
