// Stand-in for the ad CMS library: it loads and shows no ads. Which action IDs have an ad ready,
// and the options' field values, sit in the static collections below, which only a test or a try
// fills. Starting, loading, pause, resume and each shown ad are written to the log under "CMS".
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CMSMain {
	public interface CMSMainInterface {
		void cmsStarted();
		void optionsReady();
		void takeoverADdisplayedForActionID(String actionID);
		void takeoverADhiddenForActionID(String actionID);
		void nativeAvaiableForActionID(String actionID);
		void bannerAvaiableForActionID(String actionID);
		void bannerUnavaibleForActionID(String actionID);
		void startInterstitialAvaiableForActionID(String actionID);
		void startInterstitialUnavaiableForActionID(String actionID);
		void videoRewardedUnavaiableForActionID(String actionID);
		void nativeDidClick(String actionID);
		void videoRewardedAvaiableForActionID(String actionID);
		void nativeUnavaiableForActionID(String actionID);
		void videoRewardedForActionID(String actionID);
	}

	public static final Set<String> readyActionIDs = new HashSet<>();
	/** Field values by option ID, then field ID. */
	public static final Map<String, Map<String, String>> optionFields = new HashMap<>();

	private static boolean optionsPending;

	public static void startCMS(boolean cmsFromServer, boolean showCrossPromotion) {
		Log.i("CMS", "startCMS " + cmsFromServer + " " + showCrossPromotion);
		optionsPending = true;
	}

	public static void loadingStarted() {
		Log.i("CMS", "loadingStarted");
	}

	public static void loadingHidden() {
		Log.i("CMS", "loadingHidden");
	}

	public static void pause(Activity activity) {
		Log.i("CMS", "pause");
	}

	/** The first resume after startCMS tells the listener that the options have loaded. */
	public static void resume(Activity activity, CMSMainInterface cmsListener) {
		Log.i("CMS", "resume");
		if (optionsPending) {
			optionsPending = false;
			cmsListener.cmsStarted();
			cmsListener.optionsReady();
		}
	}

	public static boolean isADreadyForActionID(Activity activity, String actionID) {
		return readyActionIDs.contains(actionID);
	}

	public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
		return isADreadyForActionID(activity, actionID) ? new FrameLayout(activity) : null;
	}

	public static boolean showInterstitialForActionID(Activity activity, String actionID) {
		return show(activity, "interstitial", actionID);
	}

	public static boolean showVideoRewardlForActionID(Activity activity, String actionID) {
		return show(activity, "video reward", actionID);
	}

	public static boolean showStartInterstitialForActionID(Activity activity, String actionID) {
		return show(activity, "start interstitial", actionID);
	}

	private static boolean show(Activity activity, String kind, String actionID) {
		if (!isADreadyForActionID(activity, actionID))
			return false;
		Log.i("CMS", "show " + kind + " " + actionID);
		return true;
	}

	public static String valueOfFieldForOptionID(Activity activity, String optionID, String fieldID) {
		Map<String, String> fields = optionFields.get(optionID);
		return fields == null ? null : fields.get(fieldID);
	}
}
