/*
 * Logs the response of a finished asynchronous Facebook request under the Upload tag.
 */
package com.Evdevel.Zorro;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;

class SampleUploadListener implements AsyncFacebookRunner.RequestListener {
	@Override
	public void onComplete(String response, Object state) {
		Log.d("Upload", "Photo uploaded: " + response);
	}
}
