package com.calriria.sgm.juice_wrld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric (what the system does on a device), and the
 * stand-in backend of stubs/backend started as its own JVM.
 */
public final class AppHost {

    /** Files a test serves in place of the sample data's, by request path. */
    static final File OVERLAY = new File("target/backend-overlay");

    private static Process backend;

    public static void startBackend() throws Exception {
        // Kept for the whole JVM, so later test classes reuse the running process.
        if (backend != null && backend.isAlive()) {
            return;
        }
        // The overlay directory is listed before the sample data, so a file a test serves takes
        // the place of the sample file at the same path.
        backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/backend/Backend.java",
                OVERLAY.getPath() + File.pathSeparator + "stubs/backend/data", "stubs/backend/localhost.p12", "changeit").inheritIO().start();
        // Tests never call stopBackend; this hook ends the process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        // Polls port 18443 every 100 ms for up to 60 s, then rethrows the last connection error.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 18443)) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Only for the start command: tests leave the backend to the JVM's shutdown hook. */
    static void stopBackend() {
        // Throws NullPointerException if startBackend has not run.
        backend.destroy();
    }

    /** Serves text at a request path instead of the sample data's file, until serveSampleData. */
    public static void serve(String path, String text) throws IOException {
        File file = new File(OVERLAY, path);
        // A request path can be nested, so its folders are created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static void serveSampleData() {
        deleteAll(OVERLAY);
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        // Children first, since File.delete fails on a non-empty directory; a missing overlay is a
        // no-op.
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }

    /** Starts Picasso's provider and registers MusicService's real binder, as the system does. */
    public static void startHost() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(app, MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(intent));
    }

    /** Starts the app from its launcher screen and delivers the connectivity broadcast. */
    public static MainActivity startMain() {
        startHost();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return activity;
    }

    /** Drives the main looper until the condition holds, or fails after the time limit. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 20 s of wall time; each round advances the main looper 50 ms and sleeps 20 ms so
        // background threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
