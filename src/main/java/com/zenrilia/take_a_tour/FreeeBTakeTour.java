/*
 * Runs a full-screen onboarding pager whose illustration images animate from page to page as the
 * user swipes. onCreate first fits a 1007 x 1196 design artboard into a centered area of the
 * screen. It then converts every design coordinate and size into pixels, adds the images to a
 * container and parks most of them off-screen. Only after that does it attach the pager with this
 * activity as its page transformer, because transformPage reads the converted values. On each
 * scroll frame, transformPage reads each visible page's tag as an index and interpolates positions
 * from the scroll offset. It also swaps drawables on images shared across pages. The static ended
 * flag, written through setTourEnded, decides whether back finishes the screen.
 */
package com.zenrilia.take_a_tour;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zenrilia.callbacks.TourEndListener;
import com.zenrilia.views.CirclePageIndicator;

import in.freebapp.R;

/**
 * Drives the tour's image animation from each page's tag and scroll position. Each image is laid
 * out once in onCreate and then only moved, shown or re-skinned in transformPage(View, float). The ended flag
 * decides whether back may close the screen.
 */
public class FreeeBTakeTour extends AppCompatActivity implements ViewPager.PageTransformer, View.OnClickListener, TourEndListener {

    /**
     * Static, so one value is shared by every instance of this activity. onCreate resets it to
     * false, setTourEnded writes it, and onBackPressed reads it; while it is true, back is
     * ignored.
     */
    private static boolean ended = false;
    TextView skipButton, getStartedButton;
    Context context;
    /**
     * Display size in pixels, filled in onCreate. Adding one width or height to a coordinate moves
     * an image fully off-screen to the right or bottom.
     */
    private int screenWidth;
    private int screenHeight;
    /**Rupee 30 image*/
    ImageView rs30Image;
    /**
     * Scratch values reused across branches of transformPage(View, float). They carry no state between calls,
     * because every branch recomputes them before use.
     */
    private float translateX;
    ImageView offerImage;
    /**
     * Written only in the page-0 branch of transformPage.
     */
    private float offerTranslateX;
    private float translateY;
    /**
     * Pixel size of the area the design artboard is mapped onto. Height over width is kept near
     * 1.188223, which is about 1196 / 1007.
     */
    private int contentWidth, contentHeight;
    /**
     * Created in code, not inflated. rupee30Image is reused across pages and shows the rupee30,
     * rupee265 or rupee50 drawable depending on the page and offset.
     */
    ImageView rupee30Image, mobileNumberImage, accountImage, rupee100Image, downloadImage, rupee235Image, rupee115Image,
            rupee50GreenImage, rupee265Image;
    /**
     * Receives every image added in onCreate.
     */
    private RelativeLayout onBoardingContainer;
    /**
     * Sizes in artboard units, overwritten once in onCreate: widths are multiplied by ratio and
     * heights by ratio2. With contentWidth 864, ratio is about 0.858, so rs30Width 128 becomes
     * 110.
     */
    private int rs30Width = 128, rs30Height = 128, offerWidth = 136, offerHeight = 136, mobileWidth = 320,
            mobileHeight = 76, accountWidth = 360, accountHeight = 76, downloadWidth = 136, downloadHeight = 136,
            smallRupeeWidth = 96, smallRupeeHeight = 74,
            rupee30Width = 74, rupee30Height = 74, rupee50GreenWidth = 112, rupee50GreenHeight = 96;

    /**
     * Artboard points with the origin offset by (216.5, 175), converted in place to screen pixels
     * in onCreate. As instance fields, they get their design values again for each new activity
     * instance. Several pairs are equal so motion hands off cleanly between pages: rupee30EndX/Y,
     * rupee30MidX/Y and rupee100StartX/Y are all (1070.9, 460), and rupee100EndX/Y equals
     * rupee100AltStartX/Y. Since rs30StartX equals rs30EndX, rs30 moves only vertically on page 0.
     */
    private float rs30StartX = 1060, rs30StartY = 1180, rupee30StartY = 767, rupee30StartX = 1090, offerStartX = 316,
            rs30EndX = 1060, offerEndX = 650, rs30EndY = 745, rupee30EndX = 1070.9f, rupee30EndY = 460,
            downloadStartX = 669, downloadStartY = 756, rupee30MidX = 1070.9f, rupee30MidY = 460,
            rupee50EndX = 455, rupee50EndY = 1050, rupee50GreenStartX = 948, rupee50GreenStartY = 779,
            mobileStartX = 335, mobileStartY = 940, mobileEndX = 422, mobileEndY = 1005, accountStartX = 325,
            accountStartY = 1156, accountEndX = 319, accountEndY = 1199, rupee50StartX = 452, rupee50StartY = 1050,
            rupee50EndX2 = 1079, rupee50EndY2 = 1030, rupee100StartX = 1070.9f, rupee100StartY = 460,
            rupee100EndX = 962, rupee100EndY = 1148,
            rupee100AltStartX = 962, rupee100AltStartY = 1148, rupee100AltEndX = 1070, rupee100AltEndY = 1219,
            downloadAltX = 650, downloadAltY = 745, downloadEndX = 655, downloadEndY = 1255,
            rupee100X = 1070, rupee100Y = 460,rupee235X = 1070, rupee235Y = 460,rupee265X = 1070, rupee265Y = 460;

    private CirclePageIndicator indicator;
    private ViewPager pager;
    private TourPagerAdapter pagerAdapter;
    private CoordinatorLayout coordinatorLayout;

    //GA Stuff
    public static void trackEvent(Context context, String action) {
        // Sends an event with category "Product Tour", the given action, an empty label and value
        // 1. Any exception is swallowed, so a tracking failure never reaches the caller.
        try {
            EasyTracker.getInstance(context).send(
                    MapBuilder.createEvent("Product Tour", action, "", 1l).build());
        } catch (Exception e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freee_btake_tour);
        context = this;
        // Reset on every creation because the static field can still hold true from an earlier
        // instance.
        ended = false;

        skipButton = (TextView) findViewById(R.id.skipButton);
        getStartedButton = (TextView) findViewById(R.id.getStarted);

        try {
            // On Lollipop and newer, the status bar is drawn in the introBg color; a missing
            // resource or any other failure is ignored and setup goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = ((Activity) context).getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(context.getResources().getColor(R.color.introBg));
            }
        } catch (Resources.NotFoundException nfe) {
        } catch (Exception e) {
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // Requests a full-screen window, hiding the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new android.graphics.Point();
        // Fills size with the display's usable size in pixels, which feeds every later conversion.
        display.getSize(size);

        screenWidth = size.x;
        screenHeight = size.y;

        // Aims for a content height of 70% of the screen height and derives the width from the
        // aspect ratio. If that width exceeds 80% of the screen width, the width is clamped there
        // and the height is derived from it instead. For 1080 x 1920: 1344 / 1.188223 rounds to
        // 1131, which is more than 864, so contentWidth becomes 864 and contentHeight becomes
        // 1027.
        contentWidth = Math.round((screenHeight * 0.7f) / 1.188223f);
        if (contentWidth > ((int) ((screenWidth * 0.8))) ) {
            contentWidth = ((int) ((screenWidth * 0.8)));
            contentHeight = Math.round((contentWidth * 1.188223f));
        }
        else contentHeight = Math.round((screenHeight * 0.7f));

        // Horizontal offset that centers the content: (1080 - 864) / 2 = 108.
        final float deltaContentWidth = (screenWidth - contentWidth) / 2.0f ;
        // Converts 30 dp to pixels with rounding; at density 3 this gives 90.5, truncated to 90.
        final int topMargin = (int) (30 * (getResources().getDisplayMetrics().density) + 0.5f);
        // ratio scales widths and ratio2 scales heights. Because the content keeps the artboard's
        // proportions, the two are nearly equal.
        final float ratio = (float) contentWidth / 1007f;
        final float ratio2 = (float) contentHeight / 1196f;

        // Map design coordinates (1007 x 1196 artboard) onto the centered on-screen content area
        rs30StartX = Math.round(deltaContentWidth + contentWidth * ((rs30StartX-216.5f) / 1007f));
        // Y uses topMargin plus a share of contentHeight. Continuing the 1080 x 1920 case,
        // rs30StartY = 90 + 1027 * (1005 / 1196), which rounds to 953, and rs30EndY works out to
        // 579.
        rs30StartY = Math.round(topMargin + contentHeight * ((rs30StartY-175) / 1196f));
        rs30EndX = Math.round(deltaContentWidth + contentWidth * (rs30EndX - 216.5f) / 1007f);
        rs30EndY = Math.round(topMargin + contentHeight * ((rs30EndY-175) / 1196f));

        offerStartX = Math.round (deltaContentWidth + contentWidth * ((offerStartX - 216.5f) / 1007f));
        offerEndX = Math.round (deltaContentWidth + contentWidth * (offerEndX - 216.5f) / 1007f);

        // From here on, the X lines multiply before dividing by 1007, while the first line divides
        // first. The results agree apart from float rounding.
        rupee30EndX= Math.round (deltaContentWidth + contentWidth * (rupee30EndX - 216.5f) / 1007f);
        rupee30StartX = Math.round (deltaContentWidth + contentWidth * (rupee30StartX - 216.5f) / 1007f);
        rupee30EndY = Math.round (topMargin + contentHeight * ((rupee30EndY-175) / 1196f));
        rupee30StartY = Math.round (topMargin + contentHeight * ((rupee30StartY-175) / 1196f));

        downloadStartX = Math.round (deltaContentWidth + contentWidth * (downloadStartX - 216.5f) / 1007f);
        downloadStartY = Math.round( topMargin + contentHeight * ((downloadStartY-175) / 1196f));
        rupee30MidX =  Math.round( deltaContentWidth + contentWidth * (rupee30MidX - 216.5f) / 1007f );
        rupee30MidY =  Math.round( topMargin + contentHeight * ((rupee30MidY-175) / 1196f) );

        // These end near rupee50StartX/Y (452, 1050), so rupee30Image, showing rupee50, ends page
        // 2 about where page 3 picks it up.
        rupee50EndX =  Math.round( deltaContentWidth + contentWidth * (rupee50EndX - 216.5f) / 1007f );
        rupee50EndY =  Math.round(  topMargin + contentHeight * ((rupee50EndY-175) / 1196f));

        rupee100StartX=   Math.round( deltaContentWidth + contentWidth * (rupee100StartX - 216.5f) / 1007f  );
        rupee100StartY =  Math.round( topMargin + contentHeight * ((rupee100StartY-175) / 1196f) );

        rupee100EndX =  Math.round( deltaContentWidth + contentWidth * (rupee100EndX - 216.5f) / 1007f  );
        rupee100EndY =  Math.round( topMargin + contentHeight * ((rupee100EndY-175) / 1196f) );

        rupee100AltStartX =  Math.round( deltaContentWidth + contentWidth * (rupee100AltStartX - 216.5f) / 1007f  );
        rupee100AltStartY =  Math.round( topMargin + contentHeight * ((rupee100AltStartY-175) / 1196f) );

        rupee100AltEndX =  Math.round( deltaContentWidth + contentWidth * (rupee100AltEndX - 216.5f) / 1007f  );
        rupee100AltEndY =  Math.round( topMargin + contentHeight * ((rupee100AltEndY-175) / 1196f) );

        mobileStartX =  Math.round( deltaContentWidth + contentWidth * (mobileStartX - 216.5f) / 1007f  );
        mobileStartY =  Math.round( topMargin + contentHeight * ((mobileStartY-175) / 1196f) );

        mobileEndX =  Math.round( deltaContentWidth + contentWidth * (mobileEndX - 216.5f) / 1007f  );
        mobileEndY =  Math.round( topMargin + contentHeight * ((mobileEndY-175) / 1196f) );

        accountStartX =  Math.round( deltaContentWidth + contentWidth * (accountStartX - 216.5f) / 1007f  );
        accountStartY =  Math.round( topMargin + contentHeight * ((accountStartY-175) / 1196f) );

        accountEndX =  Math.round( deltaContentWidth + contentWidth * (accountEndX - 216.5f) / 1007f  );
        accountEndY =  Math.round( topMargin + contentHeight * ((accountEndY-175) / 1196f) );

        // downloadAlt is where downloadImage rests on page 1, and downloadEnd is where page 1
        // sends it and where page 2 starts it.
        downloadAltX =  Math.round( deltaContentWidth + contentWidth * (downloadAltX - 216.5f) / 1007f  );
        downloadAltY =  Math.round( topMargin + contentHeight * ((downloadAltY-175) / 1196f) );

        downloadEndX =  Math.round( deltaContentWidth + contentWidth * (downloadEndX - 216.5f) / 1007f  );
        downloadEndY =  Math.round( topMargin + contentHeight * ((downloadEndY-175) / 1196f) );

        rupee50GreenStartX =  Math.round( deltaContentWidth + contentWidth * (rupee50GreenStartX - 216.5f) / 1007f  );
        rupee50GreenStartY =  Math.round( topMargin + contentHeight * ((rupee50GreenStartY-175) / 1196f) );

        rupee50StartX =  Math.round( deltaContentWidth + contentWidth * (rupee50StartX - 216.5f) / 1007f  );
        rupee50StartY =  Math.round( topMargin + contentHeight * ((rupee50StartY-175) / 1196f) );

        rupee50EndX2 =    Math.round( deltaContentWidth + contentWidth * (rupee50EndX2 - 216.5f) / 1007f  );
        rupee50EndY2 =   Math.round( topMargin + contentHeight * ((rupee50EndY2-175) / 1196f) );

        // All three share artboard point (1070, 460), so their images overlap at one spot.
        rupee100X = Math.round( deltaContentWidth + contentWidth * (rupee100X - 216.5f) / 1007f);
        rupee100Y =  Math.round( topMargin + contentHeight * ((rupee100Y-175) / 1196f) );

        rupee235X = Math.round(deltaContentWidth + contentWidth * (rupee235X - 216.5f) / 1007f);
        rupee235Y =  Math.round( topMargin + contentHeight * ((rupee235Y-175) / 1196f) );

        rupee265X = Math.round( deltaContentWidth + contentWidth * (rupee265X - 216.5f) / 1007f);
        rupee265Y =  Math.round( topMargin + contentHeight * ((rupee265Y-175) / 1196f) );

        // Sizes are rounded to whole pixels for the layout params below.
        rs30Width = Math.round(rs30Width * ratio);
        rs30Height = Math.round(rs30Height * ratio2);
        offerWidth = Math.round(offerWidth * ratio);
        offerHeight = Math.round(offerHeight * ratio2);
        mobileWidth = Math.round(mobileWidth * ratio);
        mobileHeight = Math.round(mobileHeight * ratio2);
        accountWidth = Math.round(accountWidth * ratio);
        accountHeight = Math.round(accountHeight * ratio2);
        downloadWidth = Math.round(downloadWidth * ratio);
        downloadHeight = Math.round(downloadHeight * ratio2);
        rupee30Width = Math.round(rupee30Width * ratio);
        rupee30Height = Math.round(rupee30Height * ratio2);
        smallRupeeWidth = Math.round(smallRupeeWidth * ratio);
        smallRupeeHeight = Math.round(smallRupeeHeight * ratio2);
        rupee50GreenWidth = Math.round(rupee50GreenWidth * ratio);
        rupee50GreenHeight = Math.round(rupee50GreenHeight * ratio2);

        //set images
        try {
            // Any exception in this block silently skips the rest of the image setup.
            onBoardingContainer = (RelativeLayout) findViewById(R.id.on_boarding_container);

            // No layout rules are given, so each image sits at the container's top-left. Its X and
            // Y or translation therefore act as positions in container pixels. Each addView
            // appends, so later images draw over earlier ones.
            rs30Image = new ImageView(this);
            rs30Image.setImageResource(R.drawable.rs_30);
            rs30Image.setLayoutParams(new RelativeLayout.LayoutParams(rs30Width, rs30Height));
            onBoardingContainer.addView(rs30Image);

            offerImage = new ImageView(this);
            offerImage.setImageResource(R.drawable.offer_image);
            offerImage.setLayoutParams(new RelativeLayout.LayoutParams(offerWidth, offerHeight));
            onBoardingContainer.addView(offerImage);

            downloadImage = new ImageView(this);
            downloadImage.setImageResource(R.drawable.download_1);
            downloadImage.setLayoutParams(new RelativeLayout.LayoutParams(downloadWidth, downloadHeight));
            onBoardingContainer.addView(downloadImage);

            rupee30Image = new ImageView(this);
            rupee30Image.setImageResource(R.drawable.rupee30);
            rupee30Image.setLayoutParams(new RelativeLayout.LayoutParams(rupee30Width, rupee30Height));
            onBoardingContainer.addView(rupee30Image);

            rupee50GreenImage = new ImageView(this);
            rupee50GreenImage.setImageResource(R.drawable.rupee50_green);
            rupee50GreenImage.setLayoutParams(new RelativeLayout.LayoutParams(rupee50GreenWidth, rupee50GreenHeight));
            onBoardingContainer.addView(rupee50GreenImage);

            rupee100Image = new ImageView(this);
            rupee100Image.setImageResource(R.drawable.rupee100);
            rupee100Image.setLayoutParams(new RelativeLayout.LayoutParams(smallRupeeWidth, smallRupeeHeight));
            onBoardingContainer.addView(rupee100Image);

            rupee235Image = new ImageView(this);
            rupee235Image.setImageResource(R.drawable.rupee235);
            rupee235Image.setLayoutParams(new RelativeLayout.LayoutParams(smallRupeeWidth, smallRupeeHeight));
            onBoardingContainer.addView(rupee235Image);

            rupee115Image = new ImageView(this);
            rupee115Image.setImageResource(R.drawable.rupee115);
            rupee115Image.setLayoutParams(new RelativeLayout.LayoutParams(smallRupeeWidth, smallRupeeHeight));
            onBoardingContainer.addView(rupee115Image);

            rupee265Image = new ImageView(this);
            rupee265Image.setImageResource(R.drawable.rupee265);
            rupee265Image.setLayoutParams(new RelativeLayout.LayoutParams(smallRupeeWidth, smallRupeeHeight));
            onBoardingContainer.addView(rupee265Image);

            mobileNumberImage = new ImageView(this);
            mobileNumberImage.setImageResource(R.drawable.mobile_number_sample);
            mobileNumberImage.setLayoutParams(new RelativeLayout.LayoutParams(mobileWidth, mobileHeight));
            onBoardingContainer.addView(mobileNumberImage);

            accountImage = new ImageView(this);
            accountImage.setImageResource(R.drawable.account);
            accountImage.setLayoutParams(new RelativeLayout.LayoutParams(accountWidth, accountHeight));
            onBoardingContainer.addView(accountImage);

            // Adding screenWidth parks an image one screen to the right, out of view until
            // transformPage moves it in.
            rs30Image.setX(rs30StartX + screenWidth);
            rs30Image.setY(rs30StartY);

            // The offer image shares rs30's Y, so the two travel as one row on page 0.
            offerImage.setX(offerStartX + screenWidth);
            offerImage.setY(rs30StartY);

            rupee30Image.setX(rupee30StartX + screenWidth);
            rupee30Image.setY(rupee30StartY);

            // rupee100 starts one screen to the right, out of view.
            rupee100Image.setX(rupee100X + screenWidth);
            rupee100Image.setY(rupee100Y);

            // The download image starts in view on page 0, at its converted start point.
            downloadImage.setX(downloadStartX);
            downloadImage.setY(downloadStartY);

            mobileNumberImage.setX(mobileStartX);
            mobileNumberImage.setY(mobileStartY);
            // mobileNumberImage and accountImage start hidden, but transformPage still moves them
            // on pages 3 and 5.
            mobileNumberImage.setVisibility(View.GONE);

            rupee50GreenImage.setX(rupee50GreenStartX);
            rupee50GreenImage.setY(rupee50GreenStartY);
            rupee50GreenImage.setVisibility(View.GONE);

            accountImage.setX(accountStartX);
            accountImage.setY(accountStartY);
            accountImage.setVisibility(View.GONE);

            rupee115Image.setX(rupee100X);
            rupee115Image.setY(rupee100Y);
            rupee115Image.setVisibility(View.GONE);

            rupee235Image.setX(rupee235X);
            rupee235Image.setY(rupee235Y);
            // rupee235 stays at its start point; transformPage never moves it.
            rupee235Image.setVisibility(View.VISIBLE);

            rupee265Image.setX(rupee265X);
            rupee265Image.setY(rupee265Y);
            rupee265Image.setVisibility(View.GONE);

        }catch (Exception e){}


        try {
            //Init Pager
            pager = (ViewPager) findViewById(R.id.pager);
            pagerAdapter = new TourPagerAdapter(this, getSupportFragmentManager(), coordinatorLayout);
            // The transformer is registered before the adapter is set, so the first laid-out pages
            // are transformed as well. With false, pages are drawn in their normal order.
            pager.setPageTransformer(false, this);
            pager.setAdapter(pagerAdapter);

            indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        }catch (Exception e) {}

        try {
            // Any failure here, such as a null indicator or pager from the block above, is
            // swallowed.
            indicator.setViewPager(pager);
            indicator.setSelectedColor(getResources().getColor(R.color.newFreeBColor));
            indicator.applySelectedColor();
            indicator.setUnselectedColor(getResources().getColor(R.color.castle_grey));
            indicator.applyUnselectedColor();
        }catch (Resources.NotFoundException nfe) {}
        catch (Exception e) {}

        try {
            pager.addOnPageChangeListener(new TourPageChangeListener(this));
        }catch (Exception e){}

        //Button listener
        getStartedButton.setOnClickListener(this);
        // onClick handles only skipButton's id, so a click on getStartedButton reaches the default
        // branch.
        skipButton.setOnClickListener(this);

        try {
            // A true "404" extra opens the tour at index 5, the same page the skip button jumps
            // to.
            if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("404", false)) {
                pager.setCurrentItem(5);
            }
        }
        catch (Exception e) {}
    }


    @Override
    public final void transformPage(View view, float position) {
        // Stays 0 if the tag is missing or not numeric; a null tag becomes "null", parseInt
        // throws, and the page runs the page-0 animation.
        int pageIndex = 0;
        try {
            pageIndex = Integer.parseInt(String.valueOf(view.getTag()));
        }catch (Exception e) {}

        // An exception anywhere below, such as a null image after a failed onCreate step, just
        // ends this frame's update.
        try {
            // Position 0 means the page is centered, -1 fully off to the left and 1 fully off to
            // the right. Pages outside that range change nothing, and position -1 itself is still
            // handled.
            if (position < -1 || position >= 1) {
                //out screens
            }
                /*RS30 animation*/
            else {

                if (pageIndex == 0) {
                    // Page 0 reacts only as it moves left toward -1, meaning the user is swiping
                    // to page 1. At -0.5, with the numbers above, rs30 Y is 953 + (579 - 953) *
                    // 0.5 = 766.
                    if (position <= 0) {
                        float positionAbs = Math.abs(position);
                        translateX = rs30StartX + (rs30EndX - rs30StartX) * positionAbs;
                        rs30Image.setTranslationX(translateX);

                        translateY = rs30StartY + (rs30EndY - rs30StartY) * positionAbs;
                        rs30Image.setTranslationY(translateY);
                        rs30Image.setImageResource(R.drawable.rs_30);
                        rs30Image.setVisibility(View.VISIBLE);

                        offerTranslateX = offerStartX + (offerEndX - offerStartX) * positionAbs;
                        offerImage.setTranslationX(offerTranslateX);
                        translateY = rs30StartY + (rs30EndY - rs30StartY) * positionAbs;
                        offerImage.setTranslationY(translateY);
                        offerImage.setVisibility(View.VISIBLE);

                        /*Rupee30 Animation*/
                        rupee30Image.setImageResource(R.drawable.rupee30);
                        // Parks rupee30, rupee100 and download one screen right and down while
                        // page 0 is in view. It also restores their page-0 drawables and size
                        // after a swipe back.
                        rupee30Image.setTranslationX(rupee30MidX + screenWidth);
                        rupee30Image.setTranslationY(rupee30MidY + screenHeight);
                        // The size is reset because page 2 switches this image to the small rupee
                        // size.
                        rupee30Image.setLayoutParams(new RelativeLayout.LayoutParams(rupee30Width, rupee30Height));

                        /*Rupee100 Animation*/
                        rupee100Image.setImageResource(R.drawable.rupee100);
                        rupee100Image.setTranslationX(rupee100X + screenWidth);
                        rupee100Image.setTranslationY(rupee100Y + screenHeight);

                        downloadImage.setTranslationX(downloadAltX + screenWidth);
                        downloadImage.setTranslationY(downloadAltY + screenHeight);
                        downloadImage.setImageResource(R.drawable.download_1);
                    }
                }
                else if (pageIndex == 1)/*Screen2*/ {
                    /*Download Animation*/
                    downloadImage.setVisibility(View.VISIBLE);
                    // Runs for any offset of page 1, so returning from page 0 makes these images
                    // visible again.
                    rupee30Image.setVisibility(View.VISIBLE);
                    rs30Image.setVisibility(View.VISIBLE);

                    // Page 1 is to the right while page 0 is in view. rupee30 comes in diagonally
                    // from one screen right and down at position 1 to its start point at 0. During
                    // this approach the download image shows offer_image.
                    if (position > 0) {
                        /*Rupee30 Animation*/
                        translateX = rupee30StartX + screenWidth * position;
                        rupee30Image.setTranslationX(translateX);

                        translateY = rupee30StartY  + screenHeight * position;
                        rupee30Image.setTranslationY(translateY);
                        rupee30Image.setImageResource(R.drawable.rupee30);
                        downloadImage.setImageResource(R.drawable.offer_image);

                        rupee30Image.setLayoutParams(new RelativeLayout.LayoutParams(rupee30Width, rupee30Height));
                    }/*Rs30*/if (position <= 0) {
                    // A separate check, not an else, so position 0 also enters this branch. rs30
                    // and offer leave with the page and are one screen width left of their end X
                    // at -1. rs30 also switches to the bck drawable.
                    translateX = rs30EndX + screenWidth * position;
                    rs30Image.setTranslationX(translateX);
                    rs30Image.setImageResource(R.drawable.bck);

                    /*offer*/translateX = offerEndX + screenWidth * position;
                    offerImage.setTranslationX(translateX);

                    rs30Image.setTranslationY(rs30EndY);
                    offerImage.setTranslationY(rs30EndY);

                    // Drives rupee30 from its start to its end point and downloadImage from
                    // downloadAlt to downloadEnd. At -1 both stand where page 2 picks them up.
                    float positionAbs = Math.abs(position);

                    /*Rupee30 animation*/
                    translateX = rupee30StartX + (rupee30EndX - rupee30StartX) * positionAbs;
                    rupee30Image.setTranslationX(translateX);

                    translateY = rupee30StartY + (rupee30EndY - rupee30StartY) * positionAbs;
                    rupee30Image.setTranslationY(translateY);

                    translateX = downloadAltX + (downloadEndX - downloadAltX) * positionAbs;
                    downloadImage.setTranslationX(translateX);
                    translateY = downloadAltY + (downloadEndY - downloadAltY) * positionAbs;
                    downloadImage.setTranslationY(translateY);
                    downloadImage.setImageResource(R.drawable.download_1);

                    /*Rupee100 Animation*/
                    rupee100Image.setImageResource(R.drawable.rupee100);
                    rupee100Image.setTranslationX(rupee100X + screenWidth);
                    rupee100Image.setTranslationY(rupee100Y + screenHeight);
                }
                    // Must come after the branch above: when settled at exactly 0, it overrides
                    // the download_1 drawable set there with offer_image.
                    if (position == 0) {
                        downloadImage.setImageResource(R.drawable.offer_image);
                    }
                }
                else if (pageIndex == 2)/*Screen3*/ {
                    rupee30Image.setVisibility(View.VISIBLE);

                    // While page 2 is settled, rupee30Image shows rupee265 at the small rupee size
                    // and rupee100 is parked off-screen.
                    if (position == 0) {
                        rupee30Image.setImageResource(R.drawable.rupee265);
                        rupee30Image.setLayoutParams(new RelativeLayout.LayoutParams(smallRupeeWidth, smallRupeeHeight));
                        rupee100Image.setImageResource(R.drawable.rupee100);
                        rupee100Image.setTranslationX(rupee100X + screenWidth);
                        rupee100Image.setTranslationY(rupee100Y + screenHeight);
                    }

                    // While page 2 is still to the right, rupee30Image goes back to its page-1
                    // drawable and size.
                    if (position > 0) {
                        /*Rupee30 Animation*/
                        rupee30Image.setImageResource(R.drawable.rupee30);
                        rupee30Image.setLayoutParams(new RelativeLayout.LayoutParams(rupee30Width, rupee30Height));
                        rupee100Image.setImageResource(R.drawable.rupee100);
                        rupee100Image.setTranslationX(rupee100X + screenWidth);
                        rupee100Image.setTranslationY(rupee100Y + screenHeight);
                    }

                    if (position < 0) {
                        // Leaving to the left, downloadImage slides off from downloadEnd by the
                        // page offset, one screen width at -1.
                        translateX = downloadEndX + screenWidth * position;
                        downloadImage.setTranslationX(translateX);
                        downloadImage.setTranslationY(downloadEndY);
                        downloadImage.setImageResource(R.drawable.download_1);

                        /*Transition image from rupee30 to rupee50*/
                        float positionAbs = Math.abs(position);
                        // rupee30Image, now showing rupee50, travels from the shared mid point to
                        // rupee50End. rupee100 is moved along its path but kept GONE.
                        translateX = rupee30MidX + (rupee50EndX - rupee30MidX) * positionAbs;
                        rupee30Image.setTranslationX(translateX);

                        translateY = rupee30MidY + (rupee50EndY - rupee30MidY) * positionAbs;
                        rupee30Image.setTranslationY(translateY);
                        rupee30Image.setVisibility(View.VISIBLE);
                        rupee30Image.setImageResource(R.drawable.rupee50);
                        rupee30Image.setLayoutParams(new RelativeLayout.LayoutParams(rupee30Width, rupee30Height));

                        translateX = rupee100StartX + (rupee100EndX - rupee100StartX) * positionAbs;
                        rupee100Image.setTranslationX(translateX);

                        translateY = rupee100StartY + (rupee100EndY - rupee100StartY) * positionAbs;
                        rupee100Image.setTranslationY(translateY);
                        rupee100Image.setImageResource(R.drawable.rupee100);
                        rupee100Image.setVisibility(View.GONE);
                    }

                    // At exactly -1 the drawables are set again so the image matches what page 3
                    // expects.
                    if (position == -1) {
                        rupee30Image.setImageResource(R.drawable.rupee50);
                        rupee30Image.setLayoutParams(new RelativeLayout.LayoutParams(rupee30Width, rupee30Height));
                        rupee100Image.setImageResource(R.drawable.rupee100);
                    }
                }
                else if (pageIndex == 3) {
                    rupee30Image.setVisibility(View.VISIBLE);

                    // When page 3 is in view or approaching from the right, rupee30Image shows
                    // rupee50.
                    if (position >= 0) {
                        rupee30Image.setImageResource(R.drawable.rupee50);
                        rupee30Image.setLayoutParams(new RelativeLayout.LayoutParams(rupee30Width, rupee30Height));
                        rupee100Image.setImageResource(R.drawable.rupee100);
                    }

                    if (position <= 0) {
                        // positionAbs2 is the absolute value of a value already non-negative, so
                        // it equals positionAbs.
                        float positionAbs = Math.abs(position);
                    /*Mobile Number Animation*/
                        translateX = mobileStartX + (mobileEndX - mobileStartX) * positionAbs;
                        mobileNumberImage.setTranslationX(translateX);
                        translateY = mobileStartY + (mobileEndY - mobileStartY) * positionAbs;
                        mobileNumberImage.setTranslationY(translateY);
                    /*Account Image Animation*/
                        translateX = accountStartX + (accountEndX - accountStartX) * positionAbs;
                        accountImage.setTranslationX(translateX);
                        translateY = accountStartY + (accountEndY - accountStartY) * positionAbs;
                        accountImage.setTranslationY(translateY);

                    /*Rupee50 Animation*/
                        float positionAbs2 = Math.abs(positionAbs);
                        translateX = rupee50StartX + (rupee50EndX2 - rupee50StartX) * positionAbs2;
                        rupee30Image.setTranslationX(translateX);
                        translateY = rupee50StartY + (rupee50EndY2 - rupee50StartY) * positionAbs2;
                        rupee30Image.setTranslationY(translateY);
                        rupee30Image.setImageResource(R.drawable.rupee50);
                        rupee30Image.setLayoutParams(new RelativeLayout.LayoutParams(rupee30Width, rupee30Height));

                    /*Rupee100 Animation*/
                        translateX = rupee100AltStartX + (rupee100AltEndX - rupee100AltStartX) * positionAbs2;
                        rupee100Image.setTranslationX(translateX);
                        translateY = rupee100AltStartY + (rupee100AltEndY - rupee100AltStartY) * positionAbs2;
                        rupee100Image.setTranslationY(translateY);
                        rupee100Image.setImageResource(R.drawable.rupee100);
                        rupee100Image.setVisibility(View.GONE);
                    }
                }
                else if (pageIndex == 5) {
                    // Index 4 has no branch, so a page tagged 4 changes nothing. Page 5 reacts
                    // only at 0 or to the right. Because positionAbs equals position here, images
                    // sit at their start values when the page is settled and reach their end
                    // values at position 1.
                    if (position >= 0) {
                        float positionAbs = Math.abs(position);

                    /*Rupee50 Animation*/
                        translateX = rupee50StartX + (rupee50EndX2 - rupee50StartX) * positionAbs;
                        rupee30Image.setTranslationX(translateX);
                        translateY = rupee50StartY + (rupee50EndY2 - rupee50StartY) * positionAbs;
                        rupee30Image.setTranslationY(translateY);
                        rupee30Image.setImageResource(R.drawable.rupee50);
                        rupee30Image.setLayoutParams(new RelativeLayout.LayoutParams(rupee30Width, rupee30Height));

                    /*Rupee100 Animation*/
                        translateX = rupee100AltStartX + (rupee100AltEndX - rupee100AltStartX) * positionAbs;
                        rupee100Image.setTranslationX(translateX);
                        translateY = rupee100AltStartY + (rupee100AltEndY - rupee100AltStartY) * positionAbs;
                        rupee100Image.setTranslationY(translateY);
                        rupee100Image.setImageResource(R.drawable.rupee100);

                    /*Mobile Number Animation*/
                        translateX = mobileStartX + (mobileEndX - mobileStartX) * positionAbs;
                        mobileNumberImage.setTranslationX(translateX);

                        translateY = mobileStartY + (mobileEndY - mobileStartY) * positionAbs;
                        mobileNumberImage.setTranslationY(translateY);
                    /*Account Image Animation*/
                        translateX = accountStartX + (accountEndX - accountStartX) * positionAbs;
                        accountImage.setTranslationX(translateX);
                        translateY = accountStartY + (accountEndY - accountStartY) * positionAbs;
                        accountImage.setTranslationY(translateY);
                    }
                }
            }
        }catch (Exception e) {}
    }

    @Override
    public void onClick(View v) {
        // Skipping jumps straight to index 5, and the pager's page transformer runs as pages move.
        // Any other id does nothing.
        switch (v.getId()) {
            case R.id.skipButton :
                pager.setCurrentItem(5);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK before the default key handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Closes with RESULT_OK only while the tour is not marked ended. Otherwise the method
        // returns without calling super, so back has no effect.
        if (!ended) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void setTourEnded(boolean ended) {
        // Writes the static field, so the value applies to every instance and lasts until the next
        // onCreate resets it.
        FreeeBTakeTour.ended = ended;
    }
}
