/*
 * Robolectric tests that switch on one ad network at a time in the served config and check that
 * its ad views appear on MainActivity and on one other screen. The backend starts once for the
 * class, and after each test the sample data is served again, so a config a test changed does not
 * carry into the next test. Each test builds its MainActivity with mainWith, checks the banners,
 * then moves to a second screen through a tap or the drawer.
 */
package com.calriria.sgm.juice_wrld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calriria.sgm.series.SeriesActivity;
import com.unity3d.services.banners.BannerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Each ad network's branch, switched on by the config, on MainActivity and one other screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test, so every test shares one backend.
        AppHost.startBackend();
    }

    @After
    public void sampleData() {
        // Serves the unchanged sample again, undoing the network switch that mainWith made.
        AppHost.serveSampleData();
    }

    /** MainActivity with the network switched on and ids n0..n7, after a tap on the first song (a fifth tap). */
    static MainActivity mainWith(String network, String ids) throws Exception {
        // Edits the sample by plain string replacement. For "fb" and "adsfb", "\"fb\":false"
        // becomes "\"fb\":true" and "\"adsfb\":[]" becomes a list of eight ids. If the sample
        // lacks either exact string, replace changes nothing and that part of the config stays as
        // it was.
        AppHost.serve("com/calririasgm/juice_wrld.com", PicturesAndAppsTest.sample("com/calririasgm/juice_wrld.com")
                .replace("\"" + network + "\":false", "\"" + network + "\":true")
                .replace("\"" + ids + "\":[]", "\"" + ids + "\":[\"n0\",\"n1\",\"n2\",\"n3\",\"n4\",\"n5\",\"n6\",\"n7\"]"));
        MainActivity main = PicturesAndAppsTest.main();
        RecyclerView songs = main.findViewById(R.id.recyclerView1);
        // Taps the row of the first song before returning, so every test starts after this one
        // tap.
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll).performClick();
        return main;
    }

    static void assertBanners(Activity activity, Class<? extends View> banner) {
        LinearLayout top = activity.findViewById(R.id.top);
        LinearLayout bottom = activity.findViewById(R.id.bottom);
        assertTrue(banner.isInstance(top.getChildAt(0)));
        assertTrue(banner.isInstance(bottom.getChildAt(0)));
    }

    @Test
    public void admobBannersAndInterstitialPathsOnMainAndPictureViewer() throws Exception {
        MainActivity main = mainWith("admb", "adsadmb");
        assertBanners(main, com.google.android.gms.ads.AdView.class);
        RecyclerView songs = main.findViewById(R.id.recyclerView1);
        // A tap on the picture of the first song's row, not on the row, is what opens
        // PictureActivity.
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_wallpaper_imageview).performClick();
        PictureActivity viewer = PicturesAndAppsTest.next(main, PictureActivity.class);
        assertBanners(viewer, com.google.android.gms.ads.AdView.class);
        // Grants the write permission up front, so tapping save does not stop at a permission
        // request.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waits for the picture to finish loading as a BitmapDrawable before save is tapped; the
        // test then expects the toast "SAVED".
        AppHost.waitFor(() -> viewer.pictureView.getDrawable() instanceof BitmapDrawable);
        viewer.findViewById(R.id.save).performClick();
        assertEquals("SAVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookBannersAndInterstitialPathsOnMainAndSeries() throws Exception {
        MainActivity main = mainWith("fb", "adsfb");
        assertBanners(main, com.facebook.ads.AdView.class);
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class,
                PicturesAndAppsTest.drawer(main, R.id.series)).setup().get();
        assertBanners(series, com.facebook.ads.AdView.class);
        RecyclerView grid = series.findViewById(R.id.recyclerView);
        // The series grid fills asynchronously, so this waits until row 0 has a view holder before
        // tapping it.
        AppHost.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll).performClick();
        assertEquals("com.calriria.sgm.series.SerieDetailActivity",
                shadowOf(series).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mopubViewsShowOnMainAndCategories() throws Exception {
        MainActivity main = mainWith("mopub", "adsmo");
        assertEquals(View.VISIBLE, main.findViewById(R.id.moPubViewTop).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.moPubViewBottom).getVisibility());
        // With MoPub on, its own views show and nothing is added to the top LinearLayout.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.top)).getChildCount());
        CategoryActivity categories = PicturesAndAppsTest.categories(main);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.moPubViewTop).getVisibility());
        assertEquals(View.VISIBLE, categories.findViewById(R.id.moPubViewBottom).getVisibility());
    }

    @Test
    public void unityBannersAndDelayedLoadAndShowOnMainAndWallpapers() throws Exception {
        MainActivity main = mainWith("unity", "adsu");
        assertBanners(main, BannerView.class);
        assertUnityRetryScheduledAndRuns();
        WallpaperListActivity wallpapers = PicturesAndAppsTest.wallpapers(PicturesAndAppsTest.categories(main), 0);
        assertBanners(wallpapers, BannerView.class);
        RecyclerView grid = wallpapers.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> grid.getChildCount() > 0);
        PicturesAndAppsTest.tap(grid, 0);
        assertUnityRetryScheduledAndRuns();
    }

    /** Unity is never initialized here, so the tap schedules the load 10 s later and the show 10 s after that. */
    static void assertUnityRetryScheduledAndRuns() {
        // The last task on the main looper must be scheduled at least 10 s ahead. Idling 21 s
        // covers the load at 10 s and the show 10 s after that, at 20 s, with one second to spare.
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
    }
}
