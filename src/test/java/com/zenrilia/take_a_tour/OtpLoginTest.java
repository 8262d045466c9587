package com.zenrilia.take_a_tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilia.views.CountryCodeDrawable;

import in.freebapp.R;
import in.freebapp.stubs.AppApiServer;
import in.freebapp.stubs.OtpEndpoints;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {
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

    /**
     * Idles once before the first check so that work already posted counts. It then polls for at
     * most 100 × 50 ms = 5 s and fails the test if the condition still doesn't hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the tour on its login page and asks for an OTP for the number (one per test). */
    private static Activity requestOtp(Class<? extends Activity> tour, String phone) throws Exception {
        Activity activity = Robolectric.buildActivity(tour).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(5, false);
        // Jumping to page 5 without animation and then idling lets the pager lay out that page, so
        // its phone field and buttons exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.phoneEditText)).setText(phone);
        activity.findViewById(R.id.resendButton).performClick();
        // sentCode is looked up statically by number, so each test uses its own number and never
        // sees another test's code.
        await(() -> OtpEndpoints.sentCode(phone) != null);
        return activity;
    }

    /** Delivers an SMS as the network does: a GSM SMS-DELIVER PDU, alphanumeric sender, 7-bit body. */
    private static void sms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] address = pack(sender);
        pdu.write(0);                          // no SMSC address
        pdu.write(0x04);                       // SMS-DELIVER
        // For an alphanumeric sender this counts the useful semi-octets of the packed septets:
        // "DM-SFREEB" takes 9 × 7 = 63 bits, and (63 + 3) / 4 = 16.
        pdu.write((sender.length() * 7 + 3) / 4);  // address length in semi-octets
        pdu.write(0xD0);                       // alphanumeric address
        pdu.write(address, 0, address.length);
        pdu.write(0);                          // protocol id
        pdu.write(0);                          // GSM 7-bit alphabet
        pdu.write(new byte[] {0x62, 0x21, 0x51, 0x51, 0, 0, 0}, 0, 7);  // time stamp
        // With the 7-bit alphabet the user-data length counts septets, which here is the character
        // count, not the packed byte count.
        pdu.write(body.length());
        byte[] text = pack(body);
        pdu.write(text, 0, text.length);
        // The PDU goes in the "pdus" array that the SMS_RECEIVED broadcast carries, and "3gpp"
        // names its format. Idling after sending lets the receiver run before sms returns.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Packs characters of the GSM default alphabet that ASCII shares (letters, digits, " :-") as septets. */
    private static byte[] pack(String text) {
        // Rounds 7 bits per character up to whole bytes: 9 characters take 63 bits, and (63 + 7) /
        // 8 = 8 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Each character starts at bit i × 7. The compound |= narrows the result to a byte, so
            // bits that don't fit are dropped here and written by the next step.
            packed[bit / 8] |= text.charAt(i) << (bit % 8);
            // A septet that starts at bit offset 2 to 7 overflows its byte, so its top bits go
            // into the next byte's low bits; at offset 0 or 1 all seven bits fit. For example, the
            // second character starts at bit 7: its lowest bit lands in byte 0 and its other six
            // bits in byte 1.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= text.charAt(i) >> (8 - bit % 8);
            }
        }
        return packed;
    }

    @Test
    public void anOtpFromAListedSenderLogsTheUserIn() throws Exception {
        String phone = "9876543210";
        Activity tour = requestOtp(FreeeBTakeTour.class, phone);
        // Asking for a code stores the number in the default shared preferences.
        assertEquals(phone, PreferenceManager.getDefaultSharedPreferences(tour).getString("phone", null));
        assertEquals(View.VISIBLE, tour.findViewById(R.id.sendingView).getVisibility());
        assertEquals("01:30", ((TextView) tour.findViewById(R.id.timerText)).getText().toString());
        String code = OtpEndpoints.sentCode(phone);

        // The code in the field, the hidden sending view and the shown resend view must all hold
        // as soon as sms returns, before the wait for the finish.
        sms("DM-SFREEB", "Your OTP:" + code + " for login");
        assertEquals(code, ((EditText) tour.findViewById(R.id.phoneEditText)).getText().toString());
        assertEquals(View.GONE, tour.findViewById(R.id.sendingView).getVisibility());
        assertEquals(View.VISIBLE, tour.findViewById(R.id.resendView).getVisibility());
        await(tour::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());
    }

    @Test
    public void smsFromOtherSendersOrWithoutAnOtpIsIgnored() throws Exception {
        String phone = "9876543211";
        Activity tour = requestOtp(FreeeBTakeTour.class, phone);
        String code = OtpEndpoints.sentCode(phone);
        // The first message has the right text but an unlisted sender, and the second has a listed
        // sender but no "OTP:" prefix, so neither may change the field.
        sms("VK-SHOPS", "Your OTP:" + code + " for login");
        sms("DM-SFREEB", "Code:" + code + " for login");
        // The phone field is empty while waiting, so any text in it would have come from one of
        // these messages.
        assertEquals("", ((EditText) tour.findViewById(R.id.phoneEditText)).getText().toString());
        assertEquals(View.GONE, tour.findViewById(R.id.resendView).getVisibility());
        assertEquals(View.VISIBLE, tour.findViewById(R.id.sendingView).getVisibility());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        // the older tour has no coordinator layout for a snackbar: the message comes as a toast
        String phone = "9876543212";
        Activity tour = requestOtp(ProductTour.class, phone);
        // Picks a code that certainly differs from the one sent.
        String wrong = OtpEndpoints.sentCode(phone).equals("000000") ? "111111" : "000000";
        // A lower-case sender is accepted as well, because this message is read and checked.
        sms("sfreeb", "Your OTP:" + wrong + " ");
        await(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tour.isFinishing());
        assertTrue(tour.findViewById(R.id.resendButton).isEnabled());
    }

    @Test
    public void theTimerRunningOutGivesTheNumberBackAndOffersResend() throws Exception {
        String phone = "9876543213";
        Activity tour = requestOtp(FreeeBTakeTour.class, phone);
        EditText field = (EditText) tour.findViewById(R.id.phoneEditText);
        assertFalse(field.isEnabled());
        // 91 s of fake time runs the 90-second countdown shown as 01:30 past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));

        assertTrue(field.isEnabled());
        assertEquals(phone, field.getText().toString());
        assertEquals(tour.getString(R.string.enter_mobile_number), field.getHint().toString());
        assertTrue(field.getCompoundDrawables()[0] instanceof CountryCodeDrawable);
        assertTrue(tour.findViewById(R.id.resendButton).isEnabled());
        assertEquals(View.GONE, tour.findViewById(R.id.sendingView).getVisibility());
        assertEquals("Haven't received OTP?", ((TextView) tour.findViewById(R.id.snackbar_text)).getText().toString());
        TextView resend = (TextView) tour.findViewById(R.id.snackbar_action);
        assertEquals("Resend", resend.getText().toString());

        resend.performClick();
        // The resend click sends a second request, and the field is locked again while the app
        // waits.
        await(() -> api.requests.size() == 2);
        assertFalse(field.isEnabled());
    }
}
