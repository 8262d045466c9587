/*
 * Drives the countdown shown while an OTP is awaited. Each tick writes the remaining time as mm:ss
 * into the fragment's timer text and then lets the fragment react. The finish step turns the
 * screen back into phone-number entry with a resend prompt. All the state it touches belongs to
 * the OtpFragment it was built with.
 */
package com.zenrilia.take_a_tour;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.reporting.errors.ErrorReporter;
import com.zenrilia.utils.CountDownTimerBase;
import com.zenrilia.views.CountryCodeDrawable;

import in.freebapp.R;

final class OtpCountdownTimer extends CountDownTimerBase
{
	final OtpFragment fragment;
	OtpCountdownTimer(OtpFragment fragment,long startTime)
	{
		// startTime is handed to the base timer unchanged; when onTick and onFinish fire is
		// decided by CountDownTimerBase.
		super(startTime);
		this.fragment=fragment;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public final void onTick(long millisUntilFinished)
	{
		try
		{
			// Integer division drops partial seconds, so 125900 ms becomes 125 s and is shown
			// below as 02:05.
			int seconds=(int)(millisUntilFinished/1000);
			fragment.timerText.setText(String.format("%02d:%02d",seconds/60,seconds%60));
			fragment.processTimerTick();
		}
		catch(Exception e)
		{
			ErrorReporter.report(e);
		}
	}

	@Override
	public final void onFinish()
	{
		try
		{
			// Stopping the loader has its own empty catch, so a failure there does not stop the
			// resend prompt or the field reset.
			fragment.loader.setLoading(false);
		}
		catch(Exception e){}
		try
		{
			String message="Haven't received OTP?";
			// A null or empty resendMessage falls back to the default prompt.
			if(fragment.resendMessage != null && fragment.resendMessage.length()>0)
				message=fragment.resendMessage;
			try
			{
				fragment.showSnackbar(message,"Resend");
			}
			catch(Exception e)
			{
				// If the snackbar cannot be shown, the same message appears as a long Toast
				// instead.
				Toast.makeText(fragment.activity,message,Toast.LENGTH_LONG).show();
			}
			try
			{
				// getResources needs the fragment to be attached, so the country-code drawable and
				// the hint are set only while isAdded is true; enabling the field does not depend
				// on it.
				if(fragment.isAdded())
				{
					String code=fragment.getResources().getString(R.string.country_code);
					fragment.phoneEditText.setCompoundDrawablesWithIntrinsicBounds(new CountryCodeDrawable(code,fragment.activity),null,null,null);
					// 35 dp is converted to pixels for the current screen density.
					fragment.phoneEditText.setCompoundDrawablePadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,35.0F,fragment.activity.getResources().getDisplayMetrics()));
				}
				fragment.phoneEditText.setEnabled(true);
				if(fragment.isAdded())
				{
					fragment.phoneEditText.setHint(fragment.activity.getResources().getString(R.string.enter_mobile_number));
				}
			}
			catch(Exception e){}
			SharedPreferences preference=PreferenceManager.getDefaultSharedPreferences(fragment.activity);
			// Restores the saved phone number, or leaves the field empty if none was stored, and
			// moves the cursor to the end of that text.
			fragment.phoneEditText.setText(preference.getString("phone",""));
			fragment.phoneEditText.setSelection(preference.getString("phone","").length());
			fragment.resendButton.setEnabled(true);
			fragment.sendingView.setVisibility(View.GONE);
			System.out.println("timer finish................");
		}
		catch(Resources.NotFoundException e)
		{
			ErrorReporter.report(e);
		}
		catch(Exception e)
		{
			ErrorReporter.report(e);
		}
	}
}
