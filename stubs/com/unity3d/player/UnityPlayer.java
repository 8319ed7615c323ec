// Stand-in for the Unity engine's player view: it runs no game. Everything that reaches Unity is
// written to the log under the tag "Unity", one line each.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Context context) {
		super(context);
		currentActivity = (Activity) context;
	}

	public Bundle getSettings() {
		return new Bundle();
	}

	public void quit() {
		Log.i("Unity", "quit");
	}

	public void pause() {
		Log.i("Unity", "pause");
	}

	public void resume() {
		Log.i("Unity", "resume");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i("Unity", "configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i("Unity", "windowFocusChanged " + hasFocus);
	}

	/**
	 * Always returns true, whereas Unity's player returns whether it handled the event.
	 */
	public boolean injectEvent(InputEvent event) {
		Log.i("Unity", "injectEvent " + event);
		return true;
	}

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("Unity", object + " " + method + " " + message);
	}
}
