/*
 * Stand-in for the app API's OTP login (sendOtp and verifyOtp; the real server can't be had
 * here): sendOtp makes a random six-digit code for the posted "phone" and keeps it, as the SMS
 * gateway's outbox (sentCode); verifyOtp checks a posted "otp" against the number's code and uses
 * it up. Delivering the SMS is left to the run or test, as the phone network would.
 */
package in.freebapp.stubs;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OtpEndpoints {
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** The code last sent to the number, or null. */
    public static String sentCode(String phone) {
        return codes.get(phone);
    }

    static String send(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (!phone.matches("\\d{10}")) {
            return "{\"status\":\"failure\",\"message\":\"Enter a 10-digit mobile number\"}";
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return "{\"status\":\"success\"}";
    }

    static String verify(Map<String, String> form) {
        String otp = form.get("otp");
        if (otp == null || !codes.remove(form.getOrDefault("phone", ""), otp)) {
            return "{\"status\":\"failure\",\"message\":\"Wrong OTP\"}";
        }
        return "{\"status\":\"success\"}";
    }
}
