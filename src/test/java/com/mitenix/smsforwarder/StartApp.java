/*
 * Launches MainActivity under Robolectric with native graphics and a fixed screen size, draws the
 * decor view into a bitmap and writes it as a PNG file. The StubServer is started before the
 * activity, so the server property is in place when the request queue is first built. finally
 * stops it and restores the property even if drawing fails.
 */
package com.mitenix.smsforwarder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mitenix.smsforwarder.views.main_filters.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the app under Robolectric as Android would (App, then the launcher MainActivity) with the
 * stand-in server running, and saves a screenshot of the screen it opens. Not part of the test
 * suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = TestHelper.startStubServer();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestHelper.idle();
            View root = activity.getWindow().getDecorView();
            // Sized to the decor view as laid out by setup and the idle that follows.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The system property "screenshot" chooses the file; otherwise it is
            // target/screenshot.png under the working directory.
            File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out);
        } finally {
            TestHelper.stopStubServer(server);
        }
    }
}
