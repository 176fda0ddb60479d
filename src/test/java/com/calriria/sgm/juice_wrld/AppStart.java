/*
 * Runs the whole app once under Robolectric, with native graphics on a fixed 360x720dp xhdpi
 * screen. It starts the local backend and launches MainActivity through AppHost, then waits until
 * both the song list and the picture strip have items. After three more seconds of looper time, it
 * prints each non-null song title and renders the window's decor view into a PNG. The backend is
 * stopped in the finally block even if a wait times out.
 */
package com.calriria.sgm.juice_wrld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command, {@code mvn -q test -Dtest=AppStart} (surefire's default patterns skip it):
 * runs the app from MainActivity against the stand-in backend, prints the song titles on screen and
 * writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startBackend();
        try {
            MainActivity activity = AppHost.startMain();
            AppHost.waitFor(() -> activity.songAdapter.getItemCount() > 0 && activity.pictureAdapter.getItemCount() > 0);
            // This second wait is a plain three-second pause that keeps driving the main looper,
            // so late work posted to it runs before the screenshot is taken.
            long end = System.currentTimeMillis() + 3000;
            AppHost.waitFor(() -> System.currentTimeMillis() > end);
            for (Song song : SongAdapter.items) {
                if (song.getTitle() != null) System.out.println(song.getTitle());
            }
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which the qualifiers fix.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: target/main-screen.png");
        } finally {
            AppHost.stopBackend();
        }
    }
}
