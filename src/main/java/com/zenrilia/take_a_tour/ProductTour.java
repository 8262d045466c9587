/*
 * Runs an onboarding tour: a ViewPager of pages with a circle indicator, plus a layer of
 * ImageViews in a RelativeLayout that slide and change drawable as the user swipes. onCreate first
 * fits an image area to the screen and converts every stored reference-layout coordinate and size
 * into pixels in place. It then creates and places the images, and only after that attaches the
 * adapter, indicator and page listener. The activity is its own PageTransformer: transformPage
 * reads each page's numeric tag and moves the shared images by interpolating between converted
 * points with the page's scroll position.
 */
package com.zenrilia.take_a_tour;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zenrilia.views.CirclePageIndicator;

import in.freebapp.R;

/**
 * Implements both PageTransformer and OnClickListener, so transformPage and onClick can reach the
 * image fields directly.
 */
public class ProductTour extends AppCompatActivity implements ViewPager.PageTransformer, View.OnClickListener
{
	Context context;
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;

	private RelativeLayout onBoardingContainer;

	private ImageView rs30Image;
	private ImageView offerImage;
	private ImageView download1Image;
	private ImageView rupee30Image;

	private ImageView rupee100Image;
	ImageView accountImage;
	ImageView mobileNumberImage;
	ImageView rupee50GreenImage;
	ImageView rupee235Image;
	ImageView rupee115Image;
	ImageView rupee265Image;

	/**
	 * Scratch values written and read only inside transformPage; they carry no meaning between
	 * calls.
	 */
	private float currentX;
	private float currentOffsetX;
	private float currentY;
	private TextView skipButton;

	private int screenWidth;
	private int screenHeight;
	TextView getStartedButton;

	/**
	 * Image sizes in reference-layout units; onCreate rescales each one in place by the image
	 * area's width or height ratio.
	 */
	private int rs30Width=128;
	private int rs30Height=128;
	private int offerWidth=136;
	private int offerHeight=136;
	private int download1Width=136;
	private int download1Height=136;
	private int mobileWidth=320;
	private int mobileHeight=76;
	private int accountWidth=360;
	private int accountHeight=76;
	private int rupee30Width=74;
	private int rupee30Height=74;
	private int rupee50GreenWidth=112;
	private int rupee50GreenHeight=96;
	private int rupee100Width=96;
	private int rupee100Height=74;
	/**
	 * Size in pixels of the area that the reference layout is mapped onto, computed in onCreate.
	 */
	private int imageAreaWidth;
	private int imageAreaHeight;
	/**
	 * Points in a reference layout. onCreate overwrites each one with its pixel position, so they
	 * hold screen coordinates only after that method has run. The names pair start, mid, end, alt
	 * and final points that transformPage interpolates between.
	 */
	private float rs30StartX=1060;
	private float rs30StartY=1180;
	private float rs30EndX=1060;
	private float rs30EndY=745;
	private float offerStartX=316;
	private float offerEndX=650;
	private float rupee30StartX=1090;
	private float rupee30EndX=1070.9F;
	private float rupee30StartY=767;
	private float rupee30EndY=460;
	private float rupee30AltStartX=452;
	private float rupee30AltStartY=1050;
	private float rupee30AltEndX=1079;
	private float rupee30AltEndY=1030;
	private float rupee100StartX=1070.9F;
	private float rupee100StartY=460;
	private float rupee100EndX=962;
	private float rupee100EndY=1148;
	private float rupee235StartX=1070;
	private float rupee235EndX=1219;
	private float download1EndX=650;
	private float download1EndY=745;
	private float download1StartX=669;
	private float download1StartY=756;
	private float download1AltX=655;
	private float download1AltY=1255;
	private float rupee30MidX=1070.9F;
	private float rupee30MidY=460.0F;
	private float rupee30LateX=455;
	private float rupee30LateY=1050;
	private float rupee100MidX=962;
	private float rupee100MidY=1148;
	private float accountStartX=325;
	private float accountStartY=1156;
	private float accountEndX=319;
	private float accountEndY=1199;
	private float mobileStartX=335;
	private float mobileStartY=940;
	private float mobileEndX=422;
	private float mobileEndY=1005;
	private float rupee50StartX=948;
	private float rupee50StartY=779;
	private float rupee100FinalX=1070;
	private float rupee100FinalY=460;
	private float rupee235FinalX=1070;
	private float rupee235FinalY=460;
	private float rupee265FinalX=1070;
	private float rupee265FinalY=460;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freee_btake_tour);
		context=this;

		skipButton=(TextView)findViewById(R.id.skipButton);
		// Skip is hidden from the start, though a click listener is still attached at the end of
		// onCreate.
		skipButton.setVisibility(View.GONE);
		getStartedButton=(TextView)findViewById(R.id.getStarted);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Display display=getWindowManager().getDefaultDisplay();
		Point point=new Point();
		display.getSize(point);
		screenWidth=point.x;
		screenHeight=point.y;

		// Fit the area to 70% of the screen height with a height-to-width ratio of 1.188223, then
		// cap the width at 80% of the screen. On a 1080x1920 screen, 0.7*1920/1.188223 is about
		// 1131, which is over the 864 cap, so the width becomes 864 and the height becomes
		// round(864*1.188223) = 1027.
		imageAreaWidth=Math.round(((0.7F*screenHeight)/1.188223F));

		if(imageAreaWidth>(int)(screenWidth*0.8))
		{
			imageAreaWidth=(int)(screenWidth*0.8);
			imageAreaHeight=Math.round(imageAreaWidth*1.188223F);
		}
		else
		{
			// In the uncapped case the height is taken straight from 70% of the screen and the
			// width stays as computed.
			imageAreaHeight=Math.round(screenHeight*0.7F);
		}

		// Centres the area horizontally: (1080-864)/2 = 108 in the example above.
		float imageAreaOffsetX=(screenWidth-imageAreaWidth)/2.0F;
		// 30 dp converted to pixels with +0.5 rounding, for example 90 at density 3; it takes the
		// place of the reference layout's vertical offset of 175.
		float imageOffsetY=(int)(30*getResources().getDisplayMetrics().density+0.5F);
		// Pixels per reference unit. These are used only for the image sizes below, while the
		// coordinate lines repeat the same division inline.
		float imagesWidthLayoutRatio=imageAreaWidth/1007.0F;
		float imageHeightLayoutRatio=imageAreaHeight/1196.0F;

		// Coordinates are given for a 1007x1196 reference layout (offset by 216.5, 175) and are mapped onto the image area
		rs30StartX=Math.round(imageAreaWidth*((rs30StartX-216.5F)/1007.0F)+imageAreaOffsetX);
		// Y uses the height and 1196 instead: 1027*(1005/1196)+90 is about 953.
		rs30StartY=Math.round(imageAreaHeight*((rs30StartY-175.0F)/1196.0F)+imageOffsetY);

		// Some lines multiply before dividing; the result is the same mapping up to float
		// rounding.
		rs30EndX=Math.round(imageAreaWidth*(rs30EndX-216.5F)/1007.0F+imageAreaOffsetX);
		rs30EndY=Math.round(imageAreaHeight*((rs30EndY-175.0F)/1196.0F)+imageOffsetY);

		offerStartX=Math.round(imageAreaWidth*((offerStartX-216.5F)/1007.0F)+imageAreaOffsetX);

		offerEndX=Math.round(imageAreaWidth*(offerEndX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee30EndX=Math.round(imageAreaWidth*(rupee30EndX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee30StartX=Math.round(imageAreaWidth*(rupee30StartX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee30EndY=Math.round(imageAreaHeight*((rupee30EndY-175.0F)/1196.0F)+imageOffsetY);

		rupee30StartY=Math.round(imageAreaHeight*((rupee30StartY-175.0F)/1196.0F)+imageOffsetY);

		download1StartX=Math.round(imageAreaWidth*(download1StartX-216.5F)/1007.0F+imageAreaOffsetX);

		download1StartY=Math.round(imageAreaHeight*((download1StartY-175.0F)/1196.0F)+imageOffsetY);

		rupee30MidX=Math.round(imageAreaWidth*(rupee30MidX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee30MidY=Math.round(imageAreaHeight*((rupee30MidY-175.0F)/1196.0F)+imageOffsetY);

		rupee30LateX=Math.round(imageAreaWidth*(rupee30LateX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee30LateY=Math.round(imageAreaHeight*((rupee30LateY-175.0F)/1196.0F)+imageOffsetY);

		rupee100StartX=Math.round(imageAreaWidth*(rupee100StartX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee100StartY=Math.round(imageAreaHeight*((rupee100StartY-175.0F)/1196.0F)+imageOffsetY);

		rupee100EndX=Math.round(imageAreaWidth*(rupee100EndX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee100EndY=Math.round(imageAreaHeight*((rupee100EndY-175.0F)/1196.0F)+imageOffsetY);

		rupee100MidX=Math.round(imageAreaWidth*(rupee100MidX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee100MidY=Math.round(imageAreaHeight*((rupee100MidY-175.0F)/1196.0F)+imageOffsetY);

		rupee235StartX=Math.round(imageAreaWidth*(rupee235StartX-216.5F)/1007.0F+imageAreaOffsetX);

		// Mapped with the vertical formula; transformPage reads this field as a Y coordinate for
		// rupee100Image on page 3.
		rupee235EndX=Math.round(imageAreaHeight*((rupee235EndX-175.0F)/1196.0F)+imageOffsetY);

		mobileStartX=Math.round(imageAreaWidth*(mobileStartX-216.5F)/1007.0F+imageAreaOffsetX);

		mobileStartY=Math.round(imageAreaHeight*((mobileStartY-175.0F)/1196.0F)+imageOffsetY);

		mobileEndX=Math.round(imageAreaWidth*(mobileEndX-216.5F)/1007.0F+imageAreaOffsetX);

		mobileEndY=Math.round(imageAreaHeight*((mobileEndY-175.0F)/1196.0F)+imageOffsetY);

		rupee50StartX=Math.round(imageAreaWidth*(rupee50StartX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee50StartY=Math.round(imageAreaHeight*((rupee50StartY-175.0F)/1196.0F)+imageOffsetY);

		accountStartX=Math.round(imageAreaWidth*(accountStartX-216.5F)/1007.0F+imageAreaOffsetX);

		accountStartY=Math.round(imageAreaHeight*((accountStartY-175.0F)/1196.0F)+imageOffsetY);

		accountEndX=Math.round(imageAreaWidth*(accountEndX-216.5F)/1007.0F+imageAreaOffsetX);

		accountEndY=Math.round(imageAreaHeight*((accountEndY-175.0F)/1196.0F)+imageOffsetY);

		rupee30AltStartX=Math.round(imageAreaWidth*(rupee30AltStartX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee30AltStartY=Math.round(imageAreaHeight*((rupee30AltStartY-175.0F)/1196.0F)+imageOffsetY);

		rupee30AltEndX=Math.round(imageAreaWidth*(rupee30AltEndX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee30AltEndY=Math.round(imageAreaHeight*((rupee30AltEndY-175.0F)/1196.0F)+imageOffsetY);

		download1EndX=Math.round(imageAreaWidth*(download1EndX-216.5F)/1007.0F+imageAreaOffsetX);

		download1EndY=Math.round(imageAreaHeight*((download1EndY-175.0F)/1196.0F)+imageOffsetY);

		download1AltX=Math.round(imageAreaWidth*(download1AltX-216.5F)/1007.0F+imageAreaOffsetX);

		download1AltY=Math.round(imageAreaHeight*((download1AltY-175.0F)/1196.0F)+imageOffsetY);

		rupee100FinalX=Math.round(imageAreaWidth*(rupee100FinalX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee100FinalY=Math.round(imageAreaHeight*((rupee100FinalY-175.0F)/1196.0F)+imageOffsetY);

		rupee235FinalX=Math.round(imageAreaWidth*(rupee235FinalX-216.5F)/1007.0F+imageAreaOffsetX);

		rupee235FinalY=Math.round(imageAreaHeight*((rupee235FinalY-175.0F)/1196.0F)+imageOffsetY);

		rupee265FinalX=Math.round(imageAreaOffsetX+imageAreaWidth*(rupee265FinalX-216.5F)/1007.0F);

		rupee265FinalY=Math.round(imageAreaHeight*((rupee265FinalY-175.0F)/1196.0F)+imageOffsetY);

		// Each size scales by the ratio of its own axis; for example, rs30Width 128*864/1007 is
		// about 109.8, which rounds to 110.
		rs30Width=Math.round(rs30Width*imagesWidthLayoutRatio);
		rs30Height=Math.round(rs30Height*imageHeightLayoutRatio);
		offerWidth=Math.round(offerWidth*imagesWidthLayoutRatio);
		offerHeight=Math.round(offerHeight*imageHeightLayoutRatio);
		mobileWidth=Math.round(mobileWidth*imagesWidthLayoutRatio);
		mobileHeight=Math.round(mobileHeight*imageHeightLayoutRatio);
		accountWidth=Math.round(accountWidth*imagesWidthLayoutRatio);
		accountHeight=Math.round(accountHeight*imageHeightLayoutRatio);
		download1Width=Math.round(download1Width*imagesWidthLayoutRatio);
		download1Height=Math.round(download1Height*imageHeightLayoutRatio);
		rupee30Width=Math.round(rupee30Width*imagesWidthLayoutRatio);
		rupee30Height=Math.round(rupee30Height*imageHeightLayoutRatio);
		rupee50GreenWidth=Math.round(rupee50GreenWidth*imagesWidthLayoutRatio);
		rupee50GreenHeight=Math.round(rupee50GreenHeight*imageHeightLayoutRatio);
		rupee100Width=Math.round(rupee100Width*imagesWidthLayoutRatio);
		rupee100Height=Math.round(rupee100Height*imageHeightLayoutRatio);
		// Every image is created inside this single try. An exception part way leaves the
		// remaining images null and skips the rest of this block, and transformPage's catch then
		// swallows the null accesses.
		try
		{
			onBoardingContainer=(RelativeLayout)findViewById(R.id.on_boarding_container);
			rs30Image=new ImageView(this);
			rs30Image.setImageResource(R.drawable.rs_30);
			RelativeLayout.LayoutParams rs30Params=new RelativeLayout.LayoutParams(rs30Width,rs30Height);
			rs30Image.setLayoutParams(rs30Params);
			// Children are added in order, so later ones such as accountImage draw above earlier
			// ones.
			onBoardingContainer.addView(rs30Image);

			offerImage=new ImageView(this);
			offerImage.setImageResource(R.drawable.offer_image);
			RelativeLayout.LayoutParams offerParams=new RelativeLayout.LayoutParams(offerWidth,offerHeight);
			offerImage.setLayoutParams(offerParams);
			onBoardingContainer.addView(offerImage);

			download1Image=new ImageView(this);
			download1Image.setImageResource(R.drawable.download_1);
			RelativeLayout.LayoutParams download1Params=new RelativeLayout.LayoutParams(download1Width,download1Height);
			download1Image.setLayoutParams(download1Params);
			onBoardingContainer.addView(download1Image);

			rupee30Image=new ImageView(this);
			rupee30Image.setImageResource(R.drawable.rupee30);
			RelativeLayout.LayoutParams rupee30Params=new RelativeLayout.LayoutParams(rupee30Width,rupee30Height);
			rupee30Image.setLayoutParams(rupee30Params);
			onBoardingContainer.addView(rupee30Image);

			rupee100Image=new ImageView(this);
			rupee100Image.setImageResource(R.drawable.rupee100);
			RelativeLayout.LayoutParams rupee100Params=new RelativeLayout.LayoutParams(rupee100Width,rupee100Height);
			rupee100Image.setLayoutParams(rupee100Params);
			onBoardingContainer.addView(rupee100Image);

			rupee50GreenImage=new ImageView(this);
			rupee50GreenImage.setImageResource(R.drawable.rupee50_green);
			RelativeLayout.LayoutParams rupee50GreenParams=new RelativeLayout.LayoutParams(rupee50GreenWidth,rupee50GreenHeight);
			rupee50GreenImage.setLayoutParams(rupee50GreenParams);
			onBoardingContainer.addView(rupee50GreenImage);

			rupee235Image=new ImageView(this);
			rupee235Image.setImageResource(R.drawable.rupee235);
			// rupee235, rupee115 and rupee265 reuse the scaled rupee100 size.
			RelativeLayout.LayoutParams rupee235Params=new RelativeLayout.LayoutParams(rupee100Width,rupee100Height);
			rupee235Image.setLayoutParams(rupee235Params);
			onBoardingContainer.addView(rupee235Image);

			rupee115Image=new ImageView(this);
			rupee115Image.setImageResource(R.drawable.rupee115);
			RelativeLayout.LayoutParams rupee115Params=new RelativeLayout.LayoutParams(rupee100Width,rupee100Height);
			rupee115Image.setLayoutParams(rupee115Params);
			onBoardingContainer.addView(rupee115Image);

			rupee265Image=new ImageView(this);
			rupee265Image.setImageResource(R.drawable.rupee265);
			RelativeLayout.LayoutParams rupee265Params=new RelativeLayout.LayoutParams(rupee100Width,rupee100Height);
			rupee265Image.setLayoutParams(rupee265Params);
			onBoardingContainer.addView(rupee265Image);

			mobileNumberImage=new ImageView(this);
			mobileNumberImage.setImageResource(R.drawable.mobile_number_sample);
			RelativeLayout.LayoutParams mobileParams=new RelativeLayout.LayoutParams(mobileWidth,mobileHeight);
			mobileNumberImage.setLayoutParams(mobileParams);
			onBoardingContainer.addView(mobileNumberImage);

			accountImage=new ImageView(this);
			accountImage.setImageResource(R.drawable.account);
			RelativeLayout.LayoutParams accountParams=new RelativeLayout.LayoutParams(accountWidth,accountHeight);
			accountImage.setLayoutParams(accountParams);
			onBoardingContainer.addView(accountImage);

			// Adding screenWidth starts these images one screen to the right, outside the visible
			// area until transformPage moves them.
			rs30Image.setX(rs30StartX+screenWidth);
			rs30Image.setY(rs30StartY);

			offerImage.setX(offerStartX+screenWidth);
			// The offer image shares rs30Image's starting row.
			offerImage.setY(rs30StartY);


			rupee30Image.setX(rupee30StartX+screenWidth);
			rupee30Image.setY(rupee30StartY);

			rupee100Image.setX(rupee100FinalX+screenWidth);
			rupee100Image.setY(rupee100FinalY);

			// download1Image starts at its mapped point with no off-screen shift.
			download1Image.setX(download1StartX);
			download1Image.setY(download1StartY);

			mobileNumberImage.setX(mobileStartX);
			mobileNumberImage.setY(mobileStartY);
			// mobileNumberImage, rupee50GreenImage, accountImage, rupee115Image and rupee265Image
			// start hidden; rupee235Image is the only one of this group that starts visible.
			mobileNumberImage.setVisibility(View.GONE);

			rupee50GreenImage.setX(rupee50StartX);
			rupee50GreenImage.setY(rupee50StartY);
			rupee50GreenImage.setVisibility(View.GONE);


			accountImage.setX(accountStartX);
			accountImage.setY(accountStartY);
			accountImage.setVisibility(View.GONE);

			rupee115Image.setX(rupee100FinalX);
			rupee115Image.setY(rupee100FinalY);
			rupee115Image.setVisibility(View.GONE);

			rupee235Image.setX(rupee235FinalX);
			rupee235Image.setY(rupee235FinalY);
			rupee235Image.setVisibility(View.VISIBLE);

			rupee265Image.setX(rupee265FinalX);
			rupee265Image.setY(rupee265FinalY);
			rupee265Image.setVisibility(View.GONE);
		}
		catch(Exception ex){}
		try
		{
			viewPager=(ViewPager)findViewById(R.id.pager);
			// The adapter receives this activity and the support fragment manager; the pages it
			// supplies are the views transformPage receives and tells apart by their tags.
			TourPagerAdapter adapter=new TourPagerAdapter(this,this.getSupportFragmentManager());
			// Registers this activity as the transformer; false keeps the normal child drawing
			// order.
			viewPager.setPageTransformer(false,this);
			viewPager.setAdapter(adapter);
			pageIndicator=(CirclePageIndicator)findViewById(R.id.indicator);
			pageIndicator.setViewPager(viewPager);
			pageIndicator.setSelectedColor(getResources().getColor(R.color.newFreeBColor));
			pageIndicator.setUnselectedColor(getResources().getColor(R.color.castle_grey));
			pageIndicator.refresh();
		}
		catch(Resources.NotFoundException e){}
		catch(Exception e){}
		try
		{
			// Kept in its own try, so a missing pager skips only the listener and not the button
			// wiring after it.
			viewPager.addOnPageChangeListener(new TourPageChangeListener(this));
		}
		catch(Exception e){}

		// Both buttons share onClick, which handles only the getStarted id, so Skip clicks do
		// nothing.
		getStartedButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
	}
	/**
	 * The pager calls this for each attached page as it scrolls. Position 0 is the centred page,
	 * -1 is one width to the left and 1 is one width to the right. Work is done only for positions
	 * in [-1, 1). Each branch moves images to start + (end - start) * |position|, so a page
	 * halfway off to the left puts them midway between start and end.
	 */
	@Override
	public final void transformPage(View view,float position)
	{
		try
		{
			// A missing tag becomes the string "null" and a non-numeric tag throws
			// NumberFormatException; either way the outer catch makes the call a no-op.
			int tag=Integer.parseInt(String.valueOf(view.getTag()));
			if(position>=-1&&position<1)
			{
				if(tag==0)
				{
					// Page 0 reacts only while centred or leaving to the left. With the 1080x1920
					// example at density 3, position -0.5 puts rs30Image's Y at 953 + (579 - 953)
					// * 0.5 = 766.
					if(position<=0)
					{
						float x=Math.abs(position);
						currentX=rs30StartX+((rs30EndX-rs30StartX)*x);
						rs30Image.setTranslationX(currentX);
						currentY=rs30StartY+((rs30EndY-rs30StartY)*x);
						rs30Image.setTranslationY(currentY);
						rs30Image.setImageResource(R.drawable.rs_30);
						rs30Image.setVisibility(View.VISIBLE);
						currentOffsetX=offerStartX+((offerEndX-offerStartX)*x);
						offerImage.setTranslationX(currentOffsetX);
						currentY=rs30StartY+((rs30EndY-rs30StartY)*x);
						offerImage.setTranslationY(currentY);
						offerImage.setVisibility(View.VISIBLE);
						rupee30Image.setImageResource(R.drawable.rupee30);
						// Parks the images used by later pages off screen: rupee30 one width to
						// the right, and rupee100 and download1 one width right and one height
						// down.
						rupee30Image.setX(rupee30MidX+screenWidth);
						rupee30Image.setY(rupee30MidY);
						// A new LayoutParams is set each time to restore the rupee30 size, because
						// other branches resize this view when they switch its drawable.
						RelativeLayout.LayoutParams rupee30Params=new RelativeLayout.LayoutParams(rupee30Width,rupee30Height);
						rupee30Image.setLayoutParams(rupee30Params);
						rupee100Image.setImageResource(R.drawable.rupee100);
						rupee100Image.setTranslationX(rupee100FinalX+screenWidth);
						rupee100Image.setTranslationY(rupee100FinalY+screenHeight);
						download1Image.setTranslationX(download1EndX+screenWidth);
						download1Image.setTranslationY(download1EndY+screenHeight);
						download1Image.setImageResource(R.drawable.download_1);
					}
				}
				else if(tag==1)
				{
					download1Image.setVisibility(View.VISIBLE);
					rupee30Image.setVisibility(View.VISIBLE);
					// Page 1 entering from the right: rupee30Image moves diagonally from one
					// screen right and down towards its start point, and reaches it at position 0.
					if(position>0)
					{
						currentX=rupee30StartX+(screenWidth*position);
						rupee30Image.setTranslationX(currentX);
						currentY=rupee30StartY+(screenHeight*position);
						rupee30Image.setTranslationY(currentY);
						rupee30Image.setImageResource(R.drawable.rupee30);
						// download1Image shows the offer drawable while page 1 is still entering.
						download1Image.setImageResource(R.drawable.offer_image);
						RelativeLayout.LayoutParams rupee30Params=new RelativeLayout.LayoutParams(rupee30Width,rupee30Height);
						rupee30Image.setLayoutParams(rupee30Params);
					}
					// Page 1 centred or leaving left: rs30Image and offerImage move left with the
					// page along their end row, rs30Image swaps to the bck drawable, and
					// rupee30Image and download1Image interpolate towards their next points.
					if(position<=0)
					{
						currentX=rs30EndX+(screenWidth*position);
						rs30Image.setTranslationX(currentX);
						rs30Image.setImageResource(R.drawable.bck);

						currentX=offerEndX+(screenWidth*position);
						offerImage.setTranslationX(currentX);

						rs30Image.setTranslationY(rs30EndY);
						offerImage.setTranslationY(rs30EndY);

						float x= Math.abs(position);
						currentX=rupee30StartX+((rupee30EndX-rupee30StartX)*x);
						rupee30Image.setTranslationX(currentX);
						currentY=rupee30StartY+((rupee30EndY-rupee30StartY)*x);
						rupee30Image.setTranslationY(currentY);

						currentX=download1EndX+((download1AltX-download1EndX)*x);
						download1Image.setTranslationX(currentX);
						currentY=download1EndY+((download1AltY-download1EndY)*x);
						download1Image.setTranslationY(currentY);
						download1Image.setImageResource(R.drawable.download_1);

						rupee100Image.setImageResource(R.drawable.rupee100);
						rupee100Image.setTranslationX(rupee100FinalX+screenWidth);
						rupee100Image.setTranslationY(rupee100FinalY+screenHeight);
					}
					// This runs after the block above, so at exactly 0 the offer drawable replaces
					// the download_1 drawable that was just set.
					if(position==0.0)
					{
						download1Image.setImageResource(R.drawable.offer_image);
					}
				}
				// Page 2: when centred, rupee30Image shows the rupee265 drawable at the rupee100
				// size; when entering from the right, it reverts to the rupee30 drawable and size.
				if(tag==2)
				{
					rupee30Image.setVisibility(View.VISIBLE);
					if(position==0)
					{
						rupee30Image.setImageResource(R.drawable.rupee265);
						RelativeLayout.LayoutParams rupee265Params=new RelativeLayout.LayoutParams(rupee100Width,rupee100Height);
						rupee30Image.setLayoutParams(rupee265Params);
						rupee100Image.setImageResource(R.drawable.rupee100);
						rupee100Image.setTranslationX(rupee100FinalX+screenWidth);
						rupee100Image.setTranslationY(rupee100FinalY+screenHeight);
					}
					if(position>0)
					{
						rupee30Image.setImageResource(R.drawable.rupee30);
						RelativeLayout.LayoutParams rupee30Params=new RelativeLayout.LayoutParams(rupee30Width,rupee30Height);
						rupee30Image.setLayoutParams(rupee30Params);
						rupee100Image.setImageResource(R.drawable.rupee100);
						rupee100Image.setTranslationX(rupee100FinalX+screenWidth);
						rupee100Image.setTranslationY(rupee100FinalY+screenHeight);
					}
					// Leaving left: download1Image slides out with the page, rupee30Image moves
					// from its mid point to its late point showing rupee50, and rupee100Image gets
					// a new position but is set GONE.
					if(position<0)
					{
						currentX=download1AltX+(screenWidth*position);
						download1Image.setTranslationX(currentX);
						download1Image.setTranslationY(download1AltY);
						download1Image.setImageResource(R.drawable.download_1);

						float x= Math.abs(position);

						currentX=rupee30MidX+((rupee30LateX-rupee30MidX)*x);
						rupee30Image.setTranslationX(currentX);
						currentY=rupee30MidY+((rupee30LateY-rupee30MidY)*x);
						rupee30Image.setTranslationY(currentY);
						rupee30Image.setVisibility(View.VISIBLE);
						rupee30Image.setImageResource(R.drawable.rupee50);
						RelativeLayout.LayoutParams rupee30Params=new RelativeLayout.LayoutParams(rupee30Width,rupee30Height);
						rupee30Image.setLayoutParams(rupee30Params);

						currentX=rupee100StartX+((rupee100EndX-rupee100StartX)*x);
						rupee100Image.setTranslationX(currentX);
						currentY=rupee100StartY+((rupee100EndY-rupee100StartY)*x);
						rupee100Image.setTranslationY(currentY);
						rupee100Image.setImageResource(R.drawable.rupee100);
						rupee100Image.setVisibility(View.GONE);
					}
					// -1 is inside the accepted range, so the page that is fully off to the left
					// gets this final drawable reset.
					if(position==-1)
					{
						rupee30Image.setImageResource(R.drawable.rupee50);
						RelativeLayout.LayoutParams rupee30Params=new RelativeLayout.LayoutParams(rupee30Width,rupee30Height);
						rupee30Image.setLayoutParams(rupee30Params);
						rupee100Image.setImageResource(R.drawable.rupee100);
					}
				}
				// Page 3 at or right of centre shows rupee50 in rupee30Image. At or left of centre
				// it moves mobileNumberImage, accountImage and rupee30Image along their paths.
				// Position 0 satisfies both conditions.
				if(tag==3)
				{
					rupee30Image.setVisibility(View.VISIBLE);
					if(position>=0)
					{
						rupee30Image.setImageResource(R.drawable.rupee50);
						RelativeLayout.LayoutParams rupee30Params=new RelativeLayout.LayoutParams(rupee30Width,rupee30Height);
						rupee30Image.setLayoutParams(rupee30Params);
						rupee100Image.setImageResource(R.drawable.rupee100);
					}
					if(position<=0)
					{
						float x=Math.abs(position);

						currentX=mobileStartX+((mobileEndX-mobileStartX)*x);
						mobileNumberImage.setTranslationX(currentX);
						currentY=mobileStartY+((mobileEndY-mobileStartY)*x);
						mobileNumberImage.setTranslationY(currentY);

						currentX=accountStartX+((accountEndX-accountStartX)*x);
						accountImage.setTranslationX(currentX);
						currentY=accountStartY+((accountEndY-accountStartY)*x);
						accountImage.setTranslationY(currentY);

						// x is already non-negative here, so this leaves it unchanged.
						x=Math.abs(x);
						currentX=rupee30AltStartX+((rupee30AltEndX-rupee30AltStartX)*x);
						rupee30Image.setTranslationX(currentX);
						currentY=rupee30AltStartY+((rupee30AltEndY-rupee30AltStartY)*x);
						rupee30Image.setTranslationY(currentY);
						rupee30Image.setImageResource(R.drawable.rupee50);
						RelativeLayout.LayoutParams rupee30Params=new RelativeLayout.LayoutParams(rupee30Width,rupee30Height);
						rupee30Image.setLayoutParams(rupee30Params);

						// rupee100Image heads from its mid point towards rupee235StartX and
						// rupee235EndX, then is set GONE in the same call.
						currentX=rupee100MidX+((rupee235StartX-rupee100MidX)*x);
						rupee100Image.setTranslationX(currentX);
						currentY=rupee100MidY+((rupee235EndX-rupee100MidY)*x);
						rupee100Image.setTranslationY(currentY);
						rupee100Image.setImageResource(R.drawable.rupee100);
						rupee100Image.setVisibility(View.GONE);
					}
				}
			}
		}
		catch(Exception e){}
	}

	/**
	 * Sends a Google Analytics event in category Product Tour with the given action, an empty
	 * label and value 1; any exception is swallowed.
	 */
	public static void trackEvent(Context context,String action)
	{
		int value=1;
		try
		{
			EasyTracker.getInstance(context).send(MapBuilder.createEvent("Product Tour",action,"",(long) value).build());
		}
		catch(Exception e){}
	}

	/**
	 * Only getStarted is handled; it leaves the tour through the activity's normal back handling.
	 */
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.getStarted:
				onBackPressed();
				break;
		}
	}
}
