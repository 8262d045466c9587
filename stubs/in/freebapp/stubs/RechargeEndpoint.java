/*
 * Stand-in for the app API's recharge endpoint (request type "recharge", registered in
 * AppApiServer): checks the posted recharge (number, operator, amount) and answers its outcome in
 * the fields the transaction summary reads. Each successful recharge gets the next transaction id.
 */
package in.freebapp.stubs;

import java.util.Map;

public class RechargeEndpoint {
    private int transactions;

    public synchronized String answer(Map<String, String> form) {
        String number = form.getOrDefault("number", "");
        String amount = form.getOrDefault("amount", "");
        String reason = !number.matches("\\d{10}") ? "Invalid mobile number"
                : form.getOrDefault("operator", "").isEmpty() ? "No operator given"
                : !amount.matches("[1-9]\\d{0,4}") ? "Invalid amount" : null;
        if (reason != null) {
            return "{\"rechargeState\":\"Transaction Failed\",\"message\":\"" + reason
                    + "\",\"message2\":\"Recharge failed\"}";
        }
        String id = "FB" + (++transactions);
        return "{\"rechargeState\":\"Transaction Successful\",\"transactionId\":\"" + id + "\",\"totalAmount\":\"" + amount
                + "\",\"paidAmount\":\"" + amount + "\",\"message2\":\"Recharge of Rs. " + amount + " for " + number
                + " successful\"}";
    }
}
