/*
 * Collects a payee's name, bank, account number, IFSC, amount and remarks, then sends a transfer
 * request and acts on the reply. When the IFSC field gains focus, onFocusChange matches the typed
 * bank name against bankNames to find a code in the parallel bankCodes list. lookupIfsc then
 * derives an IFSC from that code, the account number and paymentMode, using the tables held in
 * fields. onClick switches between IMPS and NEFT, checks the input and, after a confirmation
 * dialog, passes the values to ApiHelper. handleResponse turns a transfer reply into the summary
 * screen or an alert.
 */
package com.zenrilia.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.reporting.crash.CrashReporter;
import com.zenrilia.utils.ApiConstants;
import com.zenrilia.utils.ApiHelper;
import com.zenrilia.utils.ResponseCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.freebapp.R;

/**
 * Acts as its own click, focus and response listener, so the mode and send buttons, the IFSC and
 * amount fields, and ApiHelper replies all arrive in methods of this class.
 */
public class AddPayeeActivity extends ActionBarActivity  implements View.OnClickListener,
        View.OnFocusChangeListener,ResponseCallback {

    private Button impsButton, neftButton;
    private EditText beneficiaryNameEditText, accountNumberEditText, amountEditText,remarksEditText;
    EditText ifscEditText;
    private TextView bankNameText, headingView;
    TextView sendMoneyButton;

    private TextView noteText;
    private TextView bankNameValueTextView, branchNameValueTextView,cityValueTextView,
            stateValueTextView, addressValueTextView,bankNameTextView,branchNameTextView,
            cityTextView,stateTextView,addressTextView;
    /**
     * Starts as IMPS, may be switched by the defaultRemit extra in onCreate and by the mode
     * buttons, and is read both by lookupIfsc and by the transfer request.
     */
    String paymentMode = "IMPS";
    /**
     * Snapshots of the account and bank fields taken each time the IFSC field gains focus,
     * compared against lastAccountValue and lastBankValue to decide whether a lookup runs.
     */
    private String lastAccountNumber;
    private String lastBankName;
    /**
     * The first four are copied from the input fields on every onClick and read later by the
     * confirm button; defaultRemitType comes from the launching intent.
     */
    String ifscCode, beneficiaryName,amount,accountNumber,defaultRemitType;
    private LinearLayout bankDetailsTitleLayout;
    ProgressBar ifscProgressBar;
    AutoCompleteTextView bankNameAutoComplete;
    /**
     * resolvedBankCode receives the fourth field of a lookupIfsc result, the bank code.
     */
    String resolvedBankName = "",resolvedBankCode = "";
    ArrayList<HashMap<String, String>> bankDetailsList;
    ApiHelper apiHelper;
    /**
     * Parallel lists filled by loadBankNames: the code at index i of bankCodes belongs to the name
     * at index i of bankNames.
     */
    ArrayList<String> bankCodes,bankNames;
    /**
     * Parallel with defaultIfscCodes by index, so ifscBankCodes[i] maps to defaultIfscCodes[i];
     * lookupIfsc reads this pair only for codes that are absent from bankCodeList.
     */
    String[] ifscBankCodes = {"BARB0","ANDB0","BKID0","CNRB0","CORP0","HDFC0","ICIC0","IBKL0","IOBA0","VYSA0","KARB0","KVBL0",
            "ORBC0","PSIB0","PUNB0","SIBL0","SBIN0","SYNB0","FDRL0","VIJB0","YESB0"};
    String[] defaultIfscCodes = {"BARB0000000","ANDB0000000","BKID0000000","CNRB0000000","CORP0000000","HDFC0000000","ICIC0000000","IBKL0000000",
            "IOBA0000000","VYSA0000000","KARB0000000","KVBL0000000","ORBC0000000","PSIB0000000","PUNB0000000","SIBL0000000",
            "SBIN0000000","SYNB0000000","FDRL0000000","VIJB0000000","YESB0000000"};
    /**
     * Account and bank values used by the last lookup; both start empty, so the first focus with a
     * known bank and both fields filled passes the change test.
     */
    String lastAccountValue = "";
    String            lastBankValue = "";
    boolean ifscAutofill = false;
    private Toolbar toolbar;
    Typeface typeface;
    /**
     * IFSC rules as JSON text, parallel with bankCodeList by index: bankIFSC is the IFSC prefix
     * and count is how many leading account digits complete it. Each prefix plus count comes to 11
     * characters, e.g. "HDFC000" (7) plus 4 digits, or "PUNB0" (5) plus 6.
     */
    String[] bankDetails = {"{\"bankCode\":\"ANDB0\",\"bankIFSC\":\"ANDB000\",\"bankName\":\"Andhra Bank\",\"count\":4}",
    "{\"bankCode\":\"BKID0\",\"bankIFSC\":\"BKID000\",\"bankName\":\"Bank Of India\",\"count\":4}",
            "{\"bankCode\":\"CIUB0\",\"bankIFSC\":\"CIUB0000\",\"bankName\":\"City Union Bank\",\"count\":3}",
            "{\"bankCode\":\"CNRB0\",\"bankIFSC\":\"CNRB000\",\"bankName\":\"Canara Bank\",\"count\":4}",
            "{\"bankCode\":\"CORP0\",\"bankIFSC\":\"CORP000\",\"bankName\":\"Corporation Bank\",\"count\":4}",
            "{\"bankCode\":\"FDRL0\",\"bankIFSC\":\"FDRL000\",\"bankName\":\"The fedreal Bank of india\",\"count\":4}",
            "{\"bankCode\":\"HDFC0\",\"bankIFSC\":\"HDFC000\",\"bankName\":\"HDFC Bank\",\"count\":4}",
            "{\"bankCode\":\"IBKL0\",\"bankIFSC\":\"IBKL000\",\"bankName\":\"IDBI\u00a0 Bank\u00a0(16 digits)\",\"count\":4}",
            "{\"bankCode\":\"IBKL0\",\"bankIFSC\":\"IBKL0000\",\"bankName\":\"IDBI\u00a0 Bank\u00a0(15 digits)\",\"count\":3}",
            "{\"bankCode\":\"ICIC0\",\"bankIFSC\":\"ICIC000\",\"bankName\":\"ICICI bank\",\"count\":4}",
            "{\"bankCode\":\"INDB0\",\"bankIFSC\":\"INDB000\",\"bankName\":\"Indusind Bank Limited\",\"count\":4}",
            "{\"bankCode\":\"IOBA0\",\"bankIFSC\":\"IOBA000\",\"bankName\":\"Indian Overseas Bank\",\"count\":4}",
            "{\"bankCode\":\"KARB0\",\"bankIFSC\":\"KARB0000\",\"bankName\":\"Karnataka Bank\",\"count\":3}",
            "{\"bankCode\":\"KVBL0\",\"bankIFSC\":\"KVBL000\",\"bankName\":\"Karur Vysya Bank\",\"count\":4}",
            "{\"bankCode\":\"ORBC0\",\"bankIFSC\":\"ORBC010\",\"bankName\":\"Oriental Bank of Commerce\",\"count\":4}",
            "{\"bankCode\":\"PSIB0\",\"bankIFSC\":\"PSIB000\",\"bankName\":\"Punjab and sind Bank\",\"count\":4}",
            "{\"bankCode\":\"PUNB0\",\"bankIFSC\":\"PUNB0\",\"bankName\":\"Punjab National Bank\",\"count\":6}",
            "{\"bankCode\":\"SIBL0\",\"bankIFSC\":\"SIBL000\",\"bankName\":\"South Indian Bank\",\"count\":4}",
            "{\"bankCode\":\"SYNB0\",\"bankIFSC\":\"SYNB000\",\"bankName\":\"Syndicate Bank\",\"count\":4}",
            "{\"bankCode\":\"UCBA0\",\"bankIFSC\":\"UCBA000\",\"bankName\":\"UCO Bank\",\"count\":4}",
            "{\"bankCode\":\"VIJB0\",\"bankIFSC\":\"VIJB000\",\"bankName\":\"Vijaya Bank\",\"count\":4}",
            "{\"bankCode\":\"VYSA0\",\"bankIFSC\":\"VYSA000\",\"bankName\":\"ING VYSya Bank\",\"count\":4}",
            "{\"bankCode\":\"YESB0\",\"bankIFSC\":\"YESB000\",\"bankName\":\"Yes Bank Of india\",\"count\":4}"
    };
    /**
     * Search keys for bankDetails; lookupIfsc stops at the first match, so a code listed twice
     * resolves to its earlier entry.
     */
    String[] bankCodeList = {"ANDB0","BKID0","CIUB0","CNRB0","CORP0","FDRL0","HDFC0","IBKL0","IBKL0","ICIC0","INDB0","IOBA0","KARB0","KVBL0",
            "ORBC0","PSIB0","PUNB0","SIBL0","SYNB0","UCBA0","VIJB0","VYSA0","YESB0"};

    private String lastAccountLookup = "",lastBankLookup = "",citySelected = "",stateSelected = "";

    // Fills the bank name suggestions from assets/bankList.json
    static void loadBankNames(AddPayeeActivity activity) {
        // Both lists are replaced rather than appended to, so a repeat call does not duplicate
        // suggestions.
        activity.bankNames = new ArrayList<String>();
        activity.bankCodes = new ArrayList<String>();
        try {
            JSONArray banks = new JSONArray(activity.readBankListJson());
            for (int i = 0; i < banks.length(); i++) {
                JSONObject bank = banks.optJSONObject(i);
                // optString yields "" for a missing key instead of skipping the entry, so the two
                // lists stay the same length and aligned by index.
                activity.bankNames.add(bank.optString("bankName"));
                activity.bankCodes.add(bank.optString("bankCode"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The adapter shows bankNames in list order, which is the same order onFocusChange
            // relies on to pick a code from bankCodes.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, activity.bankNames);
            activity.bankNameAutoComplete.setAdapter(adapter);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mudra_add_bene);

        try{

            // Loaded from assets and applied to the bank name field only.
            typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");

            int statusColorNew = Color.parseColor("#bf3e15");
            // setStatusBarColor exists only from API 21, so older devices keep the theme's status
            // bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(statusColorNew);
            }
        try{

          noteText = (TextView) findViewById(R.id.note);
          try{
            // The note extra is rendered as HTML; any exception here is ignored and the note view
            // keeps its layout text.
            noteText.setText(Html.fromHtml(this.getIntent().getStringExtra("note")));
          }catch (Exception e){

          }

            try {
                defaultRemitType = this.getIntent().getStringExtra("defaultRemit");
            } catch (Exception e) {
                CrashReporter.logException(e);
            }



            // The activity is passed both as context and as the ResponseCallback, which is how
            // transfer replies reach handleResponse.
            apiHelper = new ApiHelper(this, this);
            //setting toolbar
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.back_icon);
            TextView mToolbarTitle = ((TextView) toolbar.getRootView().findViewById(R.id.tv_app_name));
            mToolbarTitle.setVisibility(View.VISIBLE);
            mToolbarTitle.setText("ADD ACCOUNT PAYEE");


            bankDetailsList=new ArrayList<HashMap<String, String>>();
            bankNameText = (TextView) findViewById(R.id.bankNameText);
            bankDetailsTitleLayout = (LinearLayout) findViewById(R.id.bank_details_title);
            bankNameAutoComplete = (AutoCompleteTextView) findViewById(R.id.spineer_bank_name);
            bankNameAutoComplete.setTypeface(typeface);
            // Focus changes on the bank name field go to BankFocusListener, not to this class's
            // onFocusChange.
            bankNameAutoComplete.setOnFocusChangeListener(new BankFocusListener(AddPayeeActivity.this));
            ifscProgressBar = (ProgressBar) findViewById(R.id.ifscprogress);
            remarksEditText = (EditText) findViewById(R.id.remarksText);

            impsButton = (Button) this.findViewById(R.id.impsButton);
            impsButton.setOnClickListener(this);
            neftButton = (Button) this.findViewById(R.id.neftButton);
            neftButton.setOnClickListener(this);

            // A defaultRemit value other than imps or neft leaves paymentMode at its IMPS default
            // and both buttons as the layout draws them.
            if(defaultRemitType.equalsIgnoreCase("imps")){

                impsButton.setBackgroundResource(R.color.button_background_add_beneficiary);
                impsButton.setTextColor(Color.WHITE);
                neftButton.setBackgroundResource(R.drawable.border_button);
                neftButton.setTextColor(getResources().getColor(R.color.fade_color));
                paymentMode="IMPS";

            }else if(defaultRemitType.equalsIgnoreCase("neft")){

                paymentMode="NEFT";

                neftButton.setBackgroundResource(R.color.button_background_add_beneficiary);
                neftButton.setTextColor(Color.WHITE);
                impsButton.setBackgroundResource(R.drawable.border_button);
                impsButton.setTextColor(getResources().getColor(R.color.fade_color));

            }

            sendMoneyButton = (TextView) this.findViewById(R.id.sendMoneyButton);
            sendMoneyButton.setOnClickListener(this);
            beneficiaryNameEditText = (EditText) findViewById(R.id.beneficiaryNameEditText);
            accountNumberEditText = (EditText) findViewById(R.id.beneficiaryAccountNumberEditText);
            ifscEditText = (EditText) findViewById(R.id.ifscEditText);
            // Both fields report focus to onFocusChange, where only the IFSC branch does any work.
            ifscEditText.setOnFocusChangeListener(this);
            amountEditText = (EditText) findViewById(R.id.amountEditText);
            amountEditText.setOnFocusChangeListener(this);

            headingView = (TextView) findViewById(R.id.heading);

            bankNameValueTextView = (TextView) findViewById(R.id.bankNameValueTextView);
            branchNameValueTextView = (TextView) findViewById(R.id.branchNameValueTextView);
            cityValueTextView = (TextView) findViewById(R.id.cityValueTextView);
            stateValueTextView = (TextView) findViewById(R.id.stateValueTextView);
            addressValueTextView = (TextView) findViewById(R.id.addressValueTextView);

            bankNameTextView = (TextView) findViewById(R.id.bankNameTextView);
            branchNameTextView = (TextView) findViewById(R.id.branchNameTextView);
            cityTextView = (TextView) findViewById(R.id.cityTextView);
            stateTextView = (TextView) findViewById(R.id.stateTextView);
            addressTextView = (TextView) findViewById(R.id.addressTextView);

        }catch (Exception e){
            e.printStackTrace();
        }

        }catch (Exception e){

            CrashReporter.logException(e);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Report this screen to Google Analytics
        try {
            // The screen name is set through the "&cd" field before sending, so the app-view hit
            // is recorded under that name.
            EasyTracker easyTracker = EasyTracker.getInstance(this);
            easyTracker.set("&cd",
                    "Add beneficiary and money transfer Activity");
            easyTracker.send(MapBuilder.createAppView().build());
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Focus on the amount field is accepted but triggers nothing.
        if (v.getId() == R.id.amountEditText && hasFocus) {

        }
        else if (v.getId() == R.id.ifscEditText && hasFocus) {

            int flag = bankNameText.getVisibility();
            try {
                // The auto-fill runs only while the bank name row is shown.
                if (flag == View.VISIBLE) {
                    lastAccountNumber = accountNumberEditText.getText()
                            .toString();
                    lastBankName = bankNameAutoComplete.getText().toString();
                    String bankNameSelected = bankNameAutoComplete.getText().toString();
                    int FLAG = 404;
                    // The loop has no break, so when several names match, the last one wins; 404
                    // marks "no match" and blocks the lookup below.
                    for (int i = 0; i < bankNames.size(); i++) {

                        if (bankNames.get(i).equalsIgnoreCase(bankNameSelected)) {

                            FLAG = i;

                        }
                    }

                    // Needs a recognised bank, a changed account or bank, and both fields
                    // non-empty. The last* values stop a repeat lookup for the same input.
                    if ((FLAG!=404) && ((!lastAccountValue
                            .equals(lastAccountNumber)
                            || !lastBankValue.equals(lastBankName))
                            && lastAccountNumber.length() != 0
                            && lastBankName.length() != 0)) {

                        // Recorded before the lookup, so the same account and bank are not looked
                        // up again even if applying the result fails.
                        lastAccountValue = lastAccountNumber;
                        lastBankValue = lastBankName;
                        // paymentMode is passed in but is not part of the repeat check, so
                        // switching IMPS and NEFT alone does not cause a new lookup.
                        String toCheck = lookupIfsc(accountNumberEditText.getText()
                                .toString(), paymentMode,bankCodes.get(FLAG));

                        // The result is IFSC|message|flag|bankCode; split keeps leading empty
                        // fields, so an empty IFSC still leaves the flag at index 2 and the code
                        // at index 3.
                        final String toCheckAr[] = toCheck.split("\\|");
                        // A "true" flag carries a warning: the IFSC is filled only after OK is
                        // tapped, and the dialog cannot be dismissed any other way.
                        if (toCheckAr[2].equalsIgnoreCase("true")) {
                            AlertDialog ad = new AlertDialog.Builder(
                                    AddPayeeActivity.this)
                                    .setCancelable(false)
                                    .setMessage(toCheckAr[1])
                                    .setPositiveButton(
                                            android.R.string.ok,
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    ifscEditText.setText(toCheckAr[0]);
                                                    resolvedBankCode = toCheckAr[3];
                                                }
                                            }
                                    ).show();

                        } else {
                            ifscEditText.setText(toCheckAr[0]);
                            resolvedBankCode = toCheckAr[3];
                        }

                    }

                }


            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns IFSC|message|flag|bankCode. A code found in bankCodeList uses its bankDetails rule
     * in either mode; any other code falls back to ifscBankCodes, which supply a fixed IFSC under
     * IMPS only, and an empty IFSC under NEFT or for unknown codes. Example: "HDFC0" is index 6,
     * with prefix "HDFC000" and count 4, so account "123456789" gives "HDFC0001234||false|HDFC0".
     */
    private String lookupIfsc(String account, String paytype,String bankCode) {

        String retString = "";
        String probIfsc = "";
        String limitExceed = "false";
        String IFSC_UNI;
        try {

            String IFSC_AUTO = null;

            int FLAG = 404;
            for(int m = 0;m < bankCodeList.length; m ++){

                String bankCodeCurrent = bankCodeList[m];
                if(bankCodeCurrent.equalsIgnoreCase(bankCode)){

                    FLAG = m;
                    break;

                }
            }

            // This branch ignores paytype, so IMPS and NEFT derive the same IFSC.
            if(FLAG != 404){

                JSONObject jsonObj1 = new JSONObject(bankDetails[FLAG]);
                // An account shorter than "count" digits throws here. The catch then returns an
                // empty IFSC with flag "false", as for a bank with no rule.
                String uac = account.substring(0,Integer.parseInt(jsonObj1.getString("count")));
                // E.g. the PUNB0 rule takes the first 6 digits of "9876543210" and gives
                // "PUNB0987654".
                IFSC_AUTO = jsonObj1.getString("bankIFSC")+uac;
                ifscAutofill = true;
                System.out.println("IFSC_AUTO:"+IFSC_AUTO);
                probIfsc = "";
                limitExceed = "false";
                IFSC_UNI = IFSC_AUTO;

            }else{

                // With these tables only BARB0 and SBIN0 can match here, because every other code
                // in ifscBankCodes is also in bankCodeList and is handled above.
                FLAG = 404;
                for (int i = 0; i < ifscBankCodes.length; i++) {
                    if (ifscBankCodes[i].equalsIgnoreCase(bankCode)) {
                        FLAG = i;
                        break;
                    }
                }
                if (FLAG != 404) {
                    if ("IMPS".equalsIgnoreCase(paytype)) {

                        // A BARB code under IMPS returns the fixed IFSC with flag "true" and the
                        // warning text, which onFocusChange shows before it fills the field.
                        if(bankCode.startsWith("BARB")){
                            IFSC_UNI = "BARB0000000";
                            limitExceed = "true";
                            probIfsc = "WARNING: You are attempting transaction to BANK OF BARODA, main bank. Please select NEFT and enter complete & correct IFSC if you wish to send money to any of the BANK OF BARODA GRAMIN BANKS";
                        }else{
                            // E.g. SBIN0 under IMPS gives "SBIN0000000||false|SBIN0".
                            IFSC_AUTO = defaultIfscCodes[FLAG];
                            IFSC_UNI = IFSC_AUTO;
                            limitExceed = "false";
                            probIfsc = "";
                        }
                        System.out.println("IFSC_UNI:"+IFSC_AUTO);
                    } else {
                        // NEFT gets no default, so the IFSC comes back empty and is left for the
                        // user to type.
                        IFSC_AUTO = null;
                        IFSC_UNI = "";
                        probIfsc = "";
                        limitExceed = "false";


                    }
                }else{
                    IFSC_AUTO = null;
                    IFSC_UNI = "";
                    probIfsc = "";
                    limitExceed = "false";
                }

            }

            System.out.println("Account:"+IFSC_AUTO);

        } catch (Exception e) {
            // Any exception, such as a rule that fails to parse, yields an empty IFSC with no
            // warning, as the comment on the substring describes for short accounts.
            limitExceed = "false";
            probIfsc = "";
            IFSC_UNI = "";
        }
        // None of the fixed messages contains "|", so onFocusChange can split the result back into
        // its four fields.
        retString = String.format(IFSC_UNI+"|"+probIfsc+"|"+limitExceed+"|"+bankCode);
        return retString;
    }

    @Override
    public void onClick(View v) {

        try {

            // These fields are read on every click, mode toggles included, and the confirm handler
            // uses these stored copies; remarks are read only when confirm is tapped.
            beneficiaryName = beneficiaryNameEditText.getText().toString();
            accountNumber = accountNumberEditText.getText().toString().trim();
            ifscCode = ifscEditText.getText().toString().trim();
            amount = amountEditText.getText().toString().trim();


            if (v.getId() == R.id.impsButton) {
                impsButton.setBackgroundResource(R.color.button_background_add_beneficiary);
                impsButton.setTextColor(Color.WHITE);
                neftButton.setBackgroundResource(R.drawable.border_button);
                neftButton.setTextColor(getResources().getColor(R.color.fade_color));
                paymentMode = "IMPS";


            } else if (v.getId() == R.id.neftButton) {

                neftButton.setBackgroundResource(R.color.button_background_add_beneficiary);
                neftButton.setTextColor(Color.WHITE);
                impsButton.setBackgroundResource(R.drawable.border_button);
                impsButton.setTextColor(getResources().getColor(R.color.fade_color));
                paymentMode = "NEFT";
                // The reminder appears only when account and IFSC are both filled and the bank row
                // is visible; it changes no field, so the IFSC keeps the value derived earlier.
                if ((accountNumberEditText.getText().toString().length() != 0 && ifscEditText.getText().toString().length() != 0)) {

                    if (bankNameText.getVisibility() == View.VISIBLE) {

                        AlertDialog ad = new AlertDialog.Builder(
                                AddPayeeActivity.this)
                                .setMessage("Dear user, you have changed mode of transaction to NEFT. Kindly check and verify IFSC and its details again.")
                                .setPositiveButton(
                                        android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                            }
                                        }
                                ).show();

                    }
                }


            } else if (v.getId() == R.id.sendMoneyButton) {

                // Checks run in this order and stop at the first empty value; the bank name is
                // required only while its row is visible.
                if (beneficiaryName.length() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_enter_name), Toast.LENGTH_LONG).show();

                } else if ((bankNameAutoComplete.getText().toString().length() == 0) && bankNameText.getVisibility() == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_enter_bank_name), Toast.LENGTH_LONG).show();

                } else if (accountNumber.length() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_enter_beneficiary_account_number), Toast.LENGTH_LONG).show();

                } else if (ifscCode.length() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_enter_ifsc_code), Toast.LENGTH_LONG).show();

                } else if (amount.length() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_enter_amount), Toast.LENGTH_LONG).show();

                } else {

                    // The zero check applies only while the button reads "Send Money", and only
                    // the exact text "0" is rejected.
                    if(sendMoneyButton.getText().toString().equalsIgnoreCase("Send Money")){

                        if(amount.equals("0")){

                            Toast.makeText(getApplicationContext(), getString(R.string.invalid_amount), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    try {
                        final Dialog confirmDialog = new Dialog(AddPayeeActivity.this, R.style.ConfirmDialog);
                        // Cancellable, so Back or an outside tap closes it without sending, just
                        // as the cancel button does.
                        confirmDialog.setCancelable(true);

                        Window window = confirmDialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        // Android requires requestWindowFeature to be called before
                        // setContentView.
                        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        confirmDialog.setContentView(R.layout.confirm_recharge_dialog);
                        TextView textView = (TextView) confirmDialog.findViewById(R.id.confirm_text);
                        textView.setText("Transaction Confirmation");
                        TextView mobilenumber = (TextView) confirmDialog.findViewById(R.id.mobile_number);
                        TextView rechargemoney = (TextView) confirmDialog.findViewById(R.id.recharge_money);
                        TextView cancel =(TextView) confirmDialog.findViewById(R.id.btn_cancel);
                        TextView confirm = (TextView) confirmDialog.findViewById(R.id.btn_confirm);

                        SpannableStringBuilder mobileString = new SpannableStringBuilder();
                        rechargemoney.setText("Please confirm the account number");
                        // The account number is shown alone, coloured with newFreebGreen across
                        // its whole length, for the user to check before sending.
                        SpannableString mobiletext = new SpannableString(accountNumber);
                        mobiletext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newFreebGreen)), 0, mobiletext.length(), 0);
                        mobileString.append(mobiletext);
                        mobilenumber.setText(mobileString, TextView.BufferType.SPANNABLE);

                        // Both buttons close the dialog; only confirm sends the transfer first.
                        cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });

                        confirm.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Built when confirm is tapped, from the fields captured by the
                                // last onClick; bankCode is resolvedBankCode, which stays empty
                                // unless an IFSC lookup has filled it.
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("beneficiaryName", beneficiaryName);
                                params.put("accountNumber", accountNumber);
                                params.put("ifscCode", ifscCode);
                                params.put("amount", amount);
                                params.put("paymentMode", paymentMode);
                                params.put("remarks", remarksEditText.getText().toString());
                                params.put("bankCode", resolvedBankCode);
                                // The request type given here is what handleResponse matches to
                                // recognise the reply.
                                apiHelper.sendRequest(ApiConstants.TRANSFER_REQUEST_TYPE, params);
                                confirmDialog.cancel();
                            }
                        });

                        confirmDialog.show();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                    }


                }

            }


        }catch(Exception e){

            CrashReporter.logException(e);
        }
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8; an
     * IOException from opening or reading makes it return null.
     */
    final String readBankListJson() {

        String json = null;
        try {
            InputStream is = getAssets().open("bankList.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    /**
     * Only non-null replies of TRANSFER_REQUEST_TYPE are handled. Status SU, and FL with code
     * F001, both open TransactionSummaryActivity with the raw reply and close this screen. FL with
     * F002 shows responseDesc in a dialog that cannot be cancelled; any other FL code shows it in
     * a cancellable one. Other statuses and JSON errors produce no visible result.
     */
    @Override
    public final void handleResponse(String response, String responseType) {

        try {
            if (response != null) {

                if (responseType.equalsIgnoreCase(ApiConstants.TRANSFER_REQUEST_TYPE)) {

                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns "" for a missing key, so a reply without a status matches
                    // no branch.
                    String responseStatus = jsonObject.optString("responseStatus");
                    String responseDesc = jsonObject.optString("responseDesc");
                    String responseCode = jsonObject.optString("responseCode");
                    if (responseStatus.equalsIgnoreCase("SU")) {

                        // finish() after startActivity removes this form, so Back from the summary
                        // does not return to it.
                        startActivity(new Intent(AddPayeeActivity.this, TransactionSummaryActivity.class).putExtra("data", response));
                        finish();

                    } else if (responseStatus.equalsIgnoreCase("FL")) {
                        if (responseCode.equalsIgnoreCase("F001")) {

                            startActivity(new Intent(AddPayeeActivity.this, TransactionSummaryActivity.class).putExtra("data", response));
                            finish();

                        } else if (responseCode.equalsIgnoreCase("F002")) {

                            try {

                                AlertDialog ad = new AlertDialog.Builder(
                                        AddPayeeActivity.this)
                                        .setCancelable(false)
                                        .setMessage(responseDesc)
                                        .setPositiveButton(
                                                android.R.string.ok,
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                      dialog.dismiss();

                                                    }
                                                }
                                        ).show();
                            } catch (Exception e) {

                            }

                        } else {
                            AlertDialog ad = new AlertDialog.Builder(AddPayeeActivity.this)
                                    .setMessage(responseDesc)
                                    .setPositiveButton(
                                            android.R.string.ok,
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            }
                                    ).show();

                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home arrow closes the screen and stores visibility_check as true, the same flag
        // onBackPressed sets; every other item goes to the superclass.
        if(id == android.R.id.home){
            finish();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("visibility_check", true).commit();
        }else {
            return super.onOptionsItemSelected(item);
        }
        return  true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // commit() writes the preference synchronously, so it is stored before this method
        // returns.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("visibility_check", true).commit();
    }


}
