/*
 * Home screen that turns a four-field form into a recharge request and opens
 * ActivityTransactionMessage with the reply. A recharge starts either from the button or from a
 * menu slot, which fills the form and then calls onClick, so both paths send exactly what the form
 * holds. onClick stores the sent fields in sentRecharge, and handleResponse reads them back to
 * build the details parcel, so the map reflects the latest send.
 */
package com.zenrilia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.reporting.crash.ErrorReporter;
import com.spicedealmodule.dataobjects.DealRechargeDataObject;
import com.zenrilia.database.RecentRecharge;
import com.zenrilia.utils.ApiConstants;
import com.zenrilia.utils.ApiHelper;
import com.zenrilia.utils.ResponseCallback;

import in.freebapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: a recharge form and the menu of recent recharges, each of which recharges its
 * entry again. The API's reply opens the transaction summary.
 */
public class ActivityMain extends BaseActivity implements OnClickListener, ResponseCallback {
	/** The analytics tracking id (placeholder; the analytics service is a stand-in here). */
	public static String TRACKING_ID = "UA-00000000-0";

	FloatingActionMenu fabMain;
	FloatingActionButton newRechargeFab;
	FloatingActionButton firstSlotFab;
	FloatingActionButton secondSlotFab;
	FloatingActionButton thirdSlotFab;
	FloatingActionButton fourthSlotFab;
	/**
	 * Read by SlotClickListener by index, so a slot's index must be below the list's size or get
	 * throws.
	 */
	ArrayList<RecentRecharge> rechargeList = new ArrayList<>();
	String screenName = "Home";

	private EditText numberInput;
	private EditText operatorInput;
	private EditText amountInput;
	private EditText categoryInput;
	/**
	 * The fields of the latest send, kept so handleResponse can describe the recharge; null until
	 * the first send.
	 */
	private Map<String, String> sentRecharge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fabMain = (FloatingActionMenu) findViewById(R.id.fabMain);
		newRechargeFab = (FloatingActionButton) findViewById(R.id.newRechargeFab);
		firstSlotFab = (FloatingActionButton) findViewById(R.id.firstSlotFab);
		secondSlotFab = (FloatingActionButton) findViewById(R.id.secondSlotFab);
		thirdSlotFab = (FloatingActionButton) findViewById(R.id.thirdSlotFab);
		fourthSlotFab = (FloatingActionButton) findViewById(R.id.fourthSlotFab);
		numberInput = (EditText) findViewById(R.id.editTextNumber);
		operatorInput = (EditText) findViewById(R.id.editTextOperator);
		amountInput = (EditText) findViewById(R.id.editTextAmount);
		categoryInput = (EditText) findViewById(R.id.editTextCategory);
		fabMain.setOnMenuToggleListener(new FabToggleListener(this));
		// The button reaches onClick below, the same method the menu slots use.
		findViewById(R.id.buttonRecharge).setOnClickListener(this);
	}

	/** Puts a recharge in the form; empty strings clear it. */
	void fillForm(String number, String operator, String amount, String category) {
		numberInput.setText(number);
		operatorInput.setText(operator);
		amountInput.setText(amount);
		categoryInput.setText(category);
	}

	/** Recharges a saved entry again. A landline is a postpaid recharge of a landline operator. */
	void recharge(RecentRecharge entry) {
		// For example, type "LANDLINE" in any case becomes category "Postpaid", and "Prepaid"
		// passes through unchanged. A null type throws here.
		fillForm(entry.getNumber(), entry.getOperatorName(), entry.getAmount(),
				entry.getType().equalsIgnoreCase("LANDLINE") ? "Postpaid" : entry.getType());
		// onClick ignores its view, so null is passed to send the form just filled.
		onClick(null);
	}

	/** Sends the form's recharge to the API. */
	@Override
	public void onClick(View view) {
		// A new map for each send; the values are trimmed, so " 12 " goes out as "12".
		sentRecharge = new HashMap<>();
		sentRecharge.put("number", numberInput.getText().toString().trim());
		sentRecharge.put("operator", operatorInput.getText().toString().trim());
		sentRecharge.put("amount", amountInput.getText().toString().trim());
		sentRecharge.put("category", categoryInput.getText().toString().trim());
		// This activity is given as both the context and the ResponseCallback whose handleResponse
		// receives the reply.
		new ApiHelper(this, this).sendRequest(ApiConstants.RECHARGE_REQUEST_TYPE, sentRecharge);
	}

	@Override
	public void handleResponse(String response, String responseType) {
		// A null response is the failure case: a toast is shown and the form stays as it was.
		if (response == null) {
			Toast.makeText(this, "Recharge could not be sent, try again.", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			JSONObject reply = new JSONObject(response);
			// optString gives "" for a missing key, so absent reply fields still open the next
			// screen, with empty values.
			String transactionId = reply.optString("transactionId");
			// Built from what was sent rather than from the reply, apart from the transaction id;
			// the operator fills both name and code, and circle is empty.
			DealRechargeDataObject details = new DealRechargeDataObject(sentRecharge.get("category"), sentRecharge.get("operator"),
					sentRecharge.get("number"), sentRecharge.get("operator"), "", sentRecharge.get("amount"), transactionId);
			Intent intent = new Intent(this, ActivityTransactionMessage.class);
			intent.putExtra("rechargeDetails", details);
			// The full reply is passed along as well as the picked fields.
			intent.putExtra("jsonResponse", response);
			intent.putExtra(ActivityTransactionMessage.RECHARGE_STATE, reply.optString("rechargeState"));
			intent.putExtra(ActivityTransactionMessage.PAID_AMOUNT, reply.optString("paidAmount"));
			intent.putExtra(ActivityTransactionMessage.TRANSACTION_ID, transactionId);
			intent.putExtra(ActivityTransactionMessage.MESSAGE1, reply.optString("message1"));
			intent.putExtra(ActivityTransactionMessage.MESSAGE2, reply.optString("message2"));
			startActivity(intent);
		}
		catch (JSONException e) {
			// Malformed JSON is only logged, with no toast and no navigation.
			ErrorReporter.logException(e);
		}
	}
}
