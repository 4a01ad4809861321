/*
 * Robolectric tests of ProjectZorroActivity's static API, covering launch, sign-in, status posts,
 * the image picker and photo upload. setUp installs a fresh Facebook client, whose requests list
 * the tests read to see what was sent, and starts the activity from its manifest launch intent.
 * Asynchronous work is awaited with waitFor, which also runs tasks queued on the main looper.
 */
package com.Evdevel.Zorro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import com.facebook.android.Facebook;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ProjectZorroActivityTest {
	private ProjectZorroActivity activity;
	private List<Bundle> requests;

	@Before
	public void setUp() {
		// A new client per test starts with no token and an empty list, and clearing curActivity
		// keeps an earlier test's activity from carrying over.
		ProjectZorroActivity.faceBookClass = new Facebook("test");
		ProjectZorroActivity.curActivity = null;
		// Keeps the client's own synchronized list, which request calls fill from other threads,
		// so later checks see new entries.
		requests = ProjectZorroActivity.faceBookClass.requests;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.Evdevel.Zorro");
		activity = Robolectric.buildActivity(ProjectZorroActivity.class, launch).setup().get();
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
		// posted callbacks run; on timeout it returns quietly and the caller's assertion fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void manifestLaunchesTheActivity() {
		assertEquals(ProjectZorroActivity.class.getName(), activity.getIntent().getComponent().getClassName());
	}

	@Test
	public void initSignsIn() throws Exception {
		assertFalse(ProjectZorroActivity.GetStatus());
		ProjectZorroActivity.Init(activity);
		waitFor(ProjectZorroActivity::GetStatus);
		assertTrue(ProjectZorroActivity.GetStatus());
		assertSame(activity, ProjectZorroActivity.curActivity);
	}

	@Test
	public void postSendsStatusesOnlyAfterSignIn() throws Exception {
		// Before Init, Post must not reach the client at all.
		ProjectZorroActivity.Post("early");
		assertTrue(requests.isEmpty());
		// Reuses the sign-in test to reach a signed-in state with curActivity set.
		initSignsIn();
		ProjectZorroActivity.Post("one");
		waitFor(() -> requests.size() == 1);
		assertEquals("me/feed", requests.get(0).getString("path"));
		assertEquals("POST", requests.get(0).getString("httpMethod"));
		assertEquals("one", requests.get(0).getString("message"));
	}

	@Test
	public void testLaunchIntentPicksAnImageAfterInit() throws Exception {
		// Run on another thread before Init, the call must return text naming a
		// NullPointerException; a throw would surface from get as an ExecutionException instead.
		FutureTask<String> early = new FutureTask<String>(ProjectZorroActivity::TestLaunchIntent);
		new Thread(early).start();
		assertTrue(early.get().contains("NullPointerException"));
		initSignsIn();
		Thread picker = new Thread(ProjectZorroActivity::TestLaunchIntent);
		// A daemon thread cannot keep the JVM alive if TestLaunchIntent stays waiting after the
		// picker starts.
		picker.setDaemon(true);
		picker.start();
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 0 is the one that onActivityResult turns into an upload in the test below.
		assertEquals(0, started.requestCode);
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
	}

	private static Uri file(String name, byte[] bytes) throws Exception {
		// createTempFile with a null prefix uses name as the suffix, so the file keeps its
		// extension and a file URI is returned.
		return Uri.parse(Files.write(Files.createTempFile(null, name), bytes).toUri().toString());
	}

	/**
	 * NATIVE mode makes Bitmap encoding and decoding produce real image data, which the MIME type
	 * and size checks need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedImageIsUploadedAsJpeg() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Intent picked = new Intent().setData(file("a.png", png.toByteArray()));
		// Counts this process's open descriptors on Linux, so the later comparison shows that
		// handling the results left no streams open.
		int fds = new java.io.File("/proc/self/fd").list().length;
		// Cancelled, a text file that is not an image, and request code 1 must each add no
		// request; only the last call may upload.
		activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(file("a.txt", "text".getBytes())));
		activity.onActivityResult(1, Activity.RESULT_OK, picked);
		activity.onActivityResult(0, Activity.RESULT_OK, picked);
		waitFor(() -> requests.size() > 0);
		// The extra wait lets a late second request or stream close land before counting.
		Thread.sleep(100);
		assertEquals(fds, new java.io.File("/proc/self/fd").list().length);
		assertEquals(1, requests.size());
		assertEquals("me/photos", requests.get(0).getString("path"));
		assertEquals("photos.upload", requests.get(0).getString("method"));
		byte[] picture = requests.get(0).getByteArray("picture");
		BitmapFactory.Options options = new BitmapFactory.Options();
		BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
		// The 3×2 PNG must arrive re-encoded as JPEG with its size unchanged.
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(3, options.outWidth);
		assertEquals(2, options.outHeight);
	}
}
