/*
 * Runs a Unity game full-screen inside an Android activity and connects it to the CMSMain ad and
 * config library. Lifecycle, configuration, focus and input events are passed on to the
 * UnityPlayer. CMSMain reports back through the CMSMainInterface callbacks, and each one is turned
 * into a UnitySendMessage call. Public methods called from Unity query or show ads and reply the
 * same way, through messages rather than return values. Start interstitial handling depends on
 * three shared fields: startInterstitialID, appStartFinished and onAdClosedAlreadyHandled. Banners
 * are placed in a LinearLayout that sits on top of the Unity view.
 */
package com.Lanvalin.Room.Cleanup.Girls.Games;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.kovacnicaCmsLibrary.CMSMain;
import com.unity3d.player.UnityPlayer;

import java.net.InetAddress;

public class UnityPlayerActivity extends Activity implements CMSMain.CMSMainInterface
{
	protected UnityPlayer mUnityPlayer; 
	 
	/**
	 * ID of the start interstitial that CMSMain last reported as available, compared ignoring case
	 * with the IDs in the takeover callbacks; it stays "0" until
	 * startInterstitialAvaiableForActionID overwrites it.
	 */
	String startInterstitialID = "0";
	Bundle extras;

	// MANDATORY: If you don't want to see Unity log set to true
	public boolean disableUnityLog = true;
	public boolean removeAdsBought = false;

	/**
	 * False during the game's start phase; AppStartFinished sets it and nothing here clears it.
	 * Once it is set, start interstitials are shown at once instead of being reported to Unity.
	 */
	boolean appStartFinished = false;
	/**
	 * Set when the start interstitial is displayed, so the hidden callback does not send
	 * HandleOnAdClosed a second time for the same ad.
	 */
	boolean onAdClosedAlreadyHandled = false;

	// BANNER DECLARATIONS
	private LinearLayout layout;
	private String tmpVideoID;
	private boolean bannerVisible;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
		// A window feature must be requested before any content is set, so this runs before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

        getWindow().setFormat(PixelFormat.RGBX_8888);
        
        mUnityPlayer = new UnityPlayer(this);
        // Unity's "hide_status_bar" setting defaults to true when it is absent, so the activity
        // goes full-screen unless that setting turns it off.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // BANNER
		layout = new LinearLayout(UnityPlayer.currentActivity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP| Gravity.CENTER_HORIZONTAL;
		layout.setLayoutParams(params);
		mUnityPlayer.addView(layout);

		// BANNER END

        setContentView(mUnityPlayer);
        // Gives the Unity view focus so that key events reach it.
        mUnityPlayer.requestFocus();
        
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")  // Test Devices
        .addTestDevice("99633A9B9397F32DA5BE37BA14786937")
        .addTestDevice("0EAB152358A5F1232120F3EFB1A0841E")
        .addTestDevice("20F7432278FFD0F9AB5E78B6CB211BAB")
        .addTestDevice("95C3C1E186DF0F9500274EB91FE3A7E7")
        .addTestDevice("7E4B7D82F48244F9C2BCB4C588C031CF")
        .addTestDevice("B2F714811B11FEA5144FF60BC8F4D8BA")
        .addTestDevice("53FF8377EE7EA2FF9491AD13AA1B685E")
        .addTestDevice("C6998A1ACB135552A7B11590C6F89142")
        .addTestDevice("73E7A1A1708E4344079B34BBC60FE039")
        .addTestDevice("9A0A4BFF5E63B3A117F835057F3778DE")
        .addTestDevice("DD56A0F0E8E53A98889BDA7C405FFCFC")
        .addTestDevice("14C9A71B00E3EFBF78C393752C4E6258")
        .addTestDevice("CEFA4DC2480F7833B8CB527CA4FC4AAE")
		.build();
 // End Test Devices
       
 // START CMS 
		boolean cmsFromServer = getString(R.string.CMSfromServer).equalsIgnoreCase("YES");

		// Each switch comes from a string resource and is on only when the text equals "YES"
		// ignoring case, so "yes" also turns it on and any other text turns it off.
		boolean showCrossPromotion = getString(R.string.crossPromotion).equalsIgnoreCase("YES");

		// CMS starts first, then loadingStarted opens the loading phase, which CMSLoadingHidden or
		// CMSMain.loadingHidden ends later.
		CMSMain.startCMS(cmsFromServer, showCrossPromotion);
//END CMS
		CMSMain.loadingStarted();

		// Keeps the launch extras; onNewIntent replaces them when the running activity receives a
		// new intent.
		extras = getIntent().getExtras();

// Immersive mode on API 19+
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			UiChangeListener();
		}

		DisableUnityLog();

	
    }

	@Override
	protected void onDestroy ()
	{
		// Shuts down the Unity player before the activity itself is torn down.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		extras = intent.getExtras();
	}

	@Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        
    }
    
	/**
	 * CMS is paused before the Unity player; onResume reverses this, resuming CMS first with this
	 * activity as both context and listener.
	 */
	@Override
	protected void onPause()
	{
	       super.onPause();
	       // START CMS Pause
			CMSMain.pause(this);
			// END CMS Pause
			mUnityPlayer.pause();
	}
	
	@Override
	protected void onResume()
	{
	       super.onResume();
	       // START CMS Resume
			CMSMain.resume(this, this);
			// END CMS Resume
			mUnityPlayer.resume();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE key events go straight to Unity here; other key events follow
		// normal dispatch, which reaches onKeyDown or onKeyUp, and those also forward to Unity.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	
	/*API12*/
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
    // START CMS Export Methods
	// funkcije od CMS-a
	void CMSLoadingStarted() {
		CMSMain.loadingStarted();
	}
	void CMSLoadingHidden() {
		CMSMain.loadingHidden();
	}

	@Override
	public void cmsStarted() {

	}

	@Override
	public void optionsReady() {
		// Tells Unity that CMS options can now be read, for example through getValueFromServer.
		UnityPlayer.UnitySendMessage("WebelinxCMS", "OnCMSReady", "true");
	}

	@Override
	public void takeoverADdisplayedForActionID(String actionID) {
		// Applies only to the start interstitial. During the start phase, Unity is told once that
		// the ad closed as soon as it appears, so the game can go on behind it; the loading screen
		// is hidden in every matching case.
		if(startInterstitialID.equalsIgnoreCase(actionID)) {
			if (!appStartFinished && !onAdClosedAlreadyHandled) {
				onAdClosedAlreadyHandled = true;
				UnityPlayer.UnitySendMessage("WebelinxCMS", "HandleOnAdClosed", "");
			}
			CMSMain.loadingHidden();
			UnityPlayer.UnitySendMessage("WebelinxCMS", "HideFakeLoadingCallback", "");
		}
	}

	@Override
	public void takeoverADhiddenForActionID(String ID) {
		// A takeover ad with ID "4" finishes the activity when it hides.
		if (ID.equalsIgnoreCase("4")){
			finish();
		}

		// During the start phase, hiding the start interstitial sends HandleOnAdClosed unless the
		// displayed callback already sent it. HideFakeLoadingCallback is sent for every hidden ad.
		if(startInterstitialID.equalsIgnoreCase(ID) && !appStartFinished){
			if(!onAdClosedAlreadyHandled) {
				UnityPlayer.UnitySendMessage("WebelinxCMS", "HandleOnAdClosed", "");
			}

		}
		UnityPlayer.UnitySendMessage("WebelinxCMS", "HideFakeLoadingCallback", "");
	}

	@Override
	public void nativeAvaiableForActionID(String actionID) {
	}

	@Override
	public void bannerAvaiableForActionID(String actionID) {
		UnityPlayer.UnitySendMessage("WebelinxCMS", "BannerStatus", "Ready");
	}

	@Override
	public void bannerUnavaibleForActionID(String actionID) {
		UnityPlayer.UnitySendMessage("WebelinxCMS", "BannerStatus", "NotReady");
	}

	@Override
	public void startInterstitialAvaiableForActionID(String ID) {
		// Remembers the ID. Before the start phase ends, Unity gets HandleOnAdLoaded with the ID
		// and decides when to show the ad; after that, the ad is shown right away.
		startInterstitialID = ID;
		if(!appStartFinished){
			UnityPlayer.UnitySendMessage("WebelinxCMS", "HandleOnAdLoaded", ID);
		}else {
			ShowStartInterstitial(ID);
		}
	}

	@Override
	public void startInterstitialUnavaiableForActionID(String ID) {
		// During the start phase, Unity is told that loading failed so it can continue. Later, the
		// loading screen is simply hidden.
		if(!appStartFinished){
			UnityPlayer.UnitySendMessage("WebelinxCMS", "HandleOnAdFailedToLoad", "");
		} else {
			CMSMain.loadingHidden();
			UnityPlayer.UnitySendMessage("WebelinxCMS", "HideFakeLoadingCallback", "");
		}
	}

	@Override
	public void videoRewardedUnavaiableForActionID(String ID) {
	}

	@Override
	public void nativeDidClick(String actionID) {
	}

	@Override
	public void videoRewardedAvaiableForActionID(String ID) {
	}

	@Override
	public void nativeUnavaiableForActionID(String ID) {

	}

	@Override
	public void videoRewardedForActionID(String ID) {
		// Sends "Reward#" followed by the ID; for example, ID "7" gives "Reward#7".
		UnityPlayer.UnitySendMessage("WebelinxCMS", "VideoRewardStatus", "Reward" + "#" + ID);
	}
	//Unity Nativni metodi
	//Banner callback

	public void IsBannerAvailable(String ID){
		// Replies go through UnitySendMessage rather than a return value. Unlike the interstitial,
		// video and stickee checks, banner status carries no ID.
		if(CMSMain.isADreadyForActionID(this, ID)) {
			UnityPlayer.UnitySendMessage("WebelinxCMS", "BannerStatus", "Ready");
		} else {
			UnityPlayer.UnitySendMessage("WebelinxCMS", "BannerStatus", "NotReady");
		}
	}
	public void ShowBanner(final String ID){
		// Android views may only be changed on the UI thread, so the banner lookup and layout
		// changes are posted there.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup banner = CMSMain.bannerViewForActionID(UnityPlayerActivity.this, ID);
				if(banner != null){
					// Clears the previous banner so the container holds at most one.
					layout.removeAllViews();
					layout.addView(banner);
					// bannerVisible is set only once the posted runnable runs on the banner's
					// message queue, after the addView call has been handled.
					banner.post(new Runnable() {
						@Override
						public void run() {
							bannerVisible = true;
						}
					});
				} else {
					UnityPlayer.UnitySendMessage("WebelinxCMS", "BannerStatus", "NotReady");
				}

			}
		});

	}
	public void HideBanner(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				layout.removeAllViews();
			}
		});

	}

	public void IsInterstitialAvailable(String ID){
		if(CMSMain.isADreadyForActionID(this, ID)) {
			UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "Ready" + "#" + ID);
		} else {
			UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "NotReady" + "#" + ID);
		}
	}
	public void ShowInterstitial(final String ID){
		Log.v("Unity", "Interstitial id for show " + ID );
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On success Unity gets a ShowMessage text; on failure it gets "NotReady#"
				// followed by the ID.
				if (CMSMain.showInterstitialForActionID(UnityPlayerActivity.this, ID)){
					UnityPlayer.UnitySendMessage("WebelinxCMS", "ShowMessage", "Prikazan je interstitial sa ID-jem " + ID);
				} else {
					UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "NotReady" + "#" + ID);
				}
			}
		});
	}

	//VideoReward
	public void IsVideoRewardAvailable(String ID)
	{
		if(CMSMain.isADreadyForActionID(this, ID)) {
			UnityPlayer.UnitySendMessage("WebelinxCMS", "VideoRewardStatus", "Ready" + "#" + ID);
		} else {
			UnityPlayer.UnitySendMessage("WebelinxCMS", "VideoRewardStatus", "NotReady" + "#" + ID);
		}
	}

	public void ShowVideoReward(final String ID)
	{
		tmpVideoID = ID;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
				// Same pattern as ShowInterstitial: a ShowMessage on success, otherwise
				// "NotReady#" followed by the ID on VideoRewardStatus.
				if (CMSMain.showVideoRewardlForActionID(UnityPlayerActivity.this, ID)) {
					UnityPlayer.UnitySendMessage("WebelinxCMS", "ShowMessage",
							"Prikazan je VideoReward sa ID-jem " + ID);
				} else {
					UnityPlayer.UnitySendMessage("WebelinxCMS", "VideoRewardStatus", "NotReady" + "#" + ID);
				}
			}
		});
	}
	//Stickee status
	public void IsStickeeAdsAvailable(String ID)
	{
		if(CMSMain.isADreadyForActionID(this, ID)){
			UnityPlayer.UnitySendMessage("WebelinxCMS", "StickeeStatus", "Ready" + "#" + ID);
		} else {
			UnityPlayer.UnitySendMessage("WebelinxCMS", "StickeeStatus", "NotReady" + "#" + ID);
		}
	}

	public void IsADreadyForActionForID(String ID)
	{
		
		if(CMSMain.isADreadyForActionID(this, ID)){
			UnityPlayer.UnitySendMessage("WebelinxCMS", "ADstatus", "Ready"  + "#" + ID);
		}
		else{
			UnityPlayer.UnitySendMessage("WebelinxCMS", "ADstatus", "NotReady"  + "#" + ID);
		}
	}

	public void getValueFromServer(String optionID, String fieldID)
	{
		String valueFromServer = CMSMain.valueOfFieldForOptionID(this, optionID, fieldID);
		// The reply joins value, option and field with "#"; for example, value "5", option "a" and
		// field "b" give "5#a#b".
		UnityPlayer.UnitySendMessage("WebelinxCMS", "ReturnedValueFromServer", valueFromServer + "#" + optionID + "#" + fieldID);
	}

	public void ShowStartInterstitial(final String ID){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If the start interstitial cannot be shown during the start phase, the loading
				// screen is hidden and HandleOnAdClosed is sent so the game does not wait. A
				// NotReady status is sent on every failure.
				if (CMSMain.showStartInterstitialForActionID(UnityPlayerActivity.this, ID)){
					UnityPlayer.UnitySendMessage("WebelinxCMS", "ShowMessage", "Prikazan je start interstitial sa ID-jem " + ID);
				}
				else {
					if (!appStartFinished) {
						CMSLoadingHidden();
						UnityPlayer.UnitySendMessage("WebelinxCMS", "HandleOnAdClosed", "");
					}
	        		UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "NotReady" + "#" + ID);
				}
			}
		});
	}

	void AppStartFinished(){
		// Ends the start phase. From here on, start interstitial callbacks show or hide ads
		// directly instead of reporting to Unity.
		appStartFinished = true;
	}

	// Tells Unity to turn off its log output when disableUnityLog is set
	public void DisableUnityLog()
	{
		if(disableUnityLog)
			UnityPlayer.UnitySendMessage("GlobalVariables", "DisableLog", "");
	}

	// Re-applies immersive flags whenever the system bars become visible again
	public void UiChangeListener()
	{
	    // Returns early below API 19, where the immersive sticky flag does not exist, whatever the
	    // caller checked.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

	    final View decorView = getWindow().getDecorView();
	    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
	         @Override
	         public void onSystemUiVisibilityChange(int visibility) 
	         { 
	            // Does nothing while the full-screen flag is still set; the immersive sticky flags
	            // are reapplied only when the system bars come back.
	            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) return;
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) decorView.setSystemUiVisibility(
	                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	         }});
	}

	// Returns true if the host name can be resolved
	public boolean isInternetAvailable()
	{
		boolean available = false;
		try {
	        // Performs a blocking DNS lookup of a fixed host; any exception, such as an unknown
	        // host with no network, leaves the result false.
	        InetAddress clientaddress = InetAddress.getByName("google.com");
	        String strAddr = clientaddress.toString();
	        // InetAddress.toString returns "hostname/address", which is never empty after a
	        // successful lookup, so any resolved host yields true.
	        if (!strAddr.equals("")) {
	        	available = true;
	        }
	    } catch (Exception e) {
	    	available = false;
	    }
		
		return available;
	}
}
