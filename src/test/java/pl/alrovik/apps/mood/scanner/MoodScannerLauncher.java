package pl.alrovik.apps.mood.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would, with Robolectric as its host: creates, starts and resumes
 * MoodScannerActivity, optionally holds a finger on the print for -Dhold milliseconds, writes
 * what the screen shows to target/screen.png and prints the text of the mood view.
 * Not a test: run it by name with mvn test -Dtest=MoodScannerLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoodScannerLauncher {

	@Test
	public void start() throws Exception {
		MoodScannerActivity activity = Robolectric.buildActivity(MoodScannerActivity.class).setup().get();
		long hold = Long.getLong("hold", 0);
		if (hold > 0) {
			View finger = activity.findViewById(R.id.finger);
			finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			// Task by task: idleFor would run the scan's animations to their end at once.
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			long release = SystemClock.uptimeMillis() + hold;
			Duration next;
			while (!(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= release) {
				looper.runOneTask();
			}
			finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			looper.idleFor(Duration.ofSeconds(2));
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(((TextView) activity.findViewById(R.id.mood)).getText());
	}
}
