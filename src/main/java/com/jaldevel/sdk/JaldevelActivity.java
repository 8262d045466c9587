/*
 * Runs a survey inside a full-screen activity. onCreate reads the shared static parameters, and
 * initSurvey builds one view per question into a ViewFlipper. Then either an incentive consent
 * screen or the animated survey screen appears. Each submit goes through showNextQuestion:
 * collectAnswer gathers the answer, the chosen option indexes become sorted letters,
 * resolveNextQuestion picks the branch target, and recordAnswer appends a timed entry to
 * questionsJson. After the last question an optional demographics screen is added; finishSurvey
 * then closes the JSON text, and closeSurvey stores it in shared preferences and starts the
 * upload. Questions must be built before any answer is handled, because the flipper order and the
 * String[] tags on option views carry the question number, theme and option sequence that every
 * later step reads.
 */
package com.jaldevel.sdk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityCheckCounterListener;
import unnamed.AnimationToggleListener;
import unnamed.CheckBoxClickListener;
import unnamed.CheckCounterListener;
import unnamed.CustomSlideAnimation;
import unnamed.DebugCheckCounterListener;
import unnamed.DisplayUtils;
import unnamed.FormPostTask;
import unnamed.InputTextWatcher;
import unnamed.NextQuestionClickListener;
import unnamed.NoOpMessageHandler;
import unnamed.PreviewAnimationListener;
import unnamed.RatingFromOneClickListener;
import unnamed.RatingFromZeroClickListener;
import unnamed.RequestUtils;
import unnamed.ScrollEndListener;
import unnamed.SelectionLimitListener;
import unnamed.SurveyController;
import unnamed.TouchListener;
import unnamed.UploadResultCallback;
import unnamed.VideoPlayerView;
import unnamed.ViewRemovalAnimationListener;

/**
 * Full-screen survey host. The static fields surveyParams, surveyListener, surveyController,
 * currentActivity and appLocation are read from onCreate onward, so they must be filled before
 * this activity starts.
 */
public class JaldevelActivity extends Activity 
{	
	/**
	 * Question objects parsed from the "details" parameter in initSurvey; position i holds the
	 * branching data for question i+1, which resolveNextQuestion reads by index.
	 */
	private JSONArray questionDetails;
	
	public static int launchCount;
	
	/**
	 * Set in initSurvey and used to inflate every question, consent and demographics layout.
	 */
	private LayoutInflater inflater;

	/**
	 * Built in initSurvey from the survey id and a timestamp, written into surveyJson and passed
	 * to the listener and upload calls with the result.
	 */
	public String requestToken;

	/**
	 * Holds one child per question in array order, so child index equals question number minus
	 * one; recordAnswer may append the demographics screen as an extra last child.
	 */
	private ViewFlipper questionFlipper;
	/**
	 * Number of the headline ticked in checkmarkSelected; 0 means none is ticked, which blocks
	 * template 13 in showNextQuestion.
	 */
	private int favoriteHeadline=0;

	/**
	 * Letters of the latest choice answer, filled and sorted in showNextQuestion.
	 */
	private String[] sortedSelections;

	/**
	 * Keys read here include details, surveyId, testToken, testMode, enforceDemographics,
	 * total_no_questions, the color keys and the reward keys; those on which string methods are
	 * called must be present.
	 */
	public static Map surveyParams=new HashMap();
	/**
	 * showSurveyScreen reports the survey state for appLocation through this controller.
	 */
	public static SurveyController surveyController;
	
	//Set per survey from "enforceDemographics"
	static private boolean demographicsEnforced;
	/**
	 * Static, so the value from the latest initSurvey applies to every instance; when true,
	 * recordAnswer shows the demographics screen instead of finishing at the last question.
	 */
	static private boolean demographicsActive;
	
	/**
	 * NOT_SET marks an unanswered demographics item; finishSurveyAfterDemographicsScreen will not
	 * finish while any of these five fields still holds it.
	 */
	private String gender="NOT_SET";
	private String ageRange="NOT_SET";
	private String qualification="NOT_SET";
	private String maritalStatus="NOT_SET";
	private String vehicleType="NOT_SET";
	
	/**
	 * Horizontal padding, set in onCreate to 3% of screen width, e.g. 36 px on a 1200 px wide
	 * screen, and applied to the flipper and version tag.
	 */
	private int padding;
	/**
	 * Root of the survey screen found in initSurvey; it is the target of the open and close
	 * animations and receives the touch overlay.
	 */
	private RelativeLayout surveyContainer;
	
	/**
	 * onCreate opens the shared preferences through this activity.
	 */
	public static Activity currentActivity;
	
	/**
	 * Created hidden and non-cancelable in onCreate; closeSurvey shows it only when
	 * show_upload_popup holds something other than no.
	 */
	public ProgressDialog uploadDialog;

	/**
	 * Released when the user answers past the video question, on close, on back, and in
	 * startSurvey before the questions are rebuilt.
	 */
	public VideoPlayerView videoPlayer;
	
	/**
	 * Set to this in initSurvey; used as the Context for created views, toasts, the video player
	 * and the upload helpers.
	 */
	public Activity hostActivity;
	
	/**
	 * Parsed with Color.parseColor for the question text and rating captions; initSurvey replaces
	 * this default with qTextColor.
	 */
	private String questionTextColor="#000000";
	private String optionTextColor="";
	private String buttonColor="";
	/**
	 * Parsed by Color.parseColor for the container background, so customBgColor must hold a color
	 * string that method accepts.
	 */
	private String backgroundColor="";
	
	/**
	 * Private directory named location_ plus appLocation, obtained in onCreate; question images
	 * and videos are loaded from it by file name.
	 */
	private File locationDir;
	private ContextWrapper contextWrapper;
	/**
	 * Answer entries from recordAnswer, each followed by a comma; finishSurvey drops the final
	 * comma and wraps the entries in a questions array.
	 */
	private String questionsJson="";
	
	/**
	 * Set when the survey screen is shown; finishSurvey subtracts it to get surveyTime in ms.
	 */
	private long surveyStartTime;
	/**
	 * Reset after every answer, so each qTime is the gap since the previous answer or since the
	 * screen appeared.
	 */
	private long questionStartTime;

	/**
	 * Result document built as text: initSurvey writes the opening brace and the header fields,
	 * finishSurvey appends the questions and closes it, and closeSurvey stores it.
	 */
	private String surveyJson="";
	/**
	 * Full-screen layer added last to surveyContainer in onCreate, so it sits above the questions;
	 * it carries a TouchListener.
	 */
	private RelativeLayout touchOverlay;
	
	/**
	 * Copied from surveyParams; rewardEnabled is compared with yes, and rewardValue is parsed as
	 * an int in closeSurvey when rewards are on.
	 */
	public String rewardEnabled;
	public String rewardValue;
	public String rewardCurrency;
	

	/**
	 * Cleared at every answer in showNextQuestion and set only when branching returns -2, so it
	 * reflects the answer that ended the survey.
	 */
	public boolean userDisqualified=false;
	/**
	 * Set when closeSurvey starts; other classes read and change it through isClosing and
	 * setClosing.
	 */
	private boolean closing=false;
	
	public SharedPreferences prefs;
	
	/**
	 * Chosen in onCreate from the display rotation and updated in onConfigurationChanged; it picks
	 * portrait or landscape layouts for views built after that.
	 */
	private boolean portrait=false;
	private int rotation;
	
	/**
	 * True when testToken is non-empty; finishSurvey then empties surveyJson so an empty result is
	 * stored. The user counter uses the separate testMode parameter instead.
	 */
	private boolean testMode=false;
	/**
	 * Receives the shown, closed, completed and disqualified callbacks from this activity.
	 */
	public static SurveyListener surveyListener;
	
	/**
	 * Names the private content directory and is sent with the impression request and the result
	 * data.
	 */
	public static String appLocation;
	
	/**
	 * Duration in ms of both the open and the close animation.
	 */
	private int animationDuration=1000;
	/**
	 * Start value of CustomSlideAnimation when opening, and its negated end value when closing.
	 */
	private int slideOffset=90;
	
/**
 * Handles an answer submit. The tag on v is a String[] whose [2] is the option sequence, [3] the
 * 1-based question number and [4] the template type. resolveNextQuestion returns the target: empty
 * means the next question in order, -1 ends the survey, -2 ends it and disqualifies, and any other
 * value is the 1-based question to jump to.
 */
public void showNextQuestion(View v) 
{
		String[] optionTag=(String[])v.getTag();
		String[] responseData=new String[5];
//		responseData[0] = Response entered or selected by the user
//		responseData[1]	= Index(es) of the selected option(s)
//		responseData[2] = Options Sequence
//		responseData[3] = Selected options as sorted letters, used for branching
//		responseData[4] = Template Type
		responseData[1]=optionTag[1];
		responseData[2]=optionTag[2];
		//Get Question ID
		int currentQuestion=Integer.parseInt(optionTag[3]);
		responseData[4]=optionTag[4];
		
		// Template 13 is a free-text headline question. Both at least one non-blank field and a
		// ticked favorite are required before anything is recorded.
		if(responseData[4].equalsIgnoreCase("13"))
			{
				boolean emptyAnswer=true;
				
				// Spaces are removed before the check, so a field holding only spaces counts as
				// empty.
				for(int x=0;x<((ViewGroup)v.getParent()).getChildCount();x++)
				{
					View singleView=((ViewGroup)v.getParent()).getChildAt(x);
					if(singleView instanceof EditText)
					{
						EditText editText=(EditText)singleView;
						if(!editText.getText().toString().replace(" ", "").equalsIgnoreCase(""))
						{
							emptyAnswer=false;
							break;
						}
					}
				}
				
				if(emptyAnswer)
				{
					Toast.makeText(this, "Please type in atleast one headline in order to continue", Toast.LENGTH_LONG).show();
					return;
				}
				
				if(favoriteHeadline==0)
				{
					Toast.makeText(this, "You must choose atleast one headline as favorite in order to continue", Toast.LENGTH_LONG).show();
					return;
				}
				
				String userEnteredValue="";
				View questionFrame=(View)v.getParent();
				
				// Only template 13 reaches this switch, so the default branch just leaves an empty
				// value.
				switch(Integer.parseInt(responseData[4]))
				{
					case 13:
					
					// Reads edit_text_option_1 to 6, ends each with #-# and then adds the favorite
					// number; e.g. texts a to f with headline 3 give a#-#b#-#c#-#d#-#e#-#f#-#3.
					for(int x=1;x<7;x++)
					{
						EditText currentOptionText=(EditText)questionFrame.findViewWithTag("edit_text_option_"+x);
						String currentText=currentOptionText.getText().toString();
						userEnteredValue+=currentText+"#-#";
					}
					userEnteredValue+=String.valueOf(favoriteHeadline);
					
					break;
					
					default:
					userEnteredValue="";
					break;
				}
				responseData[0]=userEnteredValue;
				// No option letters here, so branching for this question falls back on its default
				// target.
				responseData[3]="";
			}//TAG FOR TEXT ENTRY
			else
			{				
					//Collect Answer as an array of all selected options from the current question 
					String[] collectedAnswer=collectAnswer(v);
					
					// collectAnswer puts error in [0] for a blank, rejected or unreadable answer,
					// and the user stays on the question.
					if(collectedAnswer[0].equalsIgnoreCase("error"))
					{
						return;
					}
					
					responseData[0]=collectedAnswer[0];
					responseData[1]=collectedAnswer[1];
					
					String userSelection="";
					// Each index becomes a letter by adding 65, so 0 is A; e.g. 2#:#0 gives C,A,
					// which is trimmed, split, sorted and joined into AC.
					String[] selectedOptions=collectedAnswer[1].split("#:#");
					
					for(int x=0;x<selectedOptions.length;x++)
					{
						userSelection+=Character.toString((char) (Integer.parseInt(selectedOptions[x])+65))+",";
					}
					
					// Sorting makes the letter string independent of the order in which the boxes
					// were read.
					sortedSelections=userSelection.substring(0, userSelection.length()-1).split(",");
					Arrays.sort(sortedSelections);	
					
					userSelection="";
					
					for(int x=0;x<sortedSelections.length;x++)
					{
						userSelection+=sortedSelections[x];
					}
					
					responseData[3]=userSelection;
			}//END ELSE
		
		// Branching data is indexed from 0, hence the minus one on the question number.
		String conditionMet=resolveNextQuestion((currentQuestion-1), responseData[3]);
		
		// Cleared before each decision, so only a -2 from the current answer marks the user
		// disqualified.
		userDisqualified=false;

		if(conditionMet.equalsIgnoreCase(""))
		{
			// currentQuestion is 1-based, so as a child index it already points at the next
			// question; once it reaches the child count, this was the last question.
			if(currentQuestion<questionFlipper.getChildCount())
			{
				recordAnswer(currentQuestion, responseData[4], responseData[2], responseData[1], responseData[0], false);
				questionFlipper.setDisplayedChild(currentQuestion);
				// The child at currentQuestion-1 is the question just answered, so the player is
				// freed only when moving on from the video question itself.
				if(videoPlayer!=null && questionFlipper.getChildAt(currentQuestion-1)==videoPlayer.view)
				{
					// Playback of a video question stops once the user moves on from it in order.
					videoPlayer.release();
					videoPlayer=null;
				}				
			}//END IF
			else
			{
				recordAnswer(currentQuestion, responseData[4], responseData[2], responseData[1], responseData[0], true);
			}
		}
		else
		{
			if(conditionMet.equalsIgnoreCase("-1"))
			{
				recordAnswer(currentQuestion, responseData[4], responseData[2], responseData[1], responseData[0], true);
			}
			else if(conditionMet.equalsIgnoreCase("-2"))
			{
				//Disqualify user
				userDisqualified=true;
				recordAnswer(currentQuestion, responseData[4], responseData[2], responseData[1], responseData[0], true);
			}
			else
			{	
				recordAnswer(currentQuestion, responseData[4], responseData[2], responseData[1], responseData[0], false);
				// Branch targets are 1-based question numbers, so one is subtracted to get the
				// flipper index.
				questionFlipper.setDisplayedChild(Integer.parseInt(conditionMet)-1);								
			}
		}
		
		return;
	}


/**
 * Appends one answer entry to questionsJson and, when lastQuestion is set, either shows the
 * demographics screen or finishes. The entry is RequestUtils.buildQuery over qNo, qTime, themeNo,
 * optsSequence, response and txtResponse. The option indexes go into response and the answer text
 * into txtResponse.
 */
private void recordAnswer(int currentQuestion, String templateType, String optionSequence, String selectedOption, String responseText, boolean lastQuestion) 
{
	// qTime is the gap since the last answer; e.g. answering 4.2 s after the previous one gives
	// 4200.
	long timeTakenByQuestion=System.currentTimeMillis()-questionStartTime;
	
	questionStartTime=System.currentTimeMillis();
	
	// This local map shadows the static surveyParams, which stays untouched.
	Map surveyParams=new HashMap();
	
	surveyParams.put("qNo", String.valueOf(currentQuestion));
	surveyParams.put("qTime", String.valueOf(timeTakenByQuestion));
	surveyParams.put("themeNo", templateType);
	surveyParams.put("optsSequence", optionSequence);
	surveyParams.put("response", selectedOption);
	surveyParams.put("txtResponse", responseText);
	surveyParams.put("imgResponse", "-");
    
    String questionJson=RequestUtils.buildQuery(surveyParams);
	
	// The trailing comma is removed once, in finishSurvey.
	questionsJson+=questionJson+",";
	
	if(lastQuestion)
	{
		if(demographicsActive)
		{
			String[] personalDetailsTag=new String[10];
			
			View demographics_frame;
			
			//Load demographics screen
			if(portrait)
			{
				demographics_frame=inflater.inflate(Layouts.demographicsPortrait, null);
			}
			else
			{
				demographics_frame=inflater.inflate(Layouts.demographicsLandscape, null);
			}
	
			//Scale Fonts
			float hf;
			float sf;
			
			// Portrait sizes the five sections and uses larger fonts: titles at 1.4 and options at
			// 1.2 times scaledSize, against 1.0 and 0.8 in landscape, e.g. 14 and 12 with a
			// scaledSize of 10.
			if(portrait)
			{
				hf=1.4f*DisplayUtils.scaledSize;
				sf=1.2f*DisplayUtils.scaledSize;
				
				int viewWidth=DisplayUtils.screenWidth;
				// 1% of the screen width; each section gets twice this as side and top margins,
				// e.g. 20 px on a 1000 px wide screen.
				int margins=(viewWidth*1)/100;
				
				//Gender Selection Layout
				PercentRelativeLayout genderContainer=(PercentRelativeLayout)demographics_frame.findViewById(ViewIds.genderContainer);
				
				//Age Bracket Layout
				PercentRelativeLayout ageBracketBox=(PercentRelativeLayout)demographics_frame.findViewById(ViewIds.ageBracketContainer);
				
				//Marital Status Selection Layout
				PercentRelativeLayout maritalContainer=(PercentRelativeLayout)demographics_frame.findViewById(ViewIds.maritalContainer);
				
				//Vehicle Ownership Layout
				PercentRelativeLayout vehicleContainer=(PercentRelativeLayout)demographics_frame.findViewById(ViewIds.vehicleContainer);
				
				//Qualification Container
				PercentRelativeLayout qualificationContainer=(PercentRelativeLayout)demographics_frame.findViewById(ViewIds.qualificationContainer);
				
				//Set Gender Selection
				int containerHeight=(viewWidth*60)/100;
				// Section heights are percentages of screen width: 60% for gender, marital status
				// and vehicle, 50% for age and 80% for qualification.
				RelativeLayout.LayoutParams containerParams=(RelativeLayout.LayoutParams)genderContainer.getLayoutParams();
				
				containerParams.height=containerHeight;
				containerParams.width=viewWidth;
				containerParams.setMargins(margins*2, margins*2, margins*2, 0);
				
				genderContainer.setLayoutParams(containerParams);
				
				//Set AgeBracket Selection
				containerParams=(RelativeLayout.LayoutParams)ageBracketBox.getLayoutParams();
				
				containerParams.height=(viewWidth*50)/100;
				containerParams.width=viewWidth;
				containerParams.setMargins(margins*2, margins*2, margins*2, 0);
				
				ageBracketBox.setLayoutParams(containerParams);
				
				//Set MaritalStatus Selection
				containerParams=(RelativeLayout.LayoutParams)maritalContainer.getLayoutParams();
				
				containerParams.height=containerHeight;
				containerParams.width=viewWidth;
				containerParams.setMargins(margins*2, margins*2, margins*2, 0);
				
				maritalContainer.setLayoutParams(containerParams);
				
				//Set VehicleOwnership Selection
				containerParams=(RelativeLayout.LayoutParams)vehicleContainer.getLayoutParams();
				
				containerParams.height=containerHeight;
				containerParams.width=viewWidth;
				containerParams.setMargins(margins*2, margins*2, margins*2, 0);
				
				vehicleContainer.setLayoutParams(containerParams);
				
				//Set Qualification Selection
				containerParams=(RelativeLayout.LayoutParams)qualificationContainer.getLayoutParams();
				
				containerParams.height=(viewWidth*80)/100;
				containerParams.width=viewWidth;
				// Only the last section also gets a bottom margin.
				containerParams.setMargins((margins*2), (margins*2), (margins*2), (margins*2));
				
				qualificationContainer.setLayoutParams(containerParams);
			}
			else
			{
				hf=1*DisplayUtils.scaledSize;
				sf=0.8f*DisplayUtils.scaledSize;
			}
			
			//Set Title Font Size
			((TextView)demographics_frame.findViewById(ViewIds.genderTitle)).setTextSize(hf);
			//Set Options Font Size
			((TextView)demographics_frame.findViewById(ViewIds.femaleText)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.maleText)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.maritalTitle)).setTextSize(hf);
			((TextView)demographics_frame.findViewById(ViewIds.marriedText)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.unmarriedText)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.vehicleTitle)).setTextSize(hf);
			((TextView)demographics_frame.findViewById(ViewIds.fourWheelerText)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.twoWheelerText)).setTextSize(sf);
			
			//Age bracket
			((TextView)demographics_frame.findViewById(ViewIds.ageTitle)).setTextSize(hf);
			((TextView)demographics_frame.findViewById(ViewIds.ageRange1)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.ageRange2)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.ageRange3)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.ageRange4)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.ageRange5)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.ageRange6)).setTextSize(sf);
	
			//Education
			((TextView)demographics_frame.findViewById(ViewIds.qualificationTitle)).setTextSize(hf);
			((TextView)demographics_frame.findViewById(ViewIds.qualification1)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.qualification2)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.qualification3)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.qualification4)).setTextSize(sf);
			((TextView)demographics_frame.findViewById(ViewIds.qualification5)).setTextSize(sf);
			
			// The submit button gets a tag shaped like a question tag, with its label in [0] and
			// option_submit in [6].
			personalDetailsTag[0]=((CustomButton)demographics_frame.findViewById(ViewIds.demographicsSubmitButton)).getText().toString();
			personalDetailsTag[1]="";
			personalDetailsTag[2]="";
			personalDetailsTag[3]="";
			personalDetailsTag[4]="";
			personalDetailsTag[5]="";
			personalDetailsTag[6]="option_submit";
			
			demographics_frame.findViewWithTag("option_submit").setTag(personalDetailsTag);
			
			// Added after the questions, so it becomes the last child and is shown at once.
			questionFlipper.addView(demographics_frame);
	
			questionFlipper.setDisplayedChild(questionFlipper.getChildCount()-1);
		}
		else
		{
			// Without demographics the survey completes straight after the last answer.
			finishSurvey();
		}
	}
}

	/**
	 * Close-button handler: stops the video, tells the listener and closes as cancelled, so
	 * closeSurvey stores and uploads nothing. surveyJson is emptied first.
	 */
	public void crossButtonClicked(View v)
	{
		//Stop media playback
		try
		{
			if(videoPlayer!=null)
				videoPlayer.release();
		}
		catch(Exception e)
		{
			
		}
		
		surveyListener.onSurveyClosed();
		surveyJson="";
		closeSurvey(true);
	}
	
	/**
	 * Walks the view tree depth first and gives every non-group TextView, including buttons and
	 * check boxes that extend it, the shared typeface; any exception ends the walk without notice.
	 */
	private void setFonts(Context mContext, View root) 
	{
	    try {
	        if (root instanceof ViewGroup) 
	        {
	            ViewGroup vg = (ViewGroup) root;
	            for (int i = 0; i < vg.getChildCount(); i++) 
	            {
	                setFonts(mContext, vg.getChildAt(i));
	            }
	        } 
	        else if (root instanceof TextView)
	            ((TextView) root).setTypeface(DisplayUtils.typeface);
	    } catch (Exception e) {
	    	
	    }
	}	
	
	/**
	 * Returns [answer text, option index or indexes] for the question that owns v, chosen by the
	 * template number in tag [4]. Single-choice templates copy tag [0] and [1] from the pressed
	 * option. Check box templates join the checked boxes' tags with #:#, and text templates read
	 * answerEditText. A failure, or a template not listed, gives error in [0].
	 */
	private String[] collectAnswer(View v)
	{
		int questionTag =Integer.parseInt(((String[])v.getTag())[4]);
		
		String optionText;
		String[] dataToSend=new String[]{"",""};
		
		ViewGroup frame=(ViewGroup)v.getParent();
		int options=frame.getChildCount();
		
		switch(questionTag)
		{
			case 1:
			{
				// The pressed option must carry a String[] tag with at least two entries,
				// otherwise the catch returns error.
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 2:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 3:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}

				break;
			}
			case 4:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 5:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 6:
			{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 7:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 9:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 12:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 14:{
				try
				{
					optionText="";
					String selectedOptionText1 = "";
					// Children from index 1 to count-2 are read, leaving out the first and last
					// child, and each of them must be a CheckBox or the cast fails into the catch.
					for(int x=1;x<options-1;x++)
					{
						CheckBox cBox=(CheckBox)(frame.getChildAt(x));
						
						if(cBox.isChecked())
						{
							String[] tagData=(String[])cBox.getTag();
							
							// Each checked box is put in front, so the joined text lists boxes in
							// reverse; e.g. boxes 1 and 3 give text3#:#text1#:#.
							optionText=tagData[0].trim()+"#:#"+optionText;
							selectedOptionText1  	= tagData[1].trim()+"#:#"+selectedOptionText1;
						}
					}
					
					// Drops the final #:#. With nothing checked the length is 0, substring throws
					// and the catch returns error, so at least one box must be checked.
					optionText=optionText.substring(0, optionText.length()-3);
					selectedOptionText1=selectedOptionText1.substring(0, selectedOptionText1.length()-3);
					
					dataToSend[0]=optionText;
					dataToSend[1]=selectedOptionText1;
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 15:{
				try
				{
					optionText="";
					String selectedOptionText1 = "";
					for(int x=1;x<options-1;x++)
					{
						CheckBox cBox=(CheckBox)(frame.getChildAt(x));
						
						if(cBox.isChecked())
						{
							String[] tagData=(String[])cBox.getTag();
							
							optionText=tagData[0].trim()+"#:#"+optionText;
							selectedOptionText1  	= tagData[1].trim()+"#:#"+selectedOptionText1;
						}
					}
					
					optionText=optionText.substring(0, optionText.length()-3);
					selectedOptionText1=selectedOptionText1.substring(0, selectedOptionText1.length()-3);
					
					dataToSend[0]=optionText;
					dataToSend[1]=selectedOptionText1;
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 16:{
				try
				{
					optionText="";
					String selectedOptionText1 = "";
					for(int x=1;x<options-1;x++)
					{
						CheckBox cBox=(CheckBox)(frame.getChildAt(x));
						
						if(cBox.isChecked())
						{
							String[] tagData=(String[])cBox.getTag();
							
							optionText=tagData[0].trim()+"#:#"+optionText;
							selectedOptionText1  	= tagData[1].trim()+"#:#"+selectedOptionText1;
						}
					}
					
					optionText=optionText.substring(0, optionText.length()-3);
					selectedOptionText1=selectedOptionText1.substring(0, selectedOptionText1.length()-3);
					
					dataToSend[0]=optionText;
					dataToSend[1]=selectedOptionText1;
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 17:{
				try
				{
					optionText="";
					String selectedOptionText1 = "";
					for(int x=1;x<options-1;x++)
					{
						CheckBox cBox=(CheckBox)(frame.getChildAt(x));
						
						if(cBox.isChecked())
						{
							String[] tagData=(String[])cBox.getTag();
							
							optionText=tagData[0].trim()+"#:#"+optionText;
							selectedOptionText1  	= tagData[1].trim()+"#:#"+selectedOptionText1;
						}
					}
					
					optionText=optionText.substring(0, optionText.length()-3);
					selectedOptionText1=selectedOptionText1.substring(0, selectedOptionText1.length()-3);
					
					dataToSend[0]=optionText;
					dataToSend[1]=selectedOptionText1;
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
					break;
			}
			case 19:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 20:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 22:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 23:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 24:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			case 25:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
	
			//Multiple image options, collected from every checked box
			case 26: {
					try
					{
						optionText="";
						String selectedOptionText1 = "";
						// Here every CheckBox child counts wherever it sits, and tag values are
						// not trimmed.
						for(int x=0;x<options;x++)
						{
							if(frame.getChildAt(x) instanceof CheckBox)
							{
								CheckBox cBox=(CheckBox)(frame.getChildAt(x));
								
								if(cBox.isChecked())
								{
									String[] tagData=(String[])cBox.getTag();
									
									optionText=tagData[0]+"#:#"+optionText;
									selectedOptionText1  	= tagData[1]+"#:#"+selectedOptionText1;
								}
							}
						}
						
						optionText=optionText.substring(0, optionText.length()-3);
						selectedOptionText1=selectedOptionText1.substring(0, selectedOptionText1.length()-3);
						
						dataToSend[0]=optionText;
						dataToSend[1]=selectedOptionText1;
					}
					catch(Exception e)
					{
						e.printStackTrace();
						dataToSend[0]="error";
						dataToSend[1]="0";
					}
					break;
				}
			case 101: {
				try
				{
					optionText="";
					String selectedOptionText1 = "";
					// Boxes for this template are created at runtime inside optionsContainer by
					// attachListeners, so they are read from there.
					ViewGroup container=(ViewGroup)frame.findViewById(ViewIds.optionsContainer);
					int childCount=container.getChildCount();
					
					for(int x=0;x<childCount;x++)
					{
						CheckBox cBox=(CheckBox)(container.getChildAt(x));
						
						if(cBox.isChecked())
						{
							String[] tagData=(String[])cBox.getTag();
							
							optionText=tagData[0].trim()+"#:#"+optionText;
							selectedOptionText1  	= tagData[1].trim()+"#:#"+selectedOptionText1;
						}
					}
					
					optionText=optionText.substring(0, optionText.length()-3);
					selectedOptionText1=selectedOptionText1.substring(0, selectedOptionText1.length()-3);
					
					dataToSend[0]=optionText;
					dataToSend[1]=selectedOptionText1;
						
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
		
			case 8:{
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}
			
			case 100: {
				try
				{
					dataToSend[0]=((String[])v.getTag())[0];
					dataToSend[1]=((String[])v.getTag())[1];
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				break;
			}

			case 36:
		{
			try
			{
				dataToSend[0]=((String[])v.getTag())[0];
				dataToSend[1]=((String[])v.getTag())[1];
			}
			catch(Exception e)
			{
				e.printStackTrace();
				dataToSend[0]="error";
				dataToSend[1]="0";
			}
			break;
		}
		case 37:
		{
			try
			{
				dataToSend[0]=((String[])v.getTag())[0];
				dataToSend[1]=((String[])v.getTag())[1];
			}
			catch(Exception e)
			{
				e.printStackTrace();
				dataToSend[0]="error";
				dataToSend[1]="0";
			}
			break;
		}
		case 38:
		{
			try
			{
				dataToSend[0]=((String[])v.getTag())[0];
				dataToSend[1]=((String[])v.getTag())[1];
			}
			catch(Exception e)
			{
				e.printStackTrace();
				dataToSend[0]="error";
				dataToSend[1]="0";
			}
			break;
		}
			
		//Text entry
		case 27:{
			try
			{
				// A blank or whitespace-only entry is rejected; otherwise the trimmed text is the
				// answer and the index is 0, which showNextQuestion turns into A.
				if(((EditText)frame.findViewById(ViewIds.answerEditText)).getText().toString().trim().equals(""))
				{
					dataToSend[0]="error";
					dataToSend[1]="0";
				}
				else
				{
					dataToSend[0]=((EditText)frame.findViewById(ViewIds.answerEditText)).getText().toString().trim();
					dataToSend[1]="0";
				}
				break;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				dataToSend[0]="error";
				dataToSend[1]="0";
			}
			break;
		}
		
		//Text entry, numeric range checked for 34 and 35
		case 34:
		case 33:
		case 35:{
			try
			{
				if(((EditText)frame.findViewById(ViewIds.answerEditText)).getText().toString().trim().equals(""))
				{
					dataToSend[0]="error";
					dataToSend[1]="0";				
					break;
				}
				else if(Integer.parseInt(((String[])v.getTag())[4])==34 || Integer.parseInt(((String[])v.getTag())[4])==35)
				{
					boolean outOfRange=warnIfOutOfRange((EditText)frame.findViewById(ViewIds.answerEditText),Float.parseFloat(((String[])v.getTag())[9]), Float.parseFloat(((String[])v.getTag())[10]),((String[])v.getTag())[11]);
					
					// warnIfOutOfRange returns true only the first time for a field, so submitting
					// the same value again goes through and is recorded.
					if(outOfRange)
					{
						dataToSend[0]="error";
						dataToSend[1]="";
						break;
					}
				}
					dataToSend[0]=((EditText)frame.findViewById(ViewIds.answerEditText)).getText().toString().trim();
					dataToSend[1]="0";
			}
			catch(Exception e)
			{
				e.printStackTrace();
				dataToSend[0]="error";
				dataToSend[1]="0";
			}
			break;
		}
	
			default:{
				dataToSend[0]="error";
				dataToSend[1]="0";
				break;
			}
		}				
		return dataToSend;	
	}
	

	/**
	 * Decides where to go after the question at 0-based index currentQuestion. branching_logic is
	 * a comma list of letter strings; the first that occurs as a substring of selectedOptionData
	 * picks its target from next_question_map, otherwise default_branching is returned. Example:
	 * with conditions AC,B and answer ABC, AC is not a substring but B is, so the B target wins.
	 */
	private String resolveNextQuestion(int currentQuestion, String selectedOptionData) 
	{
		String nextQuestion,branchingConditions="",conditionToMatch="";
		try
		{
			JSONObject currentQuestionLogic=questionDetails.getJSONObject(currentQuestion);
			branchingConditions=currentQuestionLogic.getString("branching_logic");
			
			nextQuestion=currentQuestionLogic.getString("default_branching");
			
			//No Logic for Branching, return default question
			if(branchingConditions.equalsIgnoreCase(""))
			{
				return nextQuestion;
			}
			else
			{
				//Match the responses with the preset Logic
				JSONObject branchingLogic=currentQuestionLogic.getJSONObject("next_question_map");
				
				// Order in branching_logic matters, because the first matching condition returns.
				String[] matchConditions=branchingConditions.split(",");

				for(int j=0;j<matchConditions.length;j++)
				{
					if(selectedOptionData.contains(matchConditions[j]))
					{
						conditionToMatch=matchConditions[j];
						
						return branchingLogic.getString(conditionToMatch);
					}
				}
			
				//In case of no match found, return default question
				return nextQuestion;
			}
		}
		catch(JSONException e)
		{
			// A missing key or malformed JSON lands here, and the -1 below makes showNextQuestion
			// end the survey.
			e.printStackTrace();
		}
		
		//Branching data could not be read
		return "-1";
	}
	
	/**
	 * Builds the view for one question object. It inflates the layout for surveyThemeNo in the
	 * current orientation, fills images, captions and submit tags, and attaches listeners. It then
	 * sets the question text and tags every option view. The returned view is added to the flipper
	 * by initSurvey.
	 */
	private View buildQuestionView(JSONObject questionDetails)
	{
		int questionNo=1,themeNo=0;
		String question="",questionImage="",extra1="",extra2="",extra3="",extra4="",extra5="",optionsSequence="",videoName="";
		
		JSONArray options=null;
		JSONArray optionNextQues=null;		
		
		View questionLayout=new View(this);
		boolean customTextSize=false;
		
		int numberOfOptions=0;
		
		// Every key read here must be present; a missing one calls finish(), but building goes on
		// with the defaults set above.
		try 
		{
			themeNo=questionDetails.getInt("surveyThemeNo");
			questionNo=questionDetails.getInt("questionNo");
			question=questionDetails.getString("question");
			options=questionDetails.getJSONArray("options");
			extra1=questionDetails.getString("extra1");
			extra2=questionDetails.getString("extra2");
			extra3=questionDetails.getString("extra3");
			extra4=questionDetails.getString("extra4");
			extra5=questionDetails.getString("extra5");
			optionNextQues=questionDetails.getJSONArray("optionNextQues");
			optionsSequence=questionDetails.getString("optsSequence");
			questionImage=questionDetails.getString("image1");
			videoName=questionDetails.getString("video");
			
			// The option count is the number of comma-separated entries in optsSequence; e.g.
			// 2,0,1 gives 3.
			String[] optionsArray=optionsSequence.split(",");
			
			numberOfOptions=optionsArray.length;
		}
		catch (JSONException e1) 
		{
			e1.printStackTrace();
			finish();
		}
		
		// Themes 4, 5, 22 to 25, 33 and 34 load the question image; 8 and 26 load four option
		// images op1 to op4, and 9 loads two.
		if(portrait)
		{
			// customTextSize selects the smaller question font; landscape also uses it for themes
			// 8 and 26.
			switch(themeNo)
			{
			case 1:
				questionLayout=inflater.inflate(Layouts.theme1Portrait, null);
				customTextSize=false;
				break;
			case 2:
				questionLayout=inflater.inflate(Layouts.theme2Portrait, null);
				customTextSize=false;
				break;
			case 3:
				questionLayout=inflater.inflate(Layouts.theme3Portrait, null);
				customTextSize=false;
				break;
			case 4:
				questionLayout=inflater.inflate(Layouts.theme4Portrait, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
				customTextSize=false;
				break;
			case 5:
				questionLayout=inflater.inflate(Layouts.theme5Portrait, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
				customTextSize=false;
				break;
			case	 6:
				questionLayout=inflater.inflate(Layouts.theme6Portrait, null);
				customTextSize=false;
				break;
			case	 7:
				questionLayout=inflater.inflate(Layouts.theme7Portrait, null);
				customTextSize=false;
				break;
			case	 8:
				questionLayout=inflater.inflate(Layouts.theme8Portrait, null);
				
				try
				{
					// Option images come from the options array, entry i holding key op(i+1).
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption1)), options.getJSONObject(0).getString("op1"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption2)), options.getJSONObject(1).getString("op2"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption3)), options.getJSONObject(2).getString("op3"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption4)), options.getJSONObject(3).getString("op4"));
				}
				catch (JSONException e1) 
				{
					e1.printStackTrace();
					finish();
				}
				
				customTextSize=false;
				break;
			case	 9:
				questionLayout=inflater.inflate(Layouts.theme9Portrait, null);
				
				try
				{
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption1)), options.getJSONObject(0).getString("op1"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption2)), options.getJSONObject(1).getString("op2"));
				}
				catch (JSONException e1) 
				{
					e1.printStackTrace();
					finish();
				}
				
				customTextSize=true;
				break;
			case	 12:
				questionLayout=inflater.inflate(Layouts.theme12Portrait, null);
				customTextSize=false;
				break;
			case	 13:
				questionLayout=inflater.inflate(Layouts.theme13Portrait, null);
				customTextSize=true;
				break;
			case	 14:
				questionLayout=inflater.inflate(Layouts.theme14Portrait, null);

								
				// The submit view of a check box template gets a tag from buildOptionTag so
				// showNextQuestion can read the question number and theme; its tag name is
				// option_8 for 14, option_6 for 15 to 17 and option_5 for 26.
				questionLayout.findViewWithTag("option_8").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
								
				customTextSize=false;
				break;
			case	 15:
				questionLayout=inflater.inflate(Layouts.theme15Portrait, null);	

				questionLayout.findViewWithTag("option_6").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));

				customTextSize=false;
				break;	
			case	 16:
				questionLayout=inflater.inflate(Layouts.theme16Portrait, null);
			
				questionLayout.findViewWithTag("option_6").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
			
				customTextSize=false;
				break;
			case	 17:
				questionLayout=inflater.inflate(Layouts.theme17Portrait, null);
				
				questionLayout.findViewWithTag("option_6").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
	
				customTextSize=false;
				break;
			case	 19:
				questionLayout=inflater.inflate(Layouts.theme19Portrait, null);
				
				customTextSize=true;
				break;
	
			case 20:
				questionLayout=inflater.inflate(Layouts.theme20Portrait, null);
	
				customTextSize=false;
				break;
	
			case 22:
				questionLayout=inflater.inflate(Layouts.theme22Portrait, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
									
				customTextSize=true;
				break;
	
			case 23:
				questionLayout=inflater.inflate(Layouts.theme23Portrait, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
									
				customTextSize=true;
				break;
	
			case 24:
				questionLayout=inflater.inflate(Layouts.theme24Portrait, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
									
				customTextSize=true;
				break;
	
			case 25:
				questionLayout=inflater.inflate(Layouts.theme25Portrait, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
		
				customTextSize=true;
				break;
	
			//Multiple Random Image Based Questions
			case 26: {
				questionLayout=inflater.inflate(Layouts.theme26Portrait, null);
				
				try 
				{
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption1)), options.getJSONObject(0).getString("op1"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption2)), options.getJSONObject(1).getString("op2"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption3)), options.getJSONObject(2).getString("op3"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption4)), options.getJSONObject(3).getString("op4"));
				} 
				catch (JSONException e1) 
				{
					e1.printStackTrace();
					finish();
				}
				
				questionLayout.findViewWithTag("option_5").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
				
				customTextSize=false;
				break;
			}
			case 27:
				questionLayout=inflater.inflate(Layouts.theme27Portrait, null);
	
				customTextSize=false;
				break;
			
			case 33:
				questionLayout=inflater.inflate(Layouts.theme33Portrait, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
									
				customTextSize=true;
				break;
			
			case 34:
				customTextSize=true;
				
				questionLayout=inflater.inflate(Layouts.theme34Portrait, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
	
				// extra2 is the maximum answer length for themes 34 and 35 and must parse as an
				// int.
				limitLength((EditText)questionLayout.findViewById(ViewIds.answerEditText),Integer.parseInt(extra2));
				break;
	
			case 35:
				questionLayout=inflater.inflate(Layouts.theme35Portrait, null);
	
				limitLength((EditText)questionLayout.findViewById(ViewIds.answerEditText),Integer.parseInt(extra2));
								
				customTextSize=false;
				break;
	
			//Rating Template
			case 36:
			{
				// Rating templates show extra2 and extra3 as captions in the question text color.
				questionLayout=inflater.inflate(Layouts.theme36Portrait, null);
				
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionFirst)).setText(extra2);
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionSecond)).setText(extra3);
	
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionFirst)).setTextColor(Color.parseColor(questionTextColor));
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionSecond)).setTextColor(Color.parseColor(questionTextColor));
				
				questionLayout.findViewWithTag("option_submit").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
				
				customTextSize=true;
				break;
			}
	
			case 37:
			{
				questionLayout=inflater.inflate(Layouts.theme37Portrait, null);
				
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionFirst)).setText(extra2);
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionSecond)).setText(extra3);
	
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionFirst)).setTextColor(Color.parseColor(questionTextColor));
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionSecond)).setTextColor(Color.parseColor(questionTextColor));
	
				questionLayout.findViewWithTag("option_submit").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
	
				customTextSize=true;
				break;
			}

			case 38:
			{
				// Theme 38 uses a video player view instead of an inflated layout. The file is
				// read from the survey's private directory, and videoPlayer holds the player of
				// the most recently built video question.
				String videoUrl=locationDir.getPath()+File.separator+videoName;
				videoPlayer=new VideoPlayerView(hostActivity,videoUrl);
				questionLayout=videoPlayer.view;
				
				customTextSize=false;
				break;
			}
			case 100:
				questionLayout=inflater.inflate(Layouts.theme100Portrait, null);
				customTextSize=false;
				break;
			
			case 101:
				questionLayout=inflater.inflate(Layouts.theme101Portrait, null);

				// option_temp is the submit view for template 101; its check boxes are created
				// later by attachListeners.
				questionLayout.findViewWithTag("option_temp").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
				customTextSize=false;
				break;
		
			default:
				customTextSize=false;
				break;
		}
		}
		else
		{
			// Same theme table as above, with landscape layouts.
			switch(themeNo)		
			{
			case 1:
				questionLayout=inflater.inflate(Layouts.theme1Landscape, null);
				
				customTextSize=false;
				break;
			case 2:
				questionLayout=inflater.inflate(Layouts.theme2Landscape, null);
	
				customTextSize=false;
				break;
			case 3:
				questionLayout=inflater.inflate(Layouts.theme3Landscape, null);
	
				customTextSize=false;
				break;
			case 4:
				questionLayout=inflater.inflate(Layouts.theme4Landscape, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
	
				customTextSize=false;
				break;
			case 5:
				questionLayout=inflater.inflate(Layouts.theme5Landscape, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
	
				customTextSize=false;
				break;
			case	 6:
				questionLayout=inflater.inflate(Layouts.theme6Landscape, null);
	
				customTextSize=false;
				break;
			case	 7:
				questionLayout=inflater.inflate(Layouts.theme7Landscape, null);
				customTextSize=false;
				break;
			case	 8:
				questionLayout=inflater.inflate(Layouts.theme8Landscape, null);
				
				try 
				{
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption1)), options.getJSONObject(0).getString("op1"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption2)), options.getJSONObject(1).getString("op2"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption3)), options.getJSONObject(2).getString("op3"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption4)), options.getJSONObject(3).getString("op4"));
				} 
				catch (JSONException e1) 
				{
					e1.printStackTrace();
					finish();
				}
				
				customTextSize=true;
				break;
			case	 9:
				questionLayout=inflater.inflate(Layouts.theme9Landscape, null);

				try
				{
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption1)), options.getJSONObject(0).getString("op1"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption2)), options.getJSONObject(1).getString("op2"));
				}
				catch (JSONException e1) 
				{
					e1.printStackTrace();
					finish();
				}
				
				customTextSize=true;
				break;
			case	 12:
				questionLayout=inflater.inflate(Layouts.theme12Landscape, null);
				customTextSize=false;
				break;
			case	 13:
				questionLayout=inflater.inflate(Layouts.theme13Landscape, null);
				
				customTextSize=true;
				break;
			case	 14:
				questionLayout=inflater.inflate(Layouts.theme14Landscape, null);
				
				questionLayout.findViewWithTag("option_8").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));

				customTextSize=false;
				break;
			case	 15:
				questionLayout=inflater.inflate(Layouts.theme15Landscape, null);	

				questionLayout.findViewWithTag("option_6").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));

				customTextSize=false;
				break;	
			case	 16:
				questionLayout=inflater.inflate(Layouts.theme16Landscape, null);
			
				questionLayout.findViewWithTag("option_6").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
			
				customTextSize=false;
				break;
			case	 17:
				questionLayout=inflater.inflate(Layouts.theme17Landscape, null);
				
				questionLayout.findViewWithTag("option_6").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
	
				customTextSize=false;
				break;
			case	 19:
				questionLayout=inflater.inflate(Layouts.theme19Landscape, null);
				
				customTextSize=true;
				break;
	
			case 20:
				questionLayout=inflater.inflate(Layouts.theme20Landscape, null);
	
				customTextSize=false;
				break;
	
			case 22:
				questionLayout=inflater.inflate(Layouts.theme22Landscape, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
									
				customTextSize=true;
				break;
	
			case 23:
				questionLayout=inflater.inflate(Layouts.theme23Landscape, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
									
				customTextSize=true;
				break;
	
			case 24:
				questionLayout=inflater.inflate(Layouts.theme24Landscape, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
									
				customTextSize=true;
				break;
	
			case 25:
				questionLayout=inflater.inflate(Layouts.theme25Landscape, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
		
				customTextSize=true;
				break;
	
			//Multiple Random Image Based Questions
			case 26: {
				questionLayout=inflater.inflate(Layouts.theme26Landscape, null);
				
				try 
				{
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption1)), options.getJSONObject(0).getString("op1"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption2)), options.getJSONObject(1).getString("op2"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption3)), options.getJSONObject(2).getString("op3"));
					loadImageInto((ImageView)(questionLayout.findViewById(ViewIds.imageOption4)), options.getJSONObject(3).getString("op4"));
				} 
				catch (JSONException e1) 
				{
					e1.printStackTrace();
					finish();
				}

				questionLayout.findViewWithTag("option_5").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
				
				customTextSize=true;
				break;
			}
			case 27:
				questionLayout=inflater.inflate(Layouts.theme27Landscape, null);
	
				customTextSize=false;
				break;
			
			case 33:
				questionLayout=inflater.inflate(Layouts.theme33Landscape, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
									
				customTextSize=true;
				break;
			
			case 34:
				customTextSize=true;
				
				questionLayout=inflater.inflate(Layouts.theme34Landscape, null);
				
				loadImageInto((ImageView)questionLayout.findViewById(ViewIds.questionImage), questionImage);
	
				limitLength((EditText)questionLayout.findViewById(ViewIds.answerEditText),Integer.parseInt(extra2));
				break;
	
			case 35:
				questionLayout=inflater.inflate(Layouts.theme35Landscape, null);
	
				limitLength((EditText)questionLayout.findViewById(ViewIds.answerEditText),Integer.parseInt(extra2));
								
				customTextSize=false;
				break;
	
			//Rating Template
			case 36:
			{
				questionLayout=inflater.inflate(Layouts.theme36Landscape, null);
				
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionFirst)).setText(extra2);
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionSecond)).setText(extra3);
	
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionFirst)).setTextColor(Color.parseColor(questionTextColor));
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionSecond)).setTextColor(Color.parseColor(questionTextColor));
				
				questionLayout.findViewWithTag("option_submit").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
				
				customTextSize=true;
				break;
			}
	
			case 37:
			{
				questionLayout=inflater.inflate(Layouts.theme37Landscape, null);
				
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionFirst)).setText(extra2);
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionSecond)).setText(extra3);
	
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionFirst)).setTextColor(Color.parseColor(questionTextColor));
				((TextView)questionLayout.findViewById(ViewIds.ratingCaptionSecond)).setTextColor(Color.parseColor(questionTextColor));
	
				questionLayout.findViewWithTag("option_submit").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
	
				customTextSize=true;
				break;
			}

			case 38:
			{
				String videoUrl=locationDir.getPath()+File.separator+videoName;
				videoPlayer=new VideoPlayerView(hostActivity,videoUrl);
				questionLayout=videoPlayer.view;
				
				customTextSize=false;
				break;
			}
			
			case 100:
				questionLayout=inflater.inflate(Layouts.theme100Landscape, null);
				
				customTextSize=false;
				break;
			
			case 101:
				questionLayout=inflater.inflate(Layouts.theme101Landscape, null);

				questionLayout.findViewWithTag("option_temp").setTag(buildOptionTag(extra1,optionsSequence,questionNo,themeNo,optionNextQues));
				customTextSize=false;
				break;
		
			default:{
				customTextSize=false;
				break;
			}
			}
		}
		
		//Attach necessary listeners according to question theme
		attachListeners(themeNo, questionLayout,numberOfOptions);
		
		ViewGroup questionLayoutContainer=(ViewGroup)questionLayout;
		
		//Exclusive Option Implementation
		if(themeNo==101 && !extra2.equalsIgnoreCase("NOT_SET") && !extra2.equalsIgnoreCase(""))
		{
			// Exclusive option for 101: extra2 plus one names the box, e.g. extra2 3 gives
			// option_4. This lookup must come before the tag loop below, which replaces the
			// option_N string tags with arrays.
			int optionCount = Integer.parseInt(extra2)+1;
			
			if(questionLayoutContainer.findViewWithTag("option_"+optionCount)!=null)
				{
				if(questionLayoutContainer.findViewWithTag("option_"+optionCount) instanceof CustomCheckBox)
				{
					CustomCheckBox currentCheckBox=(CustomCheckBox)questionLayoutContainer.findViewWithTag("option_"+optionCount);
					
					// uncheckExclusiveOption looks for exactly this content description.
					currentCheckBox.setContentDescription("exclusive_option");
					
					currentCheckBox.setOnClickListener(new CheckBoxClickListener(this, currentCheckBox, questionLayoutContainer));
				}
			}
		}
		
		//Set Question Text
		((TextView)questionLayout.findViewById(ViewIds.questionText)).setText(question);
		((TextView)questionLayout.findViewById(ViewIds.questionText)).setTextColor(Color.parseColor(questionTextColor));
		
		// Question text size is 1.5 or 2.1 times scaledSize, e.g. 15 or 21 with a scaledSize of
		// 10.
		if(customTextSize)
			((TextView)questionLayout.findViewById(ViewIds.questionText)).setTextSize(1.5f*DisplayUtils.scaledSize);
		else
			((TextView)questionLayout.findViewById(ViewIds.questionText)).setTextSize(2.1f*DisplayUtils.scaledSize);
	
		//Set Option Tag for all options
		try 
		{
			for(int j=0;j<optionsSequence.split(",").length;j++)
			{
				// Option tag layout: [0] option text opN, [1] the sequence entry, [2] the whole
				// sequence, [3] question number, [4] theme, [5] opNNextQ, [6] option_N, [7] to
				// [11] extra1 to extra5. With sequence 2,0,1, option_1 gets 2 in [1], so the
				// recorded index comes from the sequence, not the view position.
				String[] optionTag=new String[]
						{options.getJSONObject(j).getString("op"+(j+1)),optionsSequence.split(",")[j],optionsSequence,String.valueOf(questionNo),String.valueOf(themeNo),optionNextQues.getJSONObject(j).getString("op"+(j+1)+"NextQ"),"option_"+(j+1),extra1,extra2,extra3,extra4,extra5};
				
				// The same array goes on option_N and check_option_N; when option_N is absent the
				// exception also skips check_option_N and is ignored.
				try
				{
					questionLayout.findViewWithTag("option_"+(j+1)).setTag(optionTag);
					questionLayout.findViewWithTag("check_option_"+(j+1)).setTag(optionTag);
				}
				catch(Exception e)
				{
					
				}
			}
		} 
		catch (JSONException e1) 
		{
			e1.printStackTrace();
			finish();
		}

		// Option views beyond the question's options still hold their string tags: hide them.
		for(int j=optionsSequence.split(",").length+1;j<10;j++)
		{
			// For 3 options j runs from 4 to 9; only views still holding a plain string tag can
			// match.
			for(String unusedTag:new String[]{"option_"+j,"check_option_"+j})
			{
				View unused=questionLayout.findViewWithTag(unusedTag);
				if(unused!=null)
				{
					unused.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		//Set Custom Fonts
		setFonts(this, questionLayout);
				
		return questionLayout;
	}
	
	/**
	 * Adds template-specific behavior: rating colors and click handlers, text watchers, shared
	 * selection counters for check boxes, and for 100 and 101 it creates the option views
	 * themselves, one per option.
	 */
	private void attachListeners(int questionTemplateType, final View questionLayout, final int optionCount)
	{
		CheckBox cBox1;

		switch(questionTemplateType)
		{
		case 36: {
			//Rating scale
			String tagName;
				
			// Theme 36 uses rate_image_1 to 10 and theme 37 uses rate_image_0 to 10; each must
			// exist with a GradientDrawable background, which is recolored.
			for(int j=1;j<=10;j++)
			{
				tagName="rate_image_"+j;
	
				TextView imageTextRate=(TextView)questionLayout.findViewWithTag(tagName);
				
				GradientDrawable currentShape=(GradientDrawable) imageTextRate.getBackground().getCurrent();
				currentShape.setColor(Color.parseColor("#D63903"));
				
				imageTextRate.setOnClickListener(new RatingFromOneClickListener(questionLayout));
			}
				break;
		}
		
		case 37: {
			//Rating scale starting at 0
			String tagName;
				
			for(int j=0;j<=10;j++)
			{
				tagName="rate_image_"+j;
	
				TextView imageTextRate=(TextView)questionLayout.findViewWithTag(tagName);
				
				GradientDrawable currentShape=(GradientDrawable) imageTextRate.getBackground().getCurrent();
				currentShape.setColor(Color.parseColor("#D63903"));
				
				imageTextRate.setOnClickListener(new RatingFromZeroClickListener(questionLayout));
			}
				break;
		}

			case 27:
			case 35:
			case 34:
			case 33: {
				// Pan mode keeps the focused answer field in view when the keyboard opens.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				
				((EditText)questionLayout.findViewById(ViewIds.answerEditText)).addTextChangedListener(new InputTextWatcher(questionLayout));
				break;
			}
			case 15:
			case 16:
			case 17:
			{
				// One-element array, so every listener of this question shares and changes the
				// same count.
				final int selectedCount[] = {0};
				
				ViewGroup customViewGroup=(ViewGroup)questionLayout;
				
				int childCount=customViewGroup.getChildCount();
	
				// The last child starts invisible, and the boxes are children 1 to count-2, the
				// same range collectAnswer reads.
				customViewGroup.getChildAt(childCount-1).setVisibility(View.INVISIBLE);
				
				for(int j=1;j<childCount-1;j++)
				{		
					cBox1=(CheckBox)(customViewGroup.getChildAt(j));
					cBox1.setOnCheckedChangeListener(new DebugCheckCounterListener(selectedCount, questionLayout));		
				}
				break;	
			}	
	
			case 14:
			{
				final int selectedCount[] = {0};
				
				ViewGroup customViewGroup=(ViewGroup)questionLayout;
				
				int childCount=customViewGroup.getChildCount();
				
				for(int j=1;j<childCount-1;j++)
				{		
					cBox1=(CheckBox)(customViewGroup.getChildAt(j));
					cBox1.setOnCheckedChangeListener(new SelectionLimitListener(this, selectedCount, questionLayout));		
				}
	
				// For theme 14 the hidden view is fixed at child index 8.
				customViewGroup.getChildAt(8).setVisibility(View.INVISIBLE);
				break;	
			}
	
			case 26: {
				//Multiple Random Image Based Questions
				final int selectedCount[] = {0};
				cBox1=null;
	
				ViewGroup customViewGroup=(ViewGroup)questionLayout;
				
				customViewGroup.getChildAt(customViewGroup.getChildCount()-1).setVisibility(View.INVISIBLE);
				
				// Theme 26 uses exactly check_option_1 to 4.
				for(int j=1;j<5;j++)
				{		
					cBox1=(CheckBox)(questionLayout.findViewWithTag("check_option_"+(j)));
					cBox1.setOnCheckedChangeListener(new CheckCounterListener(selectedCount, questionLayout));		
				}
				break;
			}
			case 101:
			{
				//Check box options, one of which may be exclusive
				
				final int selectedCount[] = {0};
				cBox1=null;
								
				// Creates optionCount boxes tagged option_1 onward. Each is 5% of screen height
				// tall in portrait and 10% in landscape, e.g. 96 or 192 px on a 1920 px screen,
				// with 5 px below it.
				for(int j=1;j<optionCount+1;j++)
				{		
					cBox1=new CustomCheckBox(hostActivity);
									
					LinearLayout cBoxContainer=(LinearLayout)questionLayout.findViewById(ViewIds.optionsContainer);
					cBoxContainer.addView(cBox1);
					
					cBox1.setTag("option_"+(j));
	
					LinearLayout.LayoutParams layoutParams;
					
					if(portrait)
					{
						layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (DisplayUtils.screenHeight*5)/100);
					}
					else
					{
						layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (DisplayUtils.screenHeight*10)/100);

					}
					
					layoutParams.setMargins(0, 0, 0, 5);
					cBox1.setLayoutParams(layoutParams);
					
					cBox1.setOnCheckedChangeListener(new ActivityCheckCounterListener(this, selectedCount, questionLayout));		
				}
				break;
			}
	
			//Button options that move to the next question
			case 100:
			{
				// Buttons are 10% of screen height in both orientations, and each click goes
				// through NextQuestionClickListener.
				for(int j=1;j<optionCount+1;j++)
				{		
					CustomButton currentOption=new CustomButton(hostActivity);
									
					LinearLayout cBoxContainer=(LinearLayout)questionLayout.findViewById(ViewIds.optionsContainer);
					cBoxContainer.addView(currentOption);
					
					currentOption.setTag("option_"+(j));
	
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (DisplayUtils.screenHeight*10)/100);
					
					layoutParams.setMargins(0, 0, 0, 5);
					currentOption.setLayoutParams(layoutParams);
					
					currentOption.setOnClickListener(new NextQuestionClickListener(this));			
				}

				break;
			}
			default:
				break;
		}
	}
	
/**
 * Builds the 10-entry tag for a submit view: [0] extra1, [1] 0, [2] the sequence, [3] the question
 * number, [4] the theme and [5] the first option's next question, or -1 when that cannot be read.
 * The remaining entries stay null.
 */
private static String[] buildOptionTag(String extra1,String optionList,int questionNo, int themeType, JSONArray optionNextQues) 
	{
		String[] tagToSet=new String[10];
		
		tagToSet[0]=extra1;
		tagToSet[1]="0";
		tagToSet[2]=optionList;
		tagToSet[3]=String.valueOf(questionNo);
		tagToSet[4]=String.valueOf(themeType);
		tagToSet[5]="-1";
		
		try 
		{
			tagToSet[5]=optionNextQues.getJSONObject(0).getString("op1NextQ");
		}
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
		
		return tagToSet;
	}
	

	/**
	 * Static accessor used by other classes.
	 */
	public static RelativeLayout getSurveyContainer(JaldevelActivity hostActivity) 
	{
		return hostActivity.surveyContainer;
	}
	
	/**
	 * Consent accept handler. It restores the survey layout and builds everything again, since
	 * onCreate had already built the questions before showing the consent screen.
	 */
	public void startSurvey(View v)
	{
		setContentView(Layouts.surveyActivity);
		// The questions are built again below, so the player of the first build is freed.
		if(videoPlayer!=null)
			videoPlayer.release();
		
		initSurvey();
		showSurveyScreen(true);
	}				
	
	/**
	 * Reads surveyParams into fields, builds the request token and the head of surveyJson, sizes
	 * the fixed views and builds one flipper child per question. It runs in onCreate and again
	 * from startSurvey, each time on the views of the current layout.
	 */
	private void initSurvey() 
	{
		questionFlipper=(ViewFlipper)findViewById(ViewIds.questionFlipper);
		questionFlipper.setInAnimation(this,Anims.questionIn);
        questionFlipper.setOutAnimation(this, Anims.questionOut);
        questionFlipper.setPadding(padding, 0,padding, 0);
        
        // The in animation carries an AnimationToggleListener, so it runs along with every
        // question change.
        questionFlipper.getInAnimation().setAnimationListener(new AnimationToggleListener(this));
        
        hostActivity=this;
        
        questionTextColor=(String) surveyParams.get("qTextColor");
        optionTextColor=(String) surveyParams.get("oTextColor");
        buttonColor=(String) surveyParams.get("customBtnColor");
        backgroundColor=(String) surveyParams.get("customBgColor");
        rewardEnabled=(String) surveyParams.get("rewardEnable");
        rewardValue=(String) surveyParams.get("rewardValue");
        rewardCurrency=(String) surveyParams.get("rewardCurrency");
        
        // Any non-empty testToken turns test mode on.
        if(((String) surveyParams.get("testToken")).equalsIgnoreCase(""))
        {
        	testMode=false;
        }
        else
        {
        	testMode=true;
        }
        
        String surveyCadre=(String) surveyParams.get("surveyType");
        
        Date date= new Date();
		// The token text is the survey id, _00_ and the current timestamp, passed to
		// RequestUtils.encrypt with a fixed key; line breaks in the result are stripped so it fits
		// on one line in the JSON below.
		requestToken=RequestUtils.encrypt(((String) surveyParams.get("surveyId"))+"_00_"+new Timestamp(date.getTime()), "<token-encryption-key>");
		requestToken=requestToken.replaceAll("(\\r|\\n)+", "");
        
        // Static colors shared by every CustomButton, so they are set before any question is
        // built.
        CustomButton.buttonColor=buttonColor;
        CustomButton.textColor=optionTextColor;
        
        CustomCheckBox.textColor="#000000";
        
        // Opening brace plus six fields, each ending in a comma; finishSurvey appends the rest and
        // closes the object.
        surveyJson="{";
        surveyJson+="    \"surveyID\"        :   \""+(String) surveyParams.get("surveyId")+"\",";
        surveyJson+="   \"app_location\"    :   \""+appLocation+"\",";
        surveyJson+="   \"requestTokenId\"  :   \""+requestToken+"\",";
        surveyJson+="   \"rewardValue\"     :   \""+rewardValue+"\",";
        surveyJson+="   \"rewardCurrency\"  :   \""+rewardCurrency+"\",";
        surveyJson+="   \"surveyCadre\"     :   \""+surveyCadre+"\",";
        
        
        surveyContainer=(RelativeLayout)findViewById(ViewIds.surveyContainer);
        
        surveyContainer.setBackgroundColor(Color.parseColor(backgroundColor));
        
        ImageView closeButton=(ImageView)findViewById(ViewIds.closeButton);
        ViewGroup.LayoutParams params=closeButton.getLayoutParams();
        
        //Set Close Button Height/Width
        params.height=(DisplayUtils.screenHeight*5)/100;
        params.width=params.height;
        closeButton.setLayoutParams(params);
        
        params=questionFlipper.getLayoutParams();
        params.height=(DisplayUtils.screenHeight*90)/100;
        questionFlipper.setLayoutParams(params);
        
        TextView versionTag=(TextView)findViewById(ViewIds.versionTag);
        versionTag.setPadding(padding, 0, padding, 0);
        
        params=versionTag.getLayoutParams();
        params.height=(DisplayUtils.screenHeight*5)/100;		
        versionTag.setLayoutParams(params);
        versionTag.setTextSize(1.0f*DisplayUtils.scaledSize);
        
        inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        //Fails early when the question count is not a number
        Integer.parseInt((String) surveyParams.get("total_no_questions"));
        
        try
        {
        	questionDetails=new JSONArray((String) surveyParams.get("details"));
        }
        catch(JSONException e1)
        {
        	questionDetails=null;
        	e1.printStackTrace();
        }
        
        // Questions are added in array order, so flipper index i is question i+1, the mapping
        // showNextQuestion relies on. A question whose object cannot be read is skipped, which
        // shifts the later indexes.
        for(int x=0;x<questionDetails.length();x++)
        {		
        	try 
        	{       		
        		View questionFrame=buildQuestionView(questionDetails.getJSONObject(x));
        		questionFlipper.addView(questionFrame);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
        }
		
		//Demographics Enforcement Override
		String enforceRequirement=(String)surveyParams.get("enforceDemographics");

		// Both flags end up true exactly when enforceDemographics equals yes, ignoring case.
		if(enforceRequirement.equalsIgnoreCase("yes"))
		{
			demographicsEnforced=true;
		}
		else
		{
			demographicsEnforced=false;
		}

		if(demographicsEnforced)
		{
			demographicsActive=true;
		}
		else
		{
			demographicsActive=false;
		}
	}
	
	/**
	 * Starts the timers, notifies the listener, posts an impression request and slides the
	 * container in.
	 */
	private void showSurveyScreen(boolean overrideCheck)
	{	
		surveyStartTime=System.currentTimeMillis();
		questionStartTime=System.currentTimeMillis();
		
		if(surveyContainer!=null || overrideCheck)
		{		
			surveyListener.onSurveyShown();
        	
			
	        // The impression data becomes a query string, which is encrypted with a fixed key and
	        // posted as the single field q by a NoOpMessageHandler task.
	        Map params=new HashMap();	    
	    	params.put("purpose", "upload-survey-impression");
	        params.put("app_location", appLocation);
	    	params.put("survey_id", ""+(String) surveyParams.get("surveyId"));  
	    	params.put("publisher_key", prefs.getString("publisher_key", ""));
	    	params.put("app_id", prefs.getString("app_id", ""));
	    	params.put("country_code", prefs.getString("country_code", "NOT_SET"));
	    	
	    	String request=RequestUtils.buildQuery(params);
		
			request=RequestUtils.encrypt(request, "<request-encryption-key>");
	
			FormPostTask messageHandler=new NoOpMessageHandler();
			
			params.clear();
			params.put("q", request);
			
			messageHandler.params=params;
			messageHandler.execute(new String[]{"https://www.survey-service.example/api_sdk/api.php"});
			
			// Reports the survey state for this location to the controller as the string false.
			surveyController.updateSurveyState(JaldevelActivity.appLocation, "false");
        	// Slides in from 110% of screen width to the left, e.g. -1320 px on a 1200 px screen.
        	// A CustomSlideAnimation from 90 to 0 around the point at 90% width and 50% height
        	// runs with it, and both use animationDuration.
        	TranslateAnimation slideIn=new TranslateAnimation(-(110*(DisplayUtils.screenWidth))/100, 0, 0, 0);
			slideIn.setDuration(animationDuration);
			
			CustomSlideAnimation slide=new CustomSlideAnimation(slideOffset, 0, (90*DisplayUtils.screenWidth)/100, (50*DisplayUtils.screenHeight)/100);
			slide.setDuration(animationDuration);
			
        	// false lets each child animation keep its own interpolator.
        	AnimationSet set = new AnimationSet(false);
        	set.addAnimation(slide);
        	set.addAnimation(slideIn);
        	
        	surveyContainer.startAnimation(set);
			
			set.setAnimationListener(new PreviewAnimationListener(this));
		}
		
	}	
	
	/**
	 * Animates the container out and, unless cancelled, stores surveyJson, tells the listener the
	 * outcome and starts the upload. ViewRemovalAnimationListener receives the cancelled flag for
	 * the end of the animation.
	 */
	private void closeSurvey(final boolean survey_cancelled)
	{
		this.closing=true;
		
		if(surveyContainer!=null)
		{
        	// Mirror of the opening: moves right by 110% of screen width, with
        	// CustomSlideAnimation from 0 to -90 around 10% width and 50% height.
        	TranslateAnimation slideIn=new TranslateAnimation(0, (110*(DisplayUtils.screenWidth))/100, 0, 0);
			slideIn.setDuration(animationDuration);
			
			CustomSlideAnimation slide=new CustomSlideAnimation(0, -(slideOffset), (10*DisplayUtils.screenWidth)/100, (50*DisplayUtils.screenHeight)/100);
			slide.setDuration(animationDuration);
						
        	AnimationSet set = new AnimationSet(false);
        	set.addAnimation(slide);
        	set.addAnimation(slideIn);
			
        	surveyContainer.startAnimation(set);
        	
        	set.setAnimationListener(new ViewRemovalAnimationListener(this,survey_cancelled));
        	
        	if(!survey_cancelled)
			{
        		SharedPreferences.Editor prefsEditor = prefs.edit();
        		
        		String surveyStack = prefs.getString("pending_survey_string", "");
			
				// Pending results are kept as a comma-joined list only when save_pending_surveys
				// is not no; otherwise the stored value is replaced. E.g. {a} followed by {b}
				// gives {a},{b}.
				if (surveyStack.equals("") || prefs.getString("save_pending_surveys", "no").equalsIgnoreCase("no")) 
				{
					surveyStack = surveyJson;
				} 
				else
				{
					surveyStack += "," + surveyJson;
				}
				
				prefsEditor.putString("pending_survey_string", surveyStack);
				prefsEditor.commit();
				
				// A disqualified user gets the reward values only when rewards are on, else 0 and
				// an empty currency; both calls pass requestToken.
				if(userDisqualified)
				{
					if(rewardEnabled.equalsIgnoreCase("yes"))
					{
						surveyListener.onUserDisqualified(Integer.parseInt(rewardValue), rewardCurrency, requestToken);
					}
					else
					{
						surveyListener.onUserDisqualified(0,"",requestToken);
					}
				}
				else
				{
					if(rewardEnabled.equalsIgnoreCase("yes"))
					{
						// rewardValue must parse as an int when rewards are on; the parsed value
						// is not used further.
						Integer.parseInt(rewardValue);
						surveyListener.onSurveyCompleted();
					}
					else
					{
						surveyListener.onSurveyCompleted();
					}
				}
				
				// With show_upload_popup absent or no, the controller uploads directly; otherwise
				// a non-cancelable progress dialog is shown and uploadSurvey runs.
				if(prefs.getString("show_upload_popup", "no").equalsIgnoreCase("no"))
				{
					SurveyController.uploadResponse(hostActivity,appLocation,rewardValue,rewardCurrency,requestToken,rewardEnabled, userDisqualified);
				}
				else
				{
					uploadDialog.setTitle("Uploading");
					uploadDialog.setMessage("Please wait while we upload your response");
					uploadDialog.show();
					
					uploadSurvey();
				}				
			}
		}
	}
	
	/**
	 * Replaces any filters on the field with a single length limit; e.g. 4 allows at most four
	 * characters.
	 */
	private static void limitLength(EditText questionText, int length)
	{
		questionText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
	}
	
	/**
	 * Highlights the tapped one of age_range_1 to 6, matching views by tag. It keeps the text
	 * before the first hyphen with + removed, e.g. 25-34 gives 25 and 55+ gives 55.
	 */
	public void selectedAgeRange(View v)
	{
		scrollToView(v);
		
		View questionLayout=(View)v.getParent().getParent();
		
		for(int x=1;x<=6;x++)
		{
			TextView currentButton=(TextView)questionLayout.findViewWithTag("age_range_"+x);

			if(v.getTag().equals(currentButton.getTag()))
			{
				currentButton.setBackgroundResource(Drawables.ageRangeSelected);
				currentButton.setTextColor(Color.WHITE);
				
				ageRange=currentButton.getText().toString().split("-")[0];
				ageRange=ageRange.replace("+", "");
			}
			else
			{
				currentButton.setBackgroundResource(Drawables.ageRangeNormal);
				currentButton.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * Same pattern over qualification_bt_1 to 5, storing the full button text.
	 */
	public void selectedQualification(View v)
	{
		View questionLayout=(View)v.getParent();
		
		scrollToView(v);
		
		for(int x=1;x<=5;x++)
		{
			TextView currentButton=(TextView)questionLayout.findViewWithTag("qualification_bt_"+x);
			
			if(v.getTag().equals(currentButton.getTag()))
			{
				currentButton.setBackgroundResource(Drawables.qualificationSelected);
				currentButton.setTextColor(Color.WHITE);
				
				qualification=currentButton.getText().toString();
			}
			else
			{
				currentButton.setBackgroundResource(Drawables.qualificationNormal);
				currentButton.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * Switches between the female and male options by view id, moves the marker image to the first
	 * or second position and stores f or m; other ids change nothing.
	 */
	public void toggleGenderImages(View v)
	{
		int clickedId=v.getId();
	
		scrollToView(v);
		
		View questionLayout=(View)v.getParent();
		
		TextView femaleText=(TextView)questionLayout.findViewById(ViewIds.femaleText);
		ImageView femalePic=(ImageView)questionLayout.findViewById(ViewIds.femaleImage);
		
		
		TextView maleText=(TextView)questionLayout.findViewById(ViewIds.maleText);
		ImageView malePic=(ImageView)questionLayout.findViewById(ViewIds.maleImage);
		
		ImageView otherPic=(ImageView)questionLayout.findViewById(ViewIds.genderMarker);
	
	
		if(clickedId==ViewIds.femaleOption)
		{
			femalePic.setImageResource(Drawables.femaleSelected);
			femaleText.setTextColor(Color.parseColor("#D63903"));
	
			malePic.setImageResource(Drawables.maleNormal);
			maleText.setTextColor(Color.GRAY);
			
			otherPic.setImageResource(Drawables.selectionMarkerFirst);
			
			gender="f";
		}
		else if(clickedId==ViewIds.maleOption)
		{
			malePic.setImageResource(Drawables.maleSelected);
			maleText.setTextColor(Color.parseColor("#D63903"));
	
			femalePic.setImageResource(Drawables.femaleNormal);
			femaleText.setTextColor(Color.GRAY);
	
			otherPic.setImageResource(Drawables.selectionMarkerSecond);
			
			gender="m";
		}
	}
	
/**
 * Same pattern as the gender toggle, storing unmarried or married.
 */
public void toggleMaritalStatusImages(View v)
{
	scrollToView(v);
	
	int clickedId=v.getId();
	
	View questionLayout=(View)v.getParent();
	
	TextView unmarriedText=(TextView)questionLayout.findViewById(ViewIds.unmarriedText);
	ImageView unmarriedPic=(ImageView)questionLayout.findViewById(ViewIds.unmarriedImage);
	
	
	TextView marriedText=(TextView)questionLayout.findViewById(ViewIds.marriedText);
	ImageView marriedPic=(ImageView)questionLayout.findViewById(ViewIds.marriedImage);
	
	ImageView otherPic=(ImageView)questionLayout.findViewById(ViewIds.maritalMarker);


	if(clickedId==ViewIds.unmarriedOption)
	{
		
		unmarriedPic.setImageResource(Drawables.unmarriedSelected);
		unmarriedText.setTextColor(Color.parseColor("#D63903"));
	
		marriedPic.setImageResource(Drawables.marriedNormal);
		marriedText.setTextColor(Color.GRAY);
		
		otherPic.setImageResource(Drawables.selectionMarkerFirst);
		
		maritalStatus="unmarried";
		
	}
	else if(clickedId==ViewIds.marriedOption)
	{
		
		marriedPic.setImageResource(Drawables.marriedSelected);
		marriedText.setTextColor(Color.parseColor("#D63903"));
	
		unmarriedPic.setImageResource(Drawables.unmarriedNormal);
		unmarriedText.setTextColor(Color.GRAY);

		otherPic.setImageResource(Drawables.selectionMarkerSecond);
		
		maritalStatus="married";
	}

}
	
/**
 * Same pattern as the gender toggle, storing fourwheeler or twowheeler.
 */
public void toggleVehicleImages(View v)
{
	int clickedId=v.getId();
	
	scrollToView(v);
	
	View questionLayout=(View)v.getParent();
	
	TextView fourWheelerText=(TextView)questionLayout.findViewById(ViewIds.fourWheelerText);
	ImageView	fourWheelerPic=(ImageView)questionLayout.findViewById(ViewIds.fourWheelerImage);

	TextView twoWheelerText=(TextView)questionLayout.findViewById(ViewIds.twoWheelerText);
	ImageView twoWheelerPic=(ImageView)questionLayout.findViewById(ViewIds.twoWheelerImage);

	ImageView otherPic=(ImageView)questionLayout.findViewById(ViewIds.vehicleMarker);
	
	if(clickedId==ViewIds.fourWheelerOption)
	{
		fourWheelerPic.setImageResource(Drawables.fourWheelerSelected);
		fourWheelerText.setTextColor(Color.parseColor("#D63903"));
	
		twoWheelerPic.setImageResource(Drawables.twoWheelerNormal);
		twoWheelerText.setTextColor(Color.GRAY);
			
		otherPic.setImageResource(Drawables.selectionMarkerFirst);
		
		vehicleType="fourwheeler";
	}
	else if(clickedId==ViewIds.twoWheelerOption)
	{
		twoWheelerPic.setImageResource(Drawables.twoWheelerSelected);
		twoWheelerText.setTextColor(Color.parseColor("#D63903"));
	
		fourWheelerPic.setImageResource(Drawables.fourWheelerNormal);
		fourWheelerText.setTextColor(Color.GRAY);
	
		otherPic.setImageResource(Drawables.selectionMarkerSecond);
		
		vehicleType="twowheeler";
	}

	
}
	
	/**
	 * On the survey screen, back closes as cancelled and releases the video; on any other content
	 * the default back behavior applies.
	 */
	@Override
	public void onBackPressed()
	{
		//If survey window is still open (its container is the content, not replaced by the consent screen)
		if(surveyContainer!=null && surveyContainer.getParent()!=null)
		{
			surveyListener.onSurveyClosed();
			this.closeSurvey(true);
			
			try
			{
				if(videoPlayer!=null)
				{
					videoPlayer.release();
				}
			}
			catch(Exception e)
			{
				
			}
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	/**
	 * Order matters here: padding, locationDir and portrait are set before initSurvey builds the
	 * questions, because layouts, images and videos depend on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Preferences are opened through currentActivity under a fixed file name in private mode.
		prefs=currentActivity.getSharedPreferences(
				"com.survey.one.library.shared.preference",
				Context.MODE_PRIVATE);
		
		touchOverlay=new RelativeLayout(this);
		touchOverlay.setLayoutParams(DisplayUtils.createLayoutParams(DisplayUtils.screenWidth, DisplayUtils.screenHeight));
		
		// Kept hidden until closeSurvey needs it for the upload popup.
		uploadDialog= new ProgressDialog(this);
		uploadDialog.setCancelable(false);
		uploadDialog.setCanceledOnTouchOutside(false);
		uploadDialog.hide();
		
		DisplayUtils.initDisplay(this);
					
		setContentView(Layouts.surveyActivity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        padding=(DisplayUtils.screenWidth*3)/100;
        
        contextWrapper=new ContextWrapper(getApplicationContext());
        locationDir=contextWrapper.getDir("location_"+appLocation, Context.MODE_PRIVATE);
        
        rotation=getWindowManager().getDefaultDisplay().getRotation();
        
        // Rotation 0 or 180 counts as portrait; 90 and 270 leave portrait false.
        if(rotation==Surface.ROTATION_0 || rotation==Surface.ROTATION_180)
        {
        	portrait=true;
        }
        
        initSurvey();
        
        String incentiveMsgDisplay=prefs.getString("incentiveConfirmationDisplay", "true");

        
        // With rewards on and incentiveConfirmationDisplay still true, a consent screen replaces
        // the content and the survey waits for startSurvey or declineSurvey; otherwise it opens at
        // once.
        if(rewardEnabled.equalsIgnoreCase("yes") && incentiveMsgDisplay.equalsIgnoreCase("true"))
    	{
    		View incentiveConsentFrame;
    		
    		if(portrait)
    		{
    			incentiveConsentFrame=inflater.inflate(Layouts.incentiveConsentPortrait, null);
    		}
    		else
    		{
    			incentiveConsentFrame=inflater.inflate(Layouts.incentiveConsentLandscape, null);

    		}
			((TextView)incentiveConsentFrame.findViewById(ViewIds.questionText)).setText("Would you like to answer a short survey of "+questionFlipper.getChildCount()+" questions and earn "+rewardValue+" free "+rewardCurrency+" ?");
			((TextView)incentiveConsentFrame.findViewById(ViewIds.questionText)).setTextSize(1.2f*DisplayUtils.scaledSize);
			((TextView)incentiveConsentFrame.findViewById(ViewIds.questionText)).setTypeface(DisplayUtils.typeface);
	
			((TextView)incentiveConsentFrame.findViewById(ViewIds.consentActionPrimary)).setTextSize(1.2f*DisplayUtils.scaledSize);
			((TextView)incentiveConsentFrame.findViewById(ViewIds.consentActionPrimary)).setTypeface(DisplayUtils.typeface);

			((TextView)incentiveConsentFrame.findViewById(ViewIds.consentActionSecondary)).setTextSize(1.2f*DisplayUtils.scaledSize);
			((TextView)incentiveConsentFrame.findViewById(ViewIds.consentActionSecondary)).setTypeface(DisplayUtils.typeface);
			
			setContentView(incentiveConsentFrame,DisplayUtils.createLayoutParams(DisplayUtils.screenWidth, DisplayUtils.screenHeight));
    	}
    	else
    	{
    		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    		showSurveyScreen(false);
    	}
        
        // The overlay is added even when the consent screen is shown; startSurvey inflates a fresh
        // layout and does not add it again.
        touchOverlay.setOnTouchListener(new TouchListener(this));
        surveyContainer.addView(touchOverlay);
	}
	
	@Override
 	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	/**
	 * Completes surveyJson and hands over to closeSurvey(false). It runs only after recordAnswer
	 * has appended an entry, so questionsJson has a trailing comma to drop.
	 */
	private void finishSurvey()
	{
		// From here on the window takes no touches, so no further input reaches the survey while
		// it closes.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    	
		long surveyTime=System.currentTimeMillis()-surveyStartTime;
		
		// E.g. a,b, becomes "questions":[a,b], which is followed by the disqualified flag, the
		// total time in ms and the closing brace.
		questionsJson=questionsJson.substring(0, questionsJson.length()-1);
		questionsJson="\"questions\":["+questionsJson+"],";
    	
		surveyJson+=questionsJson;
    	surveyJson+="\"userDisqualified\":\""+userDisqualified+"\",";
    	surveyJson+="\"surveyTime\":\""+surveyTime+"\"}";
		
		//Count completed surveys unless in test mode
        int sCounter = prefs.getInt("user_counter", 0);
		
        // user_counter counts finished surveys unless the testMode parameter equals 1; this
        // parameter is separate from the testMode field.
        if(!((String) surveyParams.get("testMode")).equalsIgnoreCase("1"))
        {		
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("user_counter", sCounter + 1);
			prefsEditor.commit();
        }
		
		// In test mode the result stored by closeSurvey is empty.
		if(testMode)
		{
			surveyJson="";
		}
		closeSurvey(false);
	}
	
	/**
	 * Decline handler on the consent screen; it closes the activity without showing the survey.
	 */
	public void declineSurvey(View v)
	{
		finish();
		return;
	}
	
	/**
	 * Checks gender, age, marital status, vehicle and qualification in that order and shows one
	 * toast for the first missing item; with all five set it saves them and finishes.
	 */
	public void finishSurveyAfterDemographicsScreen(View v)
	{
		if(gender.equalsIgnoreCase("NOT_SET"))
		{
			Toast.makeText(hostActivity, "Please select your gender before moving forward", Toast.LENGTH_LONG).show();
		}
		else
		{
			if(ageRange.equalsIgnoreCase("NOT_SET"))
			{
				Toast.makeText(hostActivity, "Please select your age bracket before moving forward", Toast.LENGTH_LONG).show();
			}
			else
			{
				if(maritalStatus.equalsIgnoreCase("NOT_SET"))
				{
					Toast.makeText(hostActivity, "Please select your marital status before moving forward", Toast.LENGTH_LONG).show();
				}
				else
				{
					if(vehicleType.equalsIgnoreCase("NOT_SET"))
					{
						Toast.makeText(hostActivity, "Please select the type of vehichle you own before moving forward", Toast.LENGTH_LONG).show();
					}
					else
					{
						if(qualification.equalsIgnoreCase("NOT_SET"))
						{
							Toast.makeText(hostActivity, "Please select your education qualification before moving forward", Toast.LENGTH_LONG).show();
						}
						else
						{
							//Save demographics to shared preferences
							SharedPreferences.Editor prefsEditor = prefs.edit();
							prefsEditor.putString("gender", gender);
							prefsEditor.putString("age", ageRange);
							prefsEditor.putString("marital", maritalStatus);
							prefsEditor.putString("vehicle", vehicleType);
							prefsEditor.putString("qualification", qualification);
							prefsEditor.commit();
							
							finishSurvey();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Resets tick_1 to 6 and marks the tapped one. The number after the underscore in its tag,
	 * e.g. 4 from tick_4, becomes favoriteHeadline.
	 */
	public void checkmarkSelected(View v)
	{		
		RelativeLayout parentFrame = (RelativeLayout)v.getParent();
	
		for(int x=1;x<7;x++)
		{
			ImageView currentImg=(ImageView)parentFrame.findViewWithTag("tick_"+x);
	
			currentImg.setImageResource(Drawables.tickUnselected);
		}
	
		((ImageView)v).setImageResource(Drawables.tickSelected);
		
		String[] splitted=v.getTag().toString().split("_");
		
		favoriteHeadline=Integer.parseInt(splitted[1]);
	}	
	
	/**
	 * Scrolls the demographics scroll view to the row named by the tapped view's content
	 * description. The layout is taken as five parents up from the view, and any failure inside
	 * the try is ignored.
	 */
	private static void scrollToView(final View view) 
	{
	    View questionLayout=(View)view.getParent().getParent().getParent().getParent().getParent();
	    
	    try
	    {
	    	ScrollView parent = ((ScrollView) questionLayout.findViewById(ViewIds.questionScrollView));
		    final String rowTag=(String)view.getContentDescription();	
		    	    
		    parent.setSmoothScrollingEnabled(true);
		    
		    final View row = questionLayout.findViewWithTag(rowTag);
		  
		    // This is the top minus half the row height, e.g. top 800 and bottom 1000 give -100 +
		    // 800 = 700.
		    final int scrollAmount=((row.getTop()-row.getBottom())/2)+row.getTop();
		    
		    // Animates the horizontal scroll to 0 and the vertical scroll to that amount together
		    // over 500 ms.
		    ObjectAnimator xScroll = ObjectAnimator.ofInt(parent, "scrollX", 0);
		    ObjectAnimator yScroll = ObjectAnimator.ofInt(parent, "scrollY", scrollAmount);

		    AnimatorSet animators = new AnimatorSet();
		    animators.setDuration( 500 );
		    animators.playTogether(xScroll, yScroll);
		    animators.addListener(new ScrollEndListener());
		    animators.start();
	    }
	    catch(Exception e)
	    {
	    	
	    }
	}

	/**
	 * Hands the pending results to UploadResultCallback; closeSurvey calls this when the upload
	 * dialog is shown.
	 */
	public final void uploadSurvey()
	{
		UploadResultCallback uploader=new UploadResultCallback(this, hostActivity);
        uploader.uploadPending();
        
	}
	
	/**
	 * Only the portrait flag changes; views already built keep their layout, and the flag affects
	 * views built later, such as the demographics screen.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	  super.onConfigurationChanged(newConfig);
	  
	  if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	  {
		  portrait=false;
	  }
	  else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	  {
		  portrait=true;
	  }
	  
	}
	
	/**
	 * Static accessor for the closing flag.
	 */
	public static boolean isClosing(JaldevelActivity jaldevelActivity)	
	{
		return jaldevelActivity.closing;
	}
	
	/**
	 * Sets the closing flag and returns the new value.
	 */
	public static boolean setClosing(JaldevelActivity jaldevelActivity,boolean status)	
	{
		jaldevelActivity.closing=status;
		
		return jaldevelActivity.closing;
	}
	
	/**
	 * Decodes a file from locationDir by name; when the file is missing or cannot be decoded,
	 * BitmapFactory returns null and the view is left without an image.
	 */
	private void loadImageInto(ImageView viewToLoad,String imageNameAsString)
	{
		String imagePath=(locationDir.getPath()+File.separator+imageNameAsString);		
		
		Bitmap b = BitmapFactory.decodeFile(imagePath);
		viewToLoad.setImageBitmap(b);
	}
	
	/**
	 * Toggles the check box that matches a tapped image. Tag [6] is option_N, but only its last
	 * character is read, so N is a single digit. The box is child N+4 of the parent, e.g. option_2
	 * gives child 6.
	 */
	public void setImageCheckUncheck(View v)
	{
		
		String[] imageToQuestionData=(String[])v.getTag();
		String responseToQuestion=imageToQuestionData[6];
		CheckBox cBox1;
		
				
		int option=Integer.parseInt(responseToQuestion.substring(responseToQuestion.length()-1, responseToQuestion.length()));
		
		cBox1=(CheckBox)((RelativeLayout)v.getParent()).getChildAt(option+4);
		
		if(cBox1.isChecked())
		{
			cBox1.setChecked(false);
		}
		else{
			cBox1.setChecked(true);
		}
	}
	
	/**
	 * Clears every checked CustomCheckBox among the direct children; boxes nested deeper are not
	 * reached.
	 */
	public static void uncheckAllBoxes(ViewGroup customViewGroup)
	{
		int childCount=customViewGroup.getChildCount();
		
		for(int j=0;j<childCount;j++)
		{			
	
			if(customViewGroup.getChildAt(j) instanceof CustomCheckBox)
			{
				CustomCheckBox currentBox=((CustomCheckBox)customViewGroup.getChildAt(j));
				
				if(currentBox.isChecked())
				{
					currentBox.setChecked(false);
				}
			}
		}
	}
	
	/**
	 * Called for a box being checked. Unless that box is the exclusive one, the first exclusive
	 * box among the direct children is cleared and the search stops. Checking the exclusive box
	 * itself changes nothing here.
	 */
	public static void uncheckExclusiveOption(CheckBox cBox1, ViewGroup questionLayoutContainer)
	{
		if(cBox1.getContentDescription()!=null &&  cBox1.getContentDescription().equals("exclusive_option"))
		{
			return;
		}
		
		int childCount=questionLayoutContainer.getChildCount();
		
		for(int j=0;j<childCount;j++)
		{			
	
			if(questionLayoutContainer.getChildAt(j) instanceof CustomCheckBox)
			{
				CustomCheckBox currentBox=((CustomCheckBox)questionLayoutContainer.getChildAt(j));
				
				if(currentBox.getContentDescription()!=null && currentBox.getContentDescription().equals("exclusive_option"))
				{
					if(currentBox.isChecked())
					{
						currentBox.setChecked(false);
					}
					
					return;
				}
			}
		}
	}
	
	/**
	 * Returns true, after a toast, only when the number lies outside minVal to maxVal and no
	 * warning was shown for this field before; the field's content description records that. E.g.
	 * with range 1 to 10 and input 12, the first call returns true and later calls return false.
	 * Text that is not a number makes parseFloat throw and gives false.
	 */
	private boolean warnIfOutOfRange(EditText editText, float minVal, float maxVal,String warning)
	{
		try
		{
			String numberEntered=editText.getText().toString().trim();
			
			float value=Float.parseFloat(numberEntered);
			
			boolean previouslyShown=false;
			
			if(editText.getContentDescription()!=null && editText.getContentDescription().equals("Warning Shown"))
			{
				previouslyShown=true;
			}
			
			if((value>maxVal || value <minVal) && !previouslyShown)
			{
				editText.setContentDescription("Warning Shown");
				
				Toast toast = Toast.makeText(hostActivity, warning, Toast.LENGTH_LONG);
				// The toast sits at the bottom, lifted by 15% of screen height.
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (DisplayUtils.screenHeight*15)/100);
				toast.show();
				
				return true;
			}
		}
		catch(Exception e)
		{
			
		}
		
		return false;

	}
	
}
