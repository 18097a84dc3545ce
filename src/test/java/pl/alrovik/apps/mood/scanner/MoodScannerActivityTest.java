/*
 * Robolectric tests drive MoodScannerActivity through its lifecycle and through touch events on
 * the finger view, then check view visibility, the mood text, the banner's text, dialogs and the
 * "rate" shared preferences. Each test builds a fully set-up activity and sends bare DOWN and UP
 * events. The main looper's shadow then advances scheduled animation steps and delayed tasks,
 * either all at once or one task at a time. The rate-dialog tests store a run count of 6 before
 * starting, so the first resume brings up the dialog.
 */
package pl.alrovik.apps.mood.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoodScannerActivityTest {

	/**
	 * Expected mood text before any reveal; a reveal appends the chosen mood right after it, as
	 * holdThroughBothPassesRevealsAMood checks.
	 */
	private static final String HEADER = "Your mood:" + System.getProperty("line.separator");

	/**
	 * setup() takes the activity through create, start and resume, so views exist and resume-time
	 * work, including the run count, has already happened.
	 */
	private static MoodScannerActivity start() {
		return Robolectric.buildActivity(MoodScannerActivity.class).setup().get();
	}

	private static void touch(MoodScannerActivity activity, int action) {
		// Times, coordinates and meta state are all zero; the tests vary only the action.
		activity.findViewById(R.id.finger).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static String text(MoodScannerActivity activity) {
		return ((TextView) activity.findViewById(R.id.mood)).getText().toString();
	}

	private static int visibility(MoodScannerActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private static ShadowLooper looper() {
		return shadowOf(Looper.getMainLooper());
	}

	@Test
	public void startShowsBannerAndHeader() {
		MoodScannerActivity activity = start();
		LinearLayout adMob = activity.findViewById(R.id.adMob);
		assertEquals(1, adMob.getChildCount());
		assertTrue(adMob.getChildAt(0) instanceof AdView);
		assertEquals(HEADER, text(activity));
	}

	@Test
	public void destroyReleasesTheBanner() {
		ActivityController<MoodScannerActivity> controller = Robolectric.buildActivity(MoodScannerActivity.class).setup();
		AdView banner = (AdView) ((LinearLayout) controller.get().findViewById(R.id.adMob)).getChildAt(0);
		assertEquals("Ad", banner.getText().toString());
		controller.pause().stop().destroy();
		assertEquals("", banner.getText().toString());
	}

	@Test
	public void holdThroughBothPassesRevealsAMood() throws Exception {
		MoodScannerActivity activity = start();
		touch(activity, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, visibility(activity, R.id.scanning));
		// The finger is never lifted, so letting the queued work run carries the scan through both
		// passes to the reveal.
		looper().idle();
		assertEquals(View.INVISIBLE, visibility(activity, R.id.finger));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.scanning));
		// moods is private and is read by reflection, while mood is read directly.
		Field moods = MoodScannerActivity.class.getDeclaredField("moods");
		moods.setAccessible(true);
		assertTrue(((List<?>) moods.get(activity)).contains(activity.mood));
		assertEquals(HEADER + activity.mood, text(activity));
	}

	@Test
	public void releaseDuringEitherPassRevealsNothing() {
		MoodScannerActivity activity = start();
		for (int pass : new int[] { R.id.scan_line, R.id.scan_line2 }) {
			touch(activity, MotionEvent.ACTION_DOWN);
			Animation running;
			// Step one task at a time until this pass's view holds an animation that has started.
			// idle() would instead run the whole scan to its end before the release. On the second
			// loop the finger is held through the first pass, so the release lands in the second.
			while ((running = activity.findViewById(pass).getAnimation()) == null || !running.hasStarted()) {
				looper().runOneTask();
			}
			touch(activity, MotionEvent.ACTION_UP);
			looper().idle();
			assertEquals(View.INVISIBLE, visibility(activity, R.id.scan_line));
			assertEquals(View.INVISIBLE, visibility(activity, R.id.scan_line2));
			assertEquals(View.INVISIBLE, visibility(activity, R.id.scanning));
			assertEquals(View.VISIBLE, visibility(activity, R.id.finger));
			assertEquals(HEADER, text(activity));
		}
	}

	@Test
	public void interstitialFollowsARevealAfterOneAndAHalfSeconds() {
		MoodScannerActivity activity = start();
		touch(activity, MotionEvent.ACTION_DOWN);
		looper().idle();
		// The reveal finished at the current time, so 1499 ms leaves the interstitial still
		// pending and one more millisecond reaches 1500, when its dialog is shown. A null latest
		// dialog relies on Robolectric clearing dialogs between tests.
		looper().idleFor(Duration.ofMillis(1499));
		assertNull(ShadowDialog.getLatestDialog());
		looper().idleFor(Duration.ofMillis(1));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void howManyRunsAddsStoresAndReturnsTheTotal() {
		MoodScannerActivity activity = start();
		SharedPreferences rate = activity.getSharedPreferences("rate", Context.MODE_PRIVATE);
		rate.edit().putInt("runs", 6).commit();
		// 6 stored plus 1 gives 7, and 7 is written back; adding 0 then reads the total without
		// changing it.
		assertEquals(7, MoodScannerActivity.howManyRuns(activity, 1));
		assertEquals(7, rate.getInt("runs", 0));
		assertEquals(7, MoodScannerActivity.howManyRuns(activity, 0));
	}

	@Test
	public void rateDialogShowsOnTheSeventhResumeOnly() {
		ActivityController<MoodScannerActivity> controller = Robolectric.buildActivity(MoodScannerActivity.class).setup();
		// setup() counted resume 1. Each pause and resume counts one more, from 2 to 8. A new
		// latest dialog object is expected only at 7.
		for (int resume = 2; resume <= 8; resume++) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			controller.pause().resume();
			AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("resume " + resume, resume == 7, after != before);
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static MoodScannerActivity startOnTheSeventhRun() {
		// With 6 already stored, the resume inside start() makes the seventh run, so the rate
		// dialog is already the latest one.
		RuntimeEnvironment.getApplication().getSharedPreferences("rate", Context.MODE_PRIVATE).edit().putInt("runs", 6).commit();
		return start();
	}

	@Test
	public void ratePositiveButtonOpensTheStorePage() {
		MoodScannerActivity activity = startOnTheSeventhRun();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any work the click posted, so a started activity is recorded before it is checked.
		looper().idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("https://market.android.com/details?id=pl.alrovik.apps.mood.scanner", market.getDataString());
	}

	@Test
	public void rateNegativeButtonClosesTheDialogAndOpensNothing() {
		MoodScannerActivity activity = startOnTheSeventhRun();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		looper().idle();
		assertFalse(dialog.isShowing());
		// getNextStartedActivity gives null when no activity was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
