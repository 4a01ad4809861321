// Stand-in for the Facebook SDK's AsyncFacebookRunner: runs a request on its own thread.
package com.facebook.android;

import android.os.Bundle;

public class AsyncFacebookRunner {
	public interface RequestListener {
		void onComplete(String response, Object state);
	}
	private final Facebook facebook;
	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override public void run() {
				listener.onComplete(facebook.request(graphPath, parameters, httpMethod), state);
			}
		}.start();
	}
}
