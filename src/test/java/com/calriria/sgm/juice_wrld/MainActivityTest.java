/*
 * Checks MainActivity's first screen against the local backend. One test looks up the drawer,
 * navigation menu, toolbar, song list and player buttons right after launch. The other waits for
 * the first song page and the picture strip, then checks counts and that the ad containers stay
 * empty. The backend is started once per class, and after each test serveSampleData deletes any
 * overlay files so the next test sees the sample data again.
 */
package com.calriria.sgm.juice_wrld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once per class; startBackend also returns at once while the process from an earlier
     * class is still alive.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void sampleData() {
        AppHost.serveSampleData();
    }

    @Test
    public void opensWithDrawerToolbarSongListAndPlayer() {
        MainActivity activity = AppHost.startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        assertNotNull(drawer);
        assertNotNull(navigation.getMenu().findItem(R.id.series));
        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(activity.findViewById(R.id.recyclerView1) instanceof RecyclerView);
        assertNotNull(activity.findViewById(R.id.playStopBtn));
        assertNotNull(activity.findViewById(R.id.btn_next));
        assertNotNull(activity.findViewById(R.id.btn_pre));
    }

    @Test
    public void firstPageShowsFifteenSongsWithLoadingRowAndPictureStrip() throws Exception {
        MainActivity activity = AppHost.startMain();
        RecyclerView strip = activity.findViewById(R.id.recyclerViewPager);
        // Waiting on the strip's child count, not just its adapter, means the pictures have been
        // laid out as views before anything is compared.
        AppHost.waitFor(() -> activity.songAdapter.getItemCount() > 0 && strip.getChildCount() > 0);
        // 15 songs and the loading row, since the sample data has a second page.
        assertEquals(16, activity.songAdapter.getItemCount());
        assertEquals("Sample Song 01", activity.songAdapter.getItem(0).getTitle());
        // The strip shows one item per entry of the static pictures list filled from the backend.
        assertEquals(MainActivity.pictures.size(), strip.getAdapter().getItemCount());
        // The sample config enables no ad network: no ad view is added.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.top)).getChildCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bottom)).getChildCount());
    }
}
