/*
 * Scans a batch of received SMS messages. For each one whose sender contains one of a fixed set of
 * substrings and whose body contains "Your OTP" and a colon, it pulls out the OTP, writes it into
 * the fragment's phone field, swaps the sending view for the resend view and passes the OTP to
 * onOtpReceived. Each message has its own try, so a failure is reported and the rest of the batch
 * still runs.
 */
package com.zenrilia.take_a_tour;

import android.telephony.SmsMessage;
import android.view.View;

import com.reporting.errors.ErrorReporter;

import in.freebapp.R;

final class OtpSmsTask implements Runnable
{
	final SmsMessage[]messages;
	final OtpFragment fragment;

	OtpSmsTask(OtpFragment fragment,SmsMessage[]messages)
	{
		this.fragment=fragment;
		this.messages=messages;
	}

	@Override
	public final void run()
	{
		int i=0;
		while(i<messages.length)
		{
			SmsMessage sms=messages[i];
			try
			{
				String body=sms.getMessageBody();
				// The sender is lowercased, so the sender check ignores case, while the body
				// checks stay case-sensitive. A null sender throws here and is reported like any
				// other per-message failure.
				String sender=sms.getOriginatingAddress().toLowerCase();
				if((sender.contains("dm-sfreeb")||sender.contains("dm-smssdl")||sender.contains("efreeb")||sender.contains("freebe")||sender.contains("sfokat")||sender.contains("smssdl")||sender.contains("sfreeb"))&&body.contains("Your OTP")&&body.contains(":"))
				{
					// The OTP is the text between the first ':' and the next space, or the end
					int otpEnd=body.indexOf(" ",body.indexOf(":"));
					if(otpEnd<0)
						otpEnd=body.length();
					// A space directly after the colon yields an empty OTP.
					String otp=body.substring(body.indexOf(":")+1,otpEnd);
					if(fragment.isAdded())
						fragment.phoneEditText.setHint(fragment.activity.getResources().getString(R.string.enter_mobile_number));
					fragment.phoneEditText.setText(otp);
					fragment.sendingView.setVisibility(View.GONE);
					fragment.resendView.setVisibility(View.VISIBLE);
					// This runs once for every matching message, so two matches in one batch call
					// it twice.
					fragment.onOtpReceived(otp);
				}
			}
			catch(Exception e)
			{
				ErrorReporter.report(e);
			}
			i+=1;
		}
	}
}
