package net.wr.huoguitong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (run by name, not one of the tests): starts the backend stand-in in-process, unless
 * huoguitong.host names a running one, launches the launcher activity that the manifest names, and writes what
 * the screen shows: its texts to stdout and to start/screen.txt, and the window as start/screen.png, under the
 * build directory (build.dir, default target).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

	@Test
	public void start() throws Exception {
		if (System.getProperty("huoguitong.host") == null) {
			StubBackend.start();
		}
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View window = activity.getWindow().getDecorView();
		// the host reports no status bar: hand the window the inset a device gives it, under the translucent bar
		Resources res = app.getResources();
		int bar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
		window.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, bar, 0, 0)).build());
		window.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();

		StringWriter texts = new StringWriter();
		PrintWriter out = new PrintWriter(texts);
		out.println("backend: " + System.getProperty("huoguitong.host") + ", application: " + app.getClass().getName()
				+ ", screen: " + launcher.getName());
		collect(window, out);
		out.flush();
		File dir = new File(System.getProperty("build.dir", "target"), "start");
		dir.mkdirs();
		try (FileOutputStream txt = new FileOutputStream(new File(dir, "screen.txt"))) {
			txt.write(texts.toString().getBytes("UTF-8"));
		}
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.print(texts);
		System.out.println("picture: " + new File(dir, "screen.png").getAbsolutePath());
	}

	/** The texts of the shown views, in screen order; an empty field shows its hint in brackets. */
	private static void collect(View view, PrintWriter out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "[" + tv.getHint() + "]";
			if (!text.isEmpty()) {
				out.println(view.getClass().getSimpleName() + ": " + text);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
