/*
 * Runs on the UI thread: it stores the given activity in ProjectZorroActivity's shared static
 * field, wraps it in a new FacebookPlugin, then starts that plugin's authentication.
 */
package com.Evdevel.Zorro;

import android.app.Activity;
import android.util.Log;

class AuthRunnable implements Runnable {
	private final Activity currentActivity;
	AuthRunnable(Activity activity) {
		currentActivity = activity;
	}
	@Override
	public void run() {
		
		Log.d("blah", "1");
		ProjectZorroActivity.curActivity = currentActivity;
		Log.d("blah", "2");
		ProjectZorroActivity.faceBookPluginInstance = new FacebookPlugin(ProjectZorroActivity.curActivity);
		Log.d("blah", "3");
		ProjectZorroActivity.faceBookPluginInstance.Auth();
	}}
