/*
 * The money transfer endpoint ("moneyTransfer") of the app API stand-in, AppApiServer. Refuses
 * (FL/F002) an amount that is not above 0 and within its per-transfer limit; fails the transfer
 * (FL/F001) when the IFSC does not begin with the payee's bank code; else succeeds (SU). Every
 * answer that is not refused carries a new transaction id.
 */
package in.freebapp.stubs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferEndpoint {
    static final double LIMIT = 25000;
    private int transactions;

    public synchronized String answer(Map<String, String> form) {
        double amount;
        try {
            amount = Double.parseDouble(form.get("amount"));
        } catch (RuntimeException e) {
            amount = Double.NaN;
        }
        String ifsc = form.getOrDefault("ifscCode", "").toUpperCase();
        String bankCode = form.getOrDefault("bankCode", "");
        try {
            JSONObject reply = new JSONObject();
            if (!(amount > 0 && amount <= LIMIT)) {
                return reply.put("responseStatus", "FL").put("responseCode", "F002")
                        .put("responseDesc", "The amount must be above Rs. 0 and at most Rs. " + (int) LIMIT + " a transfer.").toString();
            }
            boolean bankMatches = bankCode.length() < 4 || ifsc.startsWith(bankCode.substring(0, 4).toUpperCase());
            reply.put("responseStatus", bankMatches ? "SU" : "FL").put("responseCode", bankMatches ? "S000" : "F001")
                    .put("responseDesc", bankMatches ? "Money sent." : "Transfer failed: IFSC " + ifsc + " is not a branch of the payee's bank.")
                    .put("transactionId", "TXN" + (++transactions));
            for (String key : new String[] {"beneficiaryName", "accountNumber", "ifscCode", "amount", "paymentMode"}) {
                reply.put(key, form.get(key));
            }
            return reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
