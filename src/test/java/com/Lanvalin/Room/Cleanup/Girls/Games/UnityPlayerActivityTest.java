/*
 * Launches UnityPlayerActivity under Robolectric before every test and checks what it sends to the
 * game and the ad library by reading back the log lines that UnityPlayer and CMSMain write under
 * the tags "Unity" and "CMS". A test usually fills CMSMain's static ready IDs or option fields,
 * calls sent() once to throw away the startup lines, drives the activity, then compares a second
 * sent() with the exact ordered list it expects. Because CMSMain's collections are static and
 * outlive each activity, clearCms empties them after every test.
 */
package com.Lanvalin.Room.Cleanup.Girls.Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kovacnicaCmsLibrary.CMSMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	@Before
	public void launch() {
		// Clearing the log before building the activity means the first sent() in a test starts
		// with this activity's own startup lines and none left over from an earlier test.
		ShadowLog.reset();
		// setup() takes the activity through create, start and resume. In the launch test, the CMS
		// resume that follows startCMS calls cmsStarted and optionsReady, which is why OnCMSReady
		// comes before "Unity: resume".
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void clearCms() {
		// Without this, an ID made ready in one test would still be in the set in the next,
		// turning its expected NotReady lines into Ready.
		CMSMain.readyActionIDs.clear();
		CMSMain.optionFields.clear();
	}

	/** What reached the Unity and CMS stand-ins since the last call, one line each. */
	private static List<String> sent() {
		List<String> lines = new ArrayList<>();
		// Lines under every other tag are skipped. Resetting after the copy makes a bare sent()
		// call a way to discard everything logged so far.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.equals("Unity") || item.tag.equals("CMS"))
				lines.add(item.tag + ": " + item.msg);
		ShadowLog.reset();
		return lines;
	}

	private static String unity(String method, String message) {
		// unity("BannerStatus", "Ready") gives "Unity: WebelinxCMS BannerStatus Ready", matching
		// UnityPlayer.UnitySendMessage's "object method message" log line.
		return "Unity: WebelinxCMS " + method + " " + message;
	}

	private ViewGroup bannerContainer() {
		return (ViewGroup) activity.mUnityPlayer.getChildAt(0);
	}

	@Test
	public void launchShowsUnityStartsCmsAndReportsItReady() {
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(activity.mUnityPlayer, content);
		assertTrue(bannerContainer() instanceof LinearLayout);
		// "GlobalVariables DisableLog " ends in a space because its message is empty.
		assertEquals(List.of("CMS: startCMS true true", "CMS: loadingStarted", "Unity: GlobalVariables DisableLog ",
				"CMS: resume", unity("OnCMSReady", "true"), "Unity: resume"), sent());
	}

	@Test
	public void adStatusAnswersReadyOrNotReadyWithTheID() {
		CMSMain.readyActionIDs.add("1");
		sent();
		activity.IsBannerAvailable("1");
		activity.IsBannerAvailable("2");
		activity.IsInterstitialAvailable("1");
		activity.IsInterstitialAvailable("2");
		activity.IsVideoRewardAvailable("1");
		activity.IsVideoRewardAvailable("2");
		activity.IsStickeeAdsAvailable("1");
		activity.IsStickeeAdsAvailable("2");
		activity.IsADreadyForActionForID("1");
		activity.IsADreadyForActionForID("2");
		// BannerStatus carries no ID, while the other four statuses append "#" and the ID.
		assertEquals(List.of(unity("BannerStatus", "Ready"), unity("BannerStatus", "NotReady"),
				unity("InterstitialStatus", "Ready#1"), unity("InterstitialStatus", "NotReady#2"),
				unity("VideoRewardStatus", "Ready#1"), unity("VideoRewardStatus", "NotReady#2"),
				unity("StickeeStatus", "Ready#1"), unity("StickeeStatus", "NotReady#2"),
				unity("ADstatus", "Ready#1"), unity("ADstatus", "NotReady#2")), sent());
	}

	@Test
	public void bannerIsShownReplacedHiddenAndReported() {
		CMSMain.readyActionIDs.add("1");
		CMSMain.readyActionIDs.add("3");
		sent();
		activity.ShowBanner("1");
		View first = bannerContainer().getChildAt(0);
		// Showing a second ready ID must swap the view: the container still holds one child, and
		// it is a different one.
		activity.ShowBanner("3");
		assertEquals(1, bannerContainer().getChildCount());
		assertTrue(first != bannerContainer().getChildAt(0));
		// Since "2" is not ready, the expected banner stays, and this call gives the first
		// NotReady line in the list below.
		activity.ShowBanner("2");
		assertEquals(1, bannerContainer().getChildCount());
		activity.HideBanner();
		assertEquals(0, bannerContainer().getChildCount());
		activity.bannerAvaiableForActionID("1");
		activity.bannerUnavaibleForActionID("1");
		assertEquals(List.of(unity("BannerStatus", "NotReady"), unity("BannerStatus", "Ready"),
				unity("BannerStatus", "NotReady")), sent());
	}

	@Test
	public void interstitialIsShownOrReportedNotReady() {
		CMSMain.readyActionIDs.add("1");
		sent();
		activity.ShowInterstitial("1");
		activity.ShowInterstitial("2");
		// A ready ID gives the id line, the CMS show and a ShowMessage. An unready ID gives only
		// the id line and NotReady#2, with no CMS line.
		assertEquals(List.of("Unity: Interstitial id for show 1", "CMS: show interstitial 1",
				unity("ShowMessage", "Prikazan je interstitial sa ID-jem 1"),
				"Unity: Interstitial id for show 2", unity("InterstitialStatus", "NotReady#2")), sent());
	}

	@Test
	public void videoRewardIsShownReportedAndRewarded() {
		CMSMain.readyActionIDs.add("1");
		sent();
		activity.ShowVideoReward("1");
		activity.ShowVideoReward("2");
		activity.videoRewardedForActionID("1");
		assertEquals(List.of("CMS: show video reward 1", unity("ShowMessage", "Prikazan je VideoReward sa ID-jem 1"),
				unity("VideoRewardStatus", "NotReady#2"), unity("VideoRewardStatus", "Reward#1")), sent());
	}

	@Test
	public void valueFromServerIsSentWithOptionAndField() {
		CMSMain.optionFields.put("5", Map.of("price", "99"));
		sent();
		activity.getValueFromServer("5", "price");
		activity.getValueFromServer("5", "name");
		// An unknown field is expected to arrive as the text "null", still followed by the option
		// and field IDs.
		assertEquals(List.of(unity("ReturnedValueFromServer", "99#5#price"),
				unity("ReturnedValueFromServer", "null#5#name")), sent());
	}

	@Test
	public void startInterstitialBeforeAppStartIsLeftToUnity() {
		// Nothing is ready and AppStartFinished is never called, so the callbacks are answered
		// with HandleOnAd and HideFakeLoadingCallback messages rather than a CMS show.
		// ShowStartInterstitial("8") reports NotReady#8.
		sent();
		activity.startInterstitialAvaiableForActionID("Start");
		activity.startInterstitialUnavaiableForActionID("Start");
		activity.takeoverADdisplayedForActionID("START");
		activity.takeoverADhiddenForActionID("start");
		activity.ShowStartInterstitial("8");
		activity.CMSLoadingStarted();
		activity.CMSLoadingHidden();
		assertEquals(List.of(unity("HandleOnAdLoaded", "Start"), unity("HandleOnAdFailedToLoad", ""),
				unity("HandleOnAdClosed", ""), "CMS: loadingHidden", unity("HideFakeLoadingCallback", ""),
				unity("HideFakeLoadingCallback", ""),
				"CMS: loadingHidden", unity("HandleOnAdClosed", ""), unity("InterstitialStatus", "NotReady#8"),
				"CMS: loadingStarted", "CMS: loadingHidden"), sent());
		// The activity must not finish in this case, unlike after AppStartFinished in the next
		// test.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void startInterstitialAfterAppStartIsShownAtOnce() {
		CMSMain.readyActionIDs.add("9");
		activity.AppStartFinished();
		sent();
		// With app start finished and "9" ready, the available callback is expected to show the
		// start interstitial straight away through the CMS.
		activity.startInterstitialAvaiableForActionID("9");
		activity.startInterstitialUnavaiableForActionID("9");
		activity.ShowStartInterstitial("8");
		activity.takeoverADhiddenForActionID("4");
		assertEquals(List.of("CMS: show start interstitial 9", unity("ShowMessage", "Prikazan je start interstitial sa ID-jem 9"),
				"CMS: loadingHidden", unity("HideFakeLoadingCallback", ""),
				unity("InterstitialStatus", "NotReady#8"), unity("HideFakeLoadingCallback", "")), sent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleAndInputReachUnity() {
		sent();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
		// ACTION_MULTIPLE with a repeat count of 2. Together with the touch and hover events
		// below, every kind must reach injectEvent once, in order.
		KeyEvent multiple = new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
		activity.dispatchKeyEvent(down);
		activity.dispatchKeyEvent(up);
		activity.dispatchKeyEvent(multiple);
		activity.dispatchTouchEvent(touch);
		activity.dispatchGenericMotionEvent(motion);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The expected "configurationChanged 2" is ORIENTATION_LANDSCAPE's value, which the
		// UnityPlayer class logs as a number.
		controller.configurationChange(landscape);
		controller.windowFocusChanged(false);
		// Each pause and resume must reach the CMS before Unity. stop adds no line, and destroy
		// ends with Unity's quit.
		controller.pause().resume().pause().stop().destroy();
		assertEquals(List.of("Unity: injectEvent " + down, "Unity: injectEvent " + up, "Unity: injectEvent " + multiple,
				"Unity: injectEvent " + touch, "Unity: injectEvent " + motion,
				"Unity: configurationChanged 2", "Unity: windowFocusChanged false",
				"CMS: pause", "Unity: pause", "CMS: resume", "Unity: resume", "CMS: pause", "Unity: pause",
				"Unity: quit"), sent());
	}

	@Test
	public void immersiveModeReturnsWhenTheBarsComeBack() {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(0);
		// A change that still has the FULLSCREEN flag set must leave the visibility at 0. The
		// change to 0 below must make the activity set its flags again, giving the expected 5894.
		decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertEquals(0, decor.getSystemUiVisibility());
		decor.dispatchSystemUiVisibilityChanged(0);
		assertEquals(5894, decor.getSystemUiVisibility());
	}

	@Test
	public void newIntentReplacesTheExtras() {
		controller.newIntent(new Intent().putExtra("level", "2"));
		// The activity's extras must come from the new intent, not the launching one.
		assertEquals("2", activity.extras.getString("level"));
	}
}
