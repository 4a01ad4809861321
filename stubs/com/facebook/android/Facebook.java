// Stand-in for the Facebook SDK (its servers can't be reached): keeps requests, sends none.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.*;

public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);
	}
	public final List<Bundle> requests = Collections.synchronizedList(new ArrayList<Bundle>());
	private volatile String accessToken;
	public Facebook(String appId) {
	}
	/**
	 * The SDK signs in through a dialog and calls back later; this stub calls back at once.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", accessToken = UUID.randomUUID().toString());
		listener.onComplete(values);
	}
	public boolean isSessionValid() {
		return accessToken != null;
	}
	public synchronized String request(String graphPath, Bundle parameters, String httpMethod) {
		Bundle request = new Bundle(parameters);
		request.putString("path", graphPath);
		request.putString("httpMethod", httpMethod);
		requests.add(request);
		return "{\"id\":\"" + requests.size() + "\"}";
	}
}
