/*
 * Runs as a Robolectric JUnit test. start starts the server on the standin.port setting, builds
 * the launcher activity through setup, then measures and lays out its decor view at exactly 720 by
 * 1280. It draws that view into a PNG and prints the text of every visible, non-empty TextView,
 * walking the view tree depth-first.
 */
package standin.host;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.StandInServer;

/**
 * Host stand-in: launches the app the way a phone does, under Robolectric. It starts the
 * stand-in server, opens the manifest's launcher activity (the manifest's application class is
 * created first), writes a picture of the screen to target/home.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.start(Integer.getInteger("standin.port", 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		int width = 720, height = 1280;
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/home.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getClass().getName() + " ("
				+ context.getApplicationContext().getClass().getName() + ")");
		print(screen);
		System.out.println("Picture of the screen: " + file.getAbsolutePath());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
