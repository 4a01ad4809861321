/*
 * Exposes static entry points that post a status, start authentication and open the image picker,
 * and uploads the picked image in onActivityResult. All of them share the static Facebook client,
 * and AuthRunnable fills in curActivity and faceBookPluginInstance. Init has to run before
 * TestLaunchIntent, because the picker is launched from curActivity; otherwise it returns the
 * exception text. Network requests never run on the caller's thread: Post uses a new thread and
 * the upload uses AsyncFacebookRunner.
 */
package com.Evdevel.Zorro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ProjectZorroActivity extends Activity {
    
	/**
	 * One client is shared by GetStatus, Post and the upload, so its session state decides whether
	 * posting happens.
	 */
	static Facebook faceBookClass = new Facebook("YOUR_FACEBOOK_APP_ID");
	static FacebookPlugin faceBookPluginInstance;
	static Activity curActivity;
	static boolean isInitialized = false;
	/**
     * Get facebook session status
	 */
	public static boolean GetStatus()
	{		
		return faceBookClass.isSessionValid();
	}
	/**
     * Post to facebook
	 */
	public static void Post(String statusString)
	{
		Log.d("Post", "Start of post");
		// Without a valid session the message is dropped silently and the caller gets no error.
		if(faceBookClass.isSessionValid())
		{
			// The request runs on its own thread so the caller never waits on the network, and
			// failures are only logged.
			Thread thread = new Thread() {
				@Override public void run() {
					try {
						Bundle parameters = new Bundle();
						parameters.putString("message", statusString);
						String response = faceBookClass.request("me/feed", parameters, "POST");
						Log.d("Status Update", "I try to update " + response);

					} catch(Exception ex) {
						Log.d("Status Update", "I fucked up");
						ex.printStackTrace();
					}               
				}
			};
			thread.start();
		}
	}
	/**
     * init plugin code
	 */
	public static void Init (final Activity currentActivity){
	// The extra thread only hands AuthRunnable to the UI thread, so Init returns at once and
	// authentication finishes later.
	Thread thread = new Thread() {
	@Override public void run() {
		// authentication runs on the UI thread
		currentActivity.runOnUiThread(new AuthRunnable(currentActivity));
		};
	};
	thread.start();

	}
	/**
	 * test Launch Intent
	 * Looper.loop() blocks, so this normally doesn't return "good".
	 */
	public static String TestLaunchIntent() {
		// Looper.prepare throws if this thread already has a Looper, so each thread can call this
		// method only once.
		Looper.prepare(); 
		Log.d("PRELAUNCH", "PRE INTENT");	
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	      try {
	            // onActivityResult checks for request code 0 to recognise this picker's result. A
	            // null curActivity lands in the catch.
	            curActivity.startActivityForResult(i, 0);
	        } catch (Exception e) {
	        	return e.toString();
	        }
	      Looper.loop();
	return "good";

	}		
	/**
	 * Uploads the picked image to Facebook, using SampleUploadListener for the async request.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
      Log.d("rar", "SDFLKSJFLJKS");
      Log.d("CheckStartActivity", "onActivityResult and resultCode = " + resultCode);
      if(requestCode == 0)
      {
    	   if (data == null || data.getData() == null) {
    		   return;
    	   }
     Uri localSnapshotUri = data.getData();
     Log.d("everything OK", localSnapshotUri.toString());
     
		Bundle param = new Bundle();
	    byte[] jpegBytes = null;
	    try {
	    	ContentResolver cr = getContentResolver();
	    	InputStream fis = cr.openInputStream(localSnapshotUri);
	    	
	    	// An undecodable stream yields null, so compress throws and jpegBytes stays null.
	    	Bitmap bi = BitmapFactory.decodeStream(fis);
	    	fis.close();
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    	jpegBytes = baos.toByteArray();
	    	} catch (Exception e) {
	    		Log.d("yeah", "this is where it is");
	    		e.printStackTrace();
	    	}
	    if (jpegBytes == null) {
	    	return;
	    }
	    	 param.putString("method", "photos.upload");
	    param.putByteArray("picture", jpegBytes);
	    Log.d("PIC_DEBUG", jpegBytes.toString());
	  
	    // The async runner returns at once, and SampleUploadListener receives the upload's
	    // outcome.
	    AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(faceBookClass);
	mAsyncRunner.request("me/photos", param, "post", new SampleUploadListener(), null);
      }
                else {
                Log.d("FAIL", "THIS IS A FAIL, THIS IS NOT A TEST");
                }
      }
	
}
