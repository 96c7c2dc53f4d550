// The host's start: runs the app under Robolectric from its launcher, against the stand-in server.
package com.dalvezo.android.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvezo.android.R;

import com.dalvezo.android.app.Splashscreen;
import com.dalvezo.android.app.smartphone.SHome;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * mvn -B test -Pstart: launches Splashscreen as the launcher does, lets it fetch and store the
 * styles, follows it into SHome, waits for the first style's picture to fade in and saves SHome's screen as target/screenshots/shome.png.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void start() throws Exception {
		Host.startServer();
		LocationHost.register(RuntimeEnvironment.getApplication());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(Splashscreen.class, launch).setup().get();
		Host.await(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SHome.class.getName(), next.getComponent().getClassName());

		SHome home = Robolectric.buildActivity(SHome.class, next).setup().get();
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.main_home_viewpager);
		Host.await(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
		// Picasso fades a picture in over 200 ms; the screenshot waits for the fade to end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		View decor = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("stub.build.dir", "target"), "screenshots/shome.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		try {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		} finally {
			out.close();
		}
		System.out.println("SHome shown: " + png.getAbsolutePath());
	}
}
