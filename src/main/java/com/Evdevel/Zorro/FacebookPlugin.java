/*
 * Signs the static Facebook client on ProjectZorroActivity in for the given activity, asking for
 * publish permission, and logs when the sign-in callback completes.
 */
package com.Evdevel.Zorro;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;

class FacebookPlugin implements Facebook.DialogListener {
	private final Activity currentActivity;
	FacebookPlugin(Activity activity) {
		currentActivity = activity;
	}
	void Auth() {
		ProjectZorroActivity.faceBookClass.authorize(currentActivity, new String[] {"publish_stream"}, this);
	}
	@Override
	public void onComplete(Bundle values) {
		Log.d("Auth", "Signed in to Facebook");
	}
}
