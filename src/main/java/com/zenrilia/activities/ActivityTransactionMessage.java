/*
 * Shows the outcome of a recharge after payment. onCreate reads a parcelled recharge record and a
 * JSON response string from the launching intent, records the recharge in the local
 * RechargeHistory store, and fills the status, amount, operator, auto-debit and deal views.
 * Several status values are parsed from the JSON first and then replaced by intent extras under
 * the keys declared as static fields. The store opened in onCreate is shared with the save-name
 * click handler and closed in onDestroy. Back navigation picks a destination from the
 * historyIntentTag extra and passes on whether a rating popup should be shown.
 */
package com.zenrilia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.reporting.crash.ErrorReporter;
import com.spicedealmodule.dataobjects.DealRechargeDataObject;
import com.zenrilia.database.RechargeHistory;
import com.zenrilia.utils.EventLogger;

import in.freebapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTransactionMessage extends BaseActivity implements OnClickListener {

	/**
	 * Opened in onCreate and closed in onDestroy; stays null if construction throws, in which case
	 * the later saves and name lookup throw into their catch blocks.
	 */
	RechargeHistory rechargeStore;

	private ImageView statusImage;
	private ImageView operatorImage;

	private TextView statusText;
	private TextView mobileNumberText;
	private TextView operatorText;
	private TextView amountText;
	private TextView orderIdText;

	private EditText favNameInput;
	private TextView howItWorksText;
	private TextView confirmText;
	private TextView setFavText;
	private LinearLayout dealLayout;

	private TextView saveButton;

	private String savedName;
	private CoordinatorLayout coordinatorLayout;

	private Toolbar toolbar;

	private CardView retryCard;
	private TextView whyFailText;

	private TextView retryText;
	private DealRechargeDataObject rechargeData;
	private Context context;
	/**
	 * Parsed copy of the jsonResponse extra; stays null when the extra is missing or not valid
	 * JSON, which makes addDealRows throw and add no rows.
	 */
	private JSONObject response;

	String jsonResponse = null;
	String savedJson = null;
	private String autoTransactionId = "";
	private String autoDebitMessage = "";
	private String cashbackText = "";
	private Boolean autoDebit = false;
	private Boolean showCashback = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_transaction_message_activity_new);

		super.setTitle("Transaction Summary");
		context = this;
		// Each setup stage sits in its own try block so a failure in one, such as a missing
		// toolbar, does not stop the later stages.
		try {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationIcon(R.drawable.back_icon);
			getSupportActionBar().setTitle(getString(R.string.app_name));
			getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Transaction Summary</font>"));
		}
		catch (Exception e) {
		}
		try {
			// getParcelableExtra returns null when the extra is absent; rechargeData null then
			// makes the history save throw and leaves the operator, number and favourite views
			// unfilled.
			rechargeData = getIntent().getParcelableExtra("rechargeDetails");
		}
		catch (Exception e) {
		}
		
		try {
			jsonResponse = this.getIntent().getStringExtra("jsonResponse");
			statusImage = (ImageView) findViewById(R.id.imageViewRechargeStatus);
			statusText = (TextView) findViewById(R.id.textViewRechargeStatus);
			amountText = (TextView) findViewById(R.id.textViewAmount);
			mobileNumberText = (TextView) findViewById(R.id.textViewMobileNumber);
			orderIdText = (TextView) findViewById(R.id.textViewOrderId);
			operatorText = (TextView) findViewById(R.id.textViewOperator);
			operatorImage = (ImageView) findViewById(R.id.imageViewOperater);
			favNameInput = (EditText) findViewById(R.id.editTextFavName);
			howItWorksText = (TextView) findViewById(R.id.textViewHowItWork);
			confirmText = (TextView) findViewById(R.id.textViewConfirm);
			setFavText = (TextView) findViewById(R.id.textViewSetFav);
			dealLayout = (LinearLayout) findViewById(R.id.dealDynamicLayout);
			saveButton = (TextView) findViewById(R.id.buttonSave);
			coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
			retryCard = (CardView) findViewById(R.id.cardViewRetry);
			whyFailText = (TextView) findViewById(R.id.textViewWhyFail);
			retryText = (TextView) findViewById(R.id.textViewRetry);

			saveButton.setOnClickListener(this);
			howItWorksText.setOnClickListener(this);
			confirmText.setOnClickListener(this);
			retryText.setOnClickListener(this);

			// Fields absent from the JSON get an empty string or false from the opt getters
			// instead of an exception; only a missing or malformed response reaches the catch,
			// leaving every later assignment in this block at its default.
			response = new JSONObject(jsonResponse);

			autoTransactionId = response.optString("autoTransId");
			autoDebit = response.optBoolean("autoDebit");
			autoDebitMessage = response.optString("autoDebitMessage");
			showCashback = response.optBoolean("flagShowCashback");
			cashbackText = response.optString("showCashbackText");
			rechargeState = response.optString("rechargeState");
			transactionId = response.optString("transactionId");
			totalAmount = response.optString("totalAmount");
			paidAmountText = response.optString("paidAmount");
			message1Text = response.optString("message1");
			message2Text = response.optString("message2");
			messageText = response.optString("message");
			
		}
		catch (JSONException e) {
			ErrorReporter.logException(e);
		}
		catch (Exception e) {
			ErrorReporter.logException(e);
		}

		try {
			// Parsed again so this block does not depend on the one above. getString throws when
			// flagDialogShow or postRechargeDialogDetails is absent, and a missing RECHARGE_STATE
			// extra makes rechargeStates null; either case ends in the catch and no invite screen
			// starts.
			JSONObject jsonObj = new JSONObject(jsonResponse);
			String rechargeStates = getIntent().getStringExtra(RECHARGE_STATE);

			// The invite screen opens only when the flag is the text true in any case and the
			// intent state is not a failure, e.g. state Transaction Successful with flagDialogShow
			// "true" starts RechargeInviteActivity.
			if (jsonObj.getString("flagDialogShow").equalsIgnoreCase("true")) {
				if (rechargeStates.equalsIgnoreCase("Transaction Failed")) {

				}
				else {
					Intent intent = new Intent(this, RechargeInviteActivity.class);
					String s = jsonObj.getString("postRechargeDialogDetails");
					intent.putExtra("dialogDetails", s);
					startActivity(intent);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			rechargeStore = new RechargeHistory(this);
			rechargeStore.open();

		}
		catch (Exception e) {

		}
		
		
		try {
			// Maps the category to the type stored in history: Datacard, DTH and Prepaid map
			// directly, Postpaid becomes LANDLINE only when the operator name contains LANDLINE in
			// upper case, and every other category, unknown ones included, falls to POSTPAID.
			if(rechargeData.getRechargeCategory().equalsIgnoreCase("Datacard"))  {
				rechargeType = "DATACARD";
			}else if(rechargeData.getRechargeCategory().equalsIgnoreCase("DTH"))  {
				rechargeType = "DTH";
			}else if(rechargeData.getRechargeCategory().equalsIgnoreCase("Prepaid"))  {
				rechargeType = "PREPAID";
			}else if(rechargeData.getRechargeCategory().equalsIgnoreCase("Postpaid") && rechargeData.getOperatorName().contains("LANDLINE"))  {
				rechargeType = "LANDLINE";
			}else {
				rechargeType = "POSTPAID";
			}
			
			// Stored with a null name, so a favourite name is only attached later through the save
			// button.
			rechargeStore.saveRecharge(rechargeData.getMobileNumber(), rechargeData.getOperatorCode(), rechargeData.getOperatorName(), rechargeData.getCircle(),
					rechargeData.getAmount(), rechargeType, rechargeData.getRechargeId(), null, "true", System.currentTimeMillis());
		}
		catch (Exception e) {

		}

		try {
			// Values passed with the intent replace the ones parsed from the JSON response
			rechargeState = getIntent().getStringExtra(RECHARGE_STATE);
			totalAmount = getIntent().getStringExtra(PAID_AMOUNT);
			transactionId = getIntent().getStringExtra(TRANSACTION_ID);
			message1Text = getIntent().getStringExtra(MESSAGE1);
			message2Text = getIntent().getStringExtra(MESSAGE2);

			// A missing RECHARGE_STATE extra leaves rechargeState null, so this comparison throws
			// and the outer catch skips all remaining view setup, deal rows included. Only the
			// in-process and success branches set ratingPopupFlag, which onBackPressed forwards to
			// the main screen.
			if (rechargeState.equalsIgnoreCase("transaction in process")) {
				ratingPopupFlag = true;
				statusImage.setImageResource(R.drawable.pending_new);
				statusText.setText("");
			}
			else if (rechargeState.equalsIgnoreCase("Transaction Failed")) {
				statusImage.setImageResource(R.drawable.unsucessfull);
				retryCard.setVisibility(View.VISIBLE); 
				// messageText comes only from the JSON message field, since no intent extra
				// replaces it.
				whyFailText.setText(messageText);
				
				
			}
			else {
				ratingPopupFlag = true;
				statusImage.setImageResource(R.drawable.done_recharge);
			}

			try {
				// message2 is rendered as HTML and the link movement method makes any anchors in
				// it tappable. A null message2 throws here and also skips setting the amount and
				// transaction id.
				statusText.setText(Html.fromHtml(message2Text));
				statusText.setMovementMethod(LinkMovementMethod.getInstance());
				amountText.setText(totalAmount);
				orderIdText.setText("Transaction Id: " + transactionId);
			}
			catch (Exception e) {
			}
				if (rechargeData != null) {
				operatorText.setText(rechargeData.getOperatorName());
				mobileNumberText.setText(rechargeData.getMobileNumber());
			}


			findViewById(R.id.layoutAutoDebit);
			CardView newCard = (CardView) findViewById(R.id.cardView2);
			// autoDebit comes from the JSON; when parsing failed it keeps its false default and
			// the card is hidden.
			if (autoDebit) {
				newCard.setVisibility(View.VISIBLE);
			}
			else {
				newCard.setVisibility(View.GONE);
			}
			if(rechargeData != null) {
				try {
					String subRefNum = rechargeData.getMobileNumber();

				String text = "Add a name to <b>" + subRefNum + "</b>";
				setFavText.setText(Html.fromHtml(text));

				// Pre-fills the name field with any name already stored for this number so the
				// user can edit it.
				savedName = rechargeStore.getSavedName(rechargeData.getMobileNumber());
				favNameInput.setText(Html.fromHtml(savedName));
				String rechargeOperator = rechargeData.getOperatorName();
				ImageView imageView = operatorImage;
				// Names are compared ignoring case, except Telenor, which matches any name
				// containing the upper-case word; a name with no match gets the placeholder image.
				if (rechargeOperator.equalsIgnoreCase("VODAFONE")) {
					imageView.setImageResource(R.drawable.vodafone);
				}
				else if (rechargeOperator.equalsIgnoreCase("AIRCEL")) {
					imageView.setImageResource(R.drawable.aircel);
				}
				else if (rechargeOperator.equalsIgnoreCase("AIRTEL") || rechargeOperator.equalsIgnoreCase("AIRTEL LANDLINE")) {
					imageView.setImageResource(R.drawable.airtel);
				}
				else if (rechargeOperator.equalsIgnoreCase("AIRTEL TV")) {
					imageView.setImageResource(R.drawable.airtel_tv);
				}
				else if (rechargeOperator.equalsIgnoreCase("BSNL")) {
					imageView.setImageResource(R.drawable.bsnl);
				}
				else if (rechargeOperator.equalsIgnoreCase("DISH TV") || rechargeOperator.equalsIgnoreCase("DISH TV")) {
					imageView.setImageResource(R.drawable.dishtv);
				}
				else if (rechargeOperator.equalsIgnoreCase("TATA DOCOMO")) {
					imageView.setImageResource(R.drawable.docomo);
				}
				else if (rechargeOperator.equalsIgnoreCase("IDEA")) {
					imageView.setImageResource(R.drawable.idea);
				}
				else if (rechargeOperator.equalsIgnoreCase("MTNL DELHI") || rechargeOperator.equalsIgnoreCase("MTNL MUMBAI")
						|| rechargeOperator.equalsIgnoreCase("MTNL DELHI LANDLINE")) {
					imageView.setImageResource(R.drawable.mtnl);
				}
				else if (rechargeOperator.equalsIgnoreCase("MTS")) {
					imageView.setImageResource(R.drawable.mts);
				}
				else if (rechargeOperator.equalsIgnoreCase("RELIANCE CDMA")) {
					imageView.setImageResource(R.drawable.reliance_cdma);
				}
				else if (rechargeOperator.equalsIgnoreCase("RELIANCE GSM")) {
					imageView.setImageResource(R.drawable.reliance);
				}
				else if (rechargeOperator.equalsIgnoreCase("RELIANCE BIGTV")) {
					imageView.setImageResource(R.drawable.reliance_bigtv);
				}
				else if (rechargeOperator.equalsIgnoreCase("VIDEOCON")) {
					imageView.setImageResource(R.drawable.videocon);
				}
				else if (rechargeOperator.equalsIgnoreCase("VIDEOCON D2H")) {
					imageView.setImageResource(R.drawable.videocon_d2h);
				}
				else if (rechargeOperator.equalsIgnoreCase("TATASKY")) {
					imageView.setImageResource(R.drawable.tata_sky);
				}
				else if (rechargeOperator.contains("TELENOR")) {
					imageView.setImageResource(R.drawable.telenor);
				}
				else if (rechargeOperator.equalsIgnoreCase("SUN") || rechargeOperator.equalsIgnoreCase("SUN TV")) {
					imageView.setImageResource(R.drawable.sun_direct);
				}
				else if (rechargeOperator.equalsIgnoreCase("TATA CDMA")) {
					imageView.setImageResource(R.drawable.tata_cdma);
				}
				else {
					imageView.setImageResource(R.drawable.no_image);
				}
				}
				catch (Exception ex) {
				}
			}
			// Runs last, and only when no step above threw out of the outer try.
			addDealRows();
		}
		catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rechargeStore != null) {
			rechargeStore.close();
		}
	}

	/**
	 * Adds one horizontal row per element of the deals array in response, name on the left and
	 * amount on the right; with no array or an empty one the deal section keeps the visibility the
	 * layout gives it.
	 */
	private void addDealRows() {
		try {
			JSONArray dealsarray = response.optJSONArray("deals");
			if (dealsarray != null && dealsarray.length() > 0) {
				for (int i = 0; i < dealsarray.length(); i++) {
					// optJSONObject gives null for an element that is not an object, so optString
					// below throws and the catch stops adding the remaining rows.
					JSONObject dealsobj = dealsarray.optJSONObject(i);

					// Made visible inside the loop so the header and dividers appear only when at
					// least one deal exists; repeating it on later passes changes nothing.
					findViewById(R.id.dealPurchasedTextView).setVisibility(View.VISIBLE);
					findViewById(R.id.viewDeals).setVisibility(View.VISIBLE);
					findViewById(R.id.viewDeals1).setVisibility(View.VISIBLE);
					dealLayout.setVisibility(View.VISIBLE);
					LinearLayout newLayout = new LinearLayout(context);
					// Padding and the 150 width are in pixels.
					newLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					// With a weight sum of 1, leftover row width is split 0.7 to the name and 0.3
					// to the amount, on top of the amount's 150 base width.
					newLayout.setWeightSum(1f);
					newLayout.setOrientation(LinearLayout.HORIZONTAL);
					newLayout.setPadding(0, 8, 0, 8);
					LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					nameParams.weight = 0.7f;
					nameParams.gravity = Gravity.LEFT;

					LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT);

					amountParams.gravity = Gravity.RIGHT;
					amountParams.weight = 0.3f;

					TextView dealName = new TextView(context);
					// setTextSize without a unit takes scaled pixels, so 12 follows the user's
					// font size setting.
					dealName.setTextSize(12);
					dealName.setLayoutParams(nameParams);
					dealName.setTextColor(getResources().getColor(R.color.text_color));
					dealName.setText(dealsobj.optString("name"));
					dealName.setGravity(Gravity.LEFT);
					dealName.setPadding(0, 0, 20, 0);

					TextView dealAmt = new TextView(context);
					dealAmt.setTextSize(12);
					dealAmt.setLayoutParams(amountParams);
					dealAmt.setTextColor(getResources().getColor(R.color.text_color));
					dealAmt.setText(dealsobj.optString("amount"));
					dealAmt.setGravity(Gravity.RIGHT);

					newLayout.addView(dealName);
					newLayout.addView(dealAmt);

					dealLayout.addView(newLayout);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the save and retry views; the how-it-works and confirm views are registered as
	 * listeners too but match neither branch, so taps on them do nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view == saveButton) {
			// A blank or whitespace-only name only shows an error on the field and saves nothing.
			if (favNameInput.getText().toString().trim().length() == 0) {
				favNameInput.setError("Please enter name");
			}
			else if (rechargeData != null) {
				// Same category mapping as in onCreate; both copies have to stay in step so the
				// named entry is stored under the same type as the first save.
				if (rechargeData.getRechargeCategory().equalsIgnoreCase("Datacard")) {
					rechargeType = "DATACARD";
				}
				else if (rechargeData.getRechargeCategory().equalsIgnoreCase("DTH")) {
					rechargeType = "DTH";
				}
				else if (rechargeData.getRechargeCategory().equalsIgnoreCase("Prepaid")) {
					rechargeType = "PREPAID";
				}
				else if (rechargeData.getRechargeCategory().equalsIgnoreCase("Postpaid") && rechargeData.getOperatorName().contains("LANDLINE")) {
					rechargeType = "LANDLINE";
				}
				else {
					rechargeType = "POSTPAID";
				}

				try {

					// Saves the recharge again, this time with the typed name. The toast appears
					// only when the store returns a positive row id.
					long id = rechargeStore.saveRecharge(rechargeData.getMobileNumber(), rechargeData.getOperatorCode(), rechargeData.getOperatorName(), rechargeData.getCircle(),
							rechargeData.getAmount(), rechargeType, rechargeData.getRechargeId(), favNameInput.getText().toString(), "true", System.currentTimeMillis());

					if (id > 0) {
						Toast.makeText(context, "Name added for this contact.", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e) {
				}

			}

		}
		else if (view == retryText) {
			try {	
				// Closing the screen returns to whatever is below it in the task; the main screen
				// is started only if finish throws.
				this.finish();
			}
			catch (Exception e) {
				Intent intent = new Intent(context, ActivityMain.class);
				startActivity(intent);
				
				this.finish();
			}
			
		}

	}

	/**
	 * Intent extra keys; onCreate reads RECHARGE_STATE, PAID_AMOUNT, TRANSACTION_ID, MESSAGE1 and
	 * MESSAGE2 to replace the values parsed from the JSON.
	 */
	public static String PAID_AMOUNT = "paidAmount";
	public static String TRANSACTION_ID = "transactionId";
	public static String MESSAGE = "message";
	public static String MESSAGE1 = "message1";
	public static String MESSAGE2 = "message2";
	public static String RECHARGE_STATE = "rechargeState";

	private String rechargeState = "";
	/**
	 * Set true in onCreate for in-process and successful recharges and left false for failures.
	 */
	private boolean ratingPopupFlag = false;
	private String transactionId = "";
	/**
	 * Shown in the amount view; onCreate fills it from the JSON totalAmount field and then
	 * replaces it with the PAID_AMOUNT extra.
	 */
	private String totalAmount = "";
	private String paidAmountText = "";
	private String message1Text = "";
	private String message2Text = "";
	private String messageText = "";

	private String defaultCode = "7";
	private String rechargeType;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
			// The toolbar's up arrow uses the same routing as the back key.
			case android.R.id.home:
				onBackPressed();
				break;

			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;
	}

	@Override
	public void onBackPressed() {
		// Each branch below returns after finishing, so the finish at the end runs only when
		// building or starting the next activity throws.
		String previousIntent;
		try {
			previousIntent = getIntent().getStringExtra("historyIntentTag");
		}
		catch (Exception ex) {
			ex.printStackTrace();
			previousIntent = null;
		}

		try {

			if (previousIntent != null && previousIntent.equals("dealsTranxHistory?")) {
				// CLEAR_TOP finishes any activities above an existing main screen in the task. In
				// this branch the rating key carries the rechargeState text rather than
				// ratingPopupFlag.
				Intent intent = new Intent(this, ActivityMain.class);
				intent.putExtra("shouldShowRatingPopUp", rechargeState);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				this.overridePendingTransition(R.anim.righttoleftanimreturn, R.anim.lefttorightanimreturn);
				finish();
				return ;

			}
			else if (previousIntent != null && previousIntent.equals("fetchDedicationHistoryAction?")) {
				// The same history tag is forwarded with the URL resolved for that action, and the
				// rating key is always true in this branch.
				Intent intent = new Intent(this, OpenURLInWebViewActivity.class);
				intent.putExtra("url", EventLogger.getActionUrl(this, "fetchDedicationHistoryAction?"));
				intent.putExtra("shouldShowRatingPopUp", true);
				intent.putExtra("historyIntentTag", "fetchDedicationHistoryAction?");
				startActivity(intent);
				finish();
				return ;
			}
			else {
				// Any other or missing tag returns to the main screen with ratingPopupFlag, so a
				// failed recharge asks for no rating.
				Intent intent = new Intent(this, ActivityMain.class);
				intent.putExtra("shouldShowRatingPopUp", ratingPopupFlag);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				this.overridePendingTransition(R.anim.righttoleftanimreturn, R.anim.lefttorightanimreturn);
				return ;
			}

		}
		catch (Exception ex) {

		}
		finish();
		this.overridePendingTransition(R.anim.righttoleftanimreturn, R.anim.lefttorightanimreturn);
	}	
}
