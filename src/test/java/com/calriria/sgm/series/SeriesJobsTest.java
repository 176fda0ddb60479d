/*
 * Exercises the series screens end to end under Robolectric. The tests cover the paged series grid
 * with its loading row and refresh, search, the detail screen with seasons and episodes, the play
 * dialog's quality entries, downloads with and without storage permission, the video player's life
 * cycle, and the favourite episode and series lists. Most tests begin with series(), which starts
 * the host, points MainActivity.baseUrl at the local HTTPS port and waits for the first page.
 * Screens are chained through next(), which builds the activity the application last started, and
 * tap(), which clicks a view in a laid-out row and then drains the main looper. After each test
 * the sample data is served again, undoing any broken or missing answers the test set up.
 */
package com.calriria.sgm.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calriria.sgm.juice_wrld.AppHost;
import com.calriria.sgm.juice_wrld.MainActivity;
import com.calriria.sgm.juice_wrld.R;
import com.google.android.exoplayer2.Player;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The series jobs, driven through the app's own screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SeriesJobsTest {

    /**
     * Starts the backend once for the class.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    /**
     * Serves the sample answers again after each test, since some tests break paths such as the
     * config or a page.
     */
    @After
    public void sampleData() {
        AppHost.serveSampleData();
    }

    /** SeriesActivity started directly (with the base URL MainActivity builds), once its first page is on screen. */
    static SeriesActivity series() throws Exception {
        // Starts the host without MainActivity, so the base URL that MainActivity would build is
        // assigned by hand before the activity is built, where its requests can use it.
        AppHost.startHost();
        MainActivity.baseUrl = "https://localhost:18443/com/calririasgm";
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> grid.getChildCount() > 0);
        return activity;
    }

    /** The next screen the app started, built from its intent. */
    static <T extends Activity> T next(Class<T> screen) {
        // Takes the start from the application, so it sees the next start whichever context made
        // it. The class check fails at once if the wrong screen was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the view with the id in the list's row at the position, once that row is laid out. */
    static void tap(RecyclerView list, int position, int id) throws Exception {
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Idles the main looper, so anything the click posted, such as a dialog or a started
        // activity, has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialogAfter(Dialog previous) throws Exception {
        // Waits until the latest dialog is a new one, so the caller gets the dialog a click opened
        // rather than the one it clicked in.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerOpensSeriesGridPagedBySixWithLoadingRowAndRefresh() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView songs = main.findViewById(R.id.recyclerView1);
        AppHost.waitFor(() -> songs.getChildCount() > 0);
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Selecting the drawer's series item checks that MainActivity leads to SeriesActivity.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.series));
        SeriesActivity activity = next(SeriesActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> grid.getChildCount() > 0);
        // Pages hold six series: six rows plus a loading row of type 0 at index 6.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("Sample Series 1", SeriesAdapter.items.get(0).getTitle());
        assertEquals(0, grid.getAdapter().getItemViewType(6));

        // Scrolling far past the end fetches the next page, which brings two more series, so 6 + 2
        // = 8 rows with no loading row.
        grid.scrollBy(0, 5000);
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 8);
        assertEquals("Sample Series 8", SeriesAdapter.items.get(7).getTitle());
        // The last page is in: no loading row.
        assertEquals(1, grid.getAdapter().getItemViewType(7));

        // Refresh empties the adapter at once, before the first page comes back again.
        activity.onRefresh();
        assertEquals(0, grid.getAdapter().getItemCount());
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 7);
        assertEquals("Sample Series 1", SeriesAdapter.items.get(0).getTitle());
    }

    @Test
    public void failedPageIsAskedAgainOnTheNextScrollAndAFailedRefreshStopsItsSpinner() throws Exception {
        SeriesActivity activity = series();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        String seriesUrl = SeriesActivity.seriesUrl;
        // Points seriesUrl at a missing path for one scroll, so that page request fails. Restoring
        // it straight after means the retry goes to the real path.
        SeriesActivity.seriesUrl = seriesUrl + "/missing";
        grid.scrollBy(0, 5000);
        SeriesActivity.seriesUrl = seriesUrl;
        // Nudging the list up and back fires scroll callbacks again, so each poll can ask again
        // for the page that failed.
        AppHost.waitFor(() -> {
            grid.scrollBy(0, -1);
            grid.scrollBy(0, 1);
            return grid.getAdapter().getItemCount() == 8;
        });
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // An unparsable answer on this path makes the refresh fail; the spinner must still stop.
        AppHost.serve("com/calririasgm/series3/3.com", "{not json");
        swipe.setRefreshing(true);
        activity.onRefresh();
        AppHost.waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void failedConfigShowsTheErrorToast() throws Exception {
        // With the config answer unparsable, SeriesActivity shows its error toast.
        AppHost.serve("com/calririasgm/series3/mosalsalat.com", "{not json");
        AppHost.startHost();
        MainActivity.baseUrl = "https://localhost:18443/com/calririasgm";
        Robolectric.buildActivity(SeriesActivity.class).setup();
        AppHost.waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void seriesMenuShowsStoryAndAddsFavoriteOnce() throws Exception {
        SeriesActivity activity = series();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // ic_more opens a menu dialog; its story item opens a second dialog, which dialogAfter
        // picks out.
        tap(grid, 0, R.id.ic_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.story).performClick();
        Dialog story = dialogAfter(menu);
        assertEquals("Sample Series 1", text(story, R.id.name));
        assertEquals("Drama", text(story, R.id.item_type));
        assertEquals("Story of sample series 1: a short placeholder text.", text(story, R.id.story));

        // The first add reports the series as added, and the second add of the same series reports
        // it as already a favourite.
        for (int id : new int[]{R.string.addedfavorite, R.string.alreadyinfavorite}) {
            tap(grid, 0, R.id.ic_more);
            ShadowDialog.getLatestDialog().findViewById(R.id.add_favorite).performClick();
            assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Taps the series at the position in the grid and waits for its two seasons. */
    static SerieDetailActivity detail(SeriesActivity activity, int position) throws Exception {
        // The row's ll view opens the detail screen. The wait for two seasons lets callers index
        // either season.
        tap(activity.findViewById(R.id.recyclerView), position, R.id.ll);
        SerieDetailActivity detail = next(SerieDetailActivity.class);
        RecyclerView seasons = detail.findViewById(R.id.RecyclerView);
        AppHost.waitFor(() -> seasons.getChildCount() == 2);
        return detail;
    }

    /** Taps the season at the position and waits for its episodes. */
    static EpisodeActivity season(SerieDetailActivity detail, int position) throws Exception {
        tap(detail.findViewById(R.id.RecyclerView), position, R.id.layout_episode);
        EpisodeActivity episodes = next(EpisodeActivity.class);
        RecyclerView list = episodes.findViewById(R.id.favRecycler);
        // The adapter is checked first, because the list may have none until the episodes arrive.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return episodes;
    }

    @Test
    public void detailShowsStoryAndSeasonsAndASeasonOnlyItsEpisodes() throws Exception {
        SerieDetailActivity detail = detail(series(), 1);
        RecyclerView seasons = detail.findViewById(R.id.RecyclerView);
        assertEquals("Story of sample series 2: a short placeholder text.",
                ((TextView) detail.findViewById(R.id.story)).getText().toString());
        assertEquals("Season 2", ((TextView) seasons.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_recycler)).getText().toString());
        season(detail, 1);
        // EpisodeActivity.episodes is static and holds only the chosen season: three episodes, the
        // first being s2e201.
        assertEquals(3, EpisodeActivity.episodes.size());
        assertEquals("s2e201", EpisodeActivity.episodes.get(0).getId());
    }

    /** Taps the first episode and returns its play dialog's list. */
    static RecyclerView playDialog(EpisodeActivity episodes) throws Exception {
        // Remembers the latest dialog before tapping, so dialogAfter can tell the new play dialog
        // apart from a dialog an earlier step left open.
        Dialog previous = ShadowDialog.getLatestDialog();
        tap(episodes.findViewById(R.id.favRecycler), 0, R.id.layout_episode);
        Dialog play = dialogAfter(previous);
        RecyclerView entries = play.findViewById(R.id.recyclerViewPlay);
        AppHost.waitFor(() -> entries.getChildCount() == 3);
        return entries;
    }

    @Test
    public void episodeOpensQualitiesWithOwnServerEntryLastAndPlaysThem() throws Exception {
        EpisodeActivity episodes = season(detail(series(), 0), 0);
        RecyclerView entries = playDialog(episodes);
        assertEquals("High quality", ((TextView) entries.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.textViewPlay)).getText().toString());
        // Each entry starts a VideoPlayerActivity whose videoUri comes from that entry. Entries 2
        // and 1 give the http clip on the media port, and entry 0 gives the https one.
        tap(entries, 2, R.id.ll);
        VideoPlayerActivity player = next(VideoPlayerActivity.class);
        assertEquals("http://localhost:18080/media/clip.mp4", player.videoUri);
        tap(entries, 1, R.id.ll);
        assertEquals("http://localhost:18080/media/clip.mp4", next(VideoPlayerActivity.class).videoUri);
        tap(entries, 0, R.id.ll);
        assertEquals("https://localhost:18443/media/clip.mp4", next(VideoPlayerActivity.class).videoUri);
    }

    @Test
    public void downloadQueuesWhenGrantedAndAsksOtherwise() throws Exception {
        EpisodeActivity episodes = season(detail(series(), 0), 0);
        RecyclerView entries = playDialog(episodes);
        // Denies the permission first, so the download tap has to request it.
        shadowOf(episodes.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(entries, 2, R.id.download);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(episodes).getLastRequestedPermission().requestedPermissions[0]);
        // The result is passed back by hand with request code 1001. A denial shows the deny toast
        // and queues no download.
        episodes.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(episodes.getString(R.string.deny_permission), ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) episodes.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(episodes.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission held, the tap queues one DownloadManager request for entry 2's http
        // address.
        tap(entries, 2, R.id.download);
        assertEquals(episodes.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://localhost:18080/media/clip.mp4",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void episodeMenuAddsFavoriteOnceAndReportsByMail() throws Exception {
        EpisodeActivity episodes = season(detail(series(), 0), 0);
        RecyclerView list = episodes.findViewById(R.id.favRecycler);
        for (int id : new int[]{R.string.addedfavorite, R.string.alreadyinfavorite}) {
            tap(list, 0, R.id.ic_more);
            ShadowDialog.getLatestDialog().findViewById(R.id.add_favorite).performClick();
            assertEquals(episodes.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // Report starts a chooser whose EXTRA_INTENT is a mailto intent.
        tap(list, 0, R.id.ic_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:contact@example.com", mail.getData().toString());
    }

    static VideoPlayerActivity play(String url) {
        // Builds the player from the intent createIntent makes for the URL, and runs it through
        // setup.
        return Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
    }

    @Test
    public void playerBuffersThenPlaysAndClosesAtTheEnd() throws Exception {
        // Built step by step: setup() runs the main looper, where a quickly served clip may already be ready.
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "http://localhost:18080/media/clip.mp4")).create();
        VideoPlayerActivity player = screen.get();
        View spinner = player.findViewById(R.id.spinnerVideoDetails);
        assertEquals(Player.STATE_BUFFERING, player.player.getPlaybackState());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        List<Integer> spinnerWhenReady = new ArrayList<>();
        // Records the spinner's visibility each time playback reaches ready, so the test can check
        // the spinner was hidden by then.
        player.player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) spinnerWhenReady.add(spinner.getVisibility());
            }
        });
        screen.start().postCreate(null).resume().visible();
        // The player finishes itself once the clip ends and shows its fixed end text as a toast.
        AppHost.waitFor(player::isFinishing);
        assertFalse(spinnerWhenReady.isEmpty());
        assertFalse(spinnerWhenReady.contains(View.VISIBLE));
        assertEquals("انتهى", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerPausesWhileTheScreenIsStoppedAndGoesOnAfter() {
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "http://localhost:18080/media/clip.mp4")).setup();
        // Stopping the screen clears playWhenReady, and restarting it sets the flag again.
        screen.pause().stop();
        assertFalse(screen.get().player.getPlayWhenReady());
        screen.restart().resume();
        assertTrue(screen.get().player.getPlayWhenReady());
        // Takes the screen through to destroy, so its life cycle ends inside the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void playerClosesWithTheReportMessageOnAFailedSource() throws Exception {
        // A missing file on the media port makes playback fail, and the player finishes with the
        // report message.
        VideoPlayerActivity player = play("http://localhost:18080/media/missing.mp4");
        AppHost.waitFor(player::isFinishing);
        assertEquals(player.getString(R.string.reportsongdoesntwork), ShadowToast.getTextOfLatestToast());
    }

    static void search(SeriesActivity activity, String query) throws Exception {
        // The search menu item opens a dialog with a text field; the button submits the field, and
        // idling runs whatever the click posted.
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.search));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(query);
        dialog.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchRefusesEmptyQueriesSaysNothingFoundOrListsTheMatches() throws Exception {
        SeriesActivity activity = series();
        // Empty and blank queries both leave the dialog open and start nothing.
        for (String query : new String[]{"", " "}) {
            search(activity, query);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // A query with no match shows the nothing-found toast.
        search(activity, "zzz");
        assertEquals(activity.getString(R.string.nothingfound), ShadowToast.getTextOfLatestToast());

        // Series 2 matches one series, listed in SerieListActivity, whose row offers the same menu
        // as the grid.
        search(activity, "Series 2");
        SerieListActivity list = next(SerieListActivity.class);
        RecyclerView rows = list.findViewById(R.id.RecyclerView);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        tap(rows, 0, R.id.ic_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.story).performClick();
        assertEquals("Comedy", text(dialogAfter(menu), R.id.item_type));
        tap(rows, 0, R.id.ic_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_favorite).performClick();
        assertEquals(list.getString(R.string.addedfavorite), ShadowToast.getTextOfLatestToast());
        tap(rows, 0, R.id.ll);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SerieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row opens the detail screen with the series id s2 in the idSerie extra.
        assertEquals("s2", detail.getStringExtra("idSerie"));
        list.onBackPressed();
    }

    @Test
    public void searchFindsTheLastSeriesOnceAllPagesAreIn() throws Exception {
        SeriesActivity activity = series();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The last series only arrives with the second page; once it is loaded, the lower-case
        // query still reaches the result list.
        grid.scrollBy(0, 5000);
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 8);
        search(activity, "series 8");
        next(SerieListActivity.class).onBackPressed();
    }

    @Test
    public void favoriteEpisodesPlayAndRemove() throws Exception {
        SeriesActivity activity = series();
        EpisodeActivity episodes = season(detail(activity, 0), 0);
        tap(episodes.findViewById(R.id.favRecycler), 0, R.id.ic_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_favorite).performClick();
        // The episode menu is now the latest dialog, and dialogAfter needs it to spot the play
        // dialog opened from favourites.
        Dialog previous = ShadowDialog.getLatestDialog();

        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.favorite));
        FavoriteActivity favorites = next(FavoriteActivity.class);
        RecyclerView rows = favorites.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Season 1 Episode 1", ((TextView) rows.getChildAt(0).findViewById(R.id.item_recycler)).getText().toString());
        tap(rows, 0, R.id.layout_fav);
        RecyclerView entries = dialogAfter(previous).findViewById(R.id.recyclerViewPlay);
        AppHost.waitFor(() -> entries.getChildCount() == 3);
        tap(entries, 2, R.id.ll);
        assertEquals("http://localhost:18080/media/clip.mp4", next(VideoPlayerActivity.class).videoUri);

        // ic_favorite removes both the row and its database record.
        tap(rows, 0, R.id.ic_favorite);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(new DatabaseHelper(favorites).getAllEpisodes().moveToNext());
        DatabaseHelper db = new DatabaseHelper(favorites);
        // After adding a row and upgrading from version 1 to 2, the episode table has no rows.
        db.addEpisodeFavorite("Episode", "picture", "e1", "url", "1");
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertFalse(db.getAllEpisodes().moveToNext());
    }

    @Test
    public void favoriteSeriesOpenDetailsAndRemove() throws Exception {
        SeriesActivity activity = series();
        // The series at position 2 goes into favourites; its id s3 must reach the detail screen
        // from the favourites row.
        tap(activity.findViewById(R.id.recyclerView), 2, R.id.ic_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_favorite).performClick();
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.favoriteserie));
        FavoriteActivity favorites = next(FavoriteActivity.class);
        RecyclerView rows = favorites.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        tap(rows, 0, R.id.layout_fav);
        SerieDetailActivity detail = next(SerieDetailActivity.class);
        AppHost.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.RecyclerView)).getChildCount() > 0);
        assertEquals("s3", detail.getIntent().getStringExtra("idSerie"));

        tap(rows, 0, R.id.ic_favorite);
        assertEquals(0, rows.getAdapter().getItemCount());
        // Read through the helper's two-argument constructor; once removed, no series remain.
        assertFalse(new DatabaseHelper(favorites, "").getAllSeries().moveToNext());
    }

    @Test
    public void drawerContactRateAndShareOpenTheirIntents() throws Exception {
        SeriesActivity activity = series();
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.contact_us));
        // Contact starts a chooser whose EXTRA_INTENT is a SENDTO mail intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.rate_app));
        assertEquals("https://play.google.com/store/apps/details?id=com.calriria.sgm.juice_wrld",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Share is also wrapped: a send intent with some text sits in EXTRA_INTENT.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
