/*
 * Drives MainActivity's features end to end against the local backend process: remote config,
 * paged songs, playback through MusicService, the song menu, search, favorites in
 * FavoritePlayerActivity, and connection loss. Tests change the backend's answers by writing
 * overlay files with AppHost.serve, usually the sample config with one substring swapped by
 * sample, and the @After hook deletes them. Class statics survive between tests while each test
 * gets a new Application, so the @Before hook clears two library singletons by reflection. Helpers
 * drive the main looper and find rows, dialog views, snackbars and the URL the player holds.
 */
package com.calriria.sgm.juice_wrld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.mediation.helper.AdConfig;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The music jobs, run from MainActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {

    /**
     * Request path of the remote config, used both to read it from the backend's data directory
     * and as the overlay path given to serve.
     */
    static final String CONFIG = "com/calririasgm/juice_wrld.com";
    /**
     * Prefix of every sample song URL; tests append the two-digit number and .mp3, so the 15th
     * song plays from this prefix plus 15.mp3.
     */
    static final String SONG = "https://localhost:18443/songs/sample-song-";
    /**
     * Each test's Application, read when the test instance is created, used for broadcasts and for
     * the started-activity record.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() throws Exception {
        // Once per class; the JVM shutdown hook stops the process, so there is no matching
        // @AfterClass.
        AppHost.startBackend();
    }

    /** Fresh LocalBroadcastManager and SnackbarManager, as in a new process: statics outlive each test's app. */
    @Before
    public void freshProcess() throws Exception {
        // Nulling the static instance makes the next getInstance build a new manager for this
        // test's app, so receivers registered in earlier tests stop getting broadcasts.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Same for the snackbar queue: a snackbar still recorded from an earlier test cannot hold
        // up or hide this test's.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    @After
    public void sampleData() {
        // Restores the unmodified sample data for the next test, including after a failed
        // assertion.
        AppHost.serveSampleData();
    }

    // --- helpers ---

    static String sample(String from, String to) throws Exception {
        // Reads the sample config from the backend's data directory. The substring must be
        // present, so a sample edit that breaks a replacement fails here rather than quietly
        // serving the unchanged config.
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/data", CONFIG)), StandardCharsets.UTF_8);
        assertTrue(json.contains(from));
        return json.replace(from, to);
    }

    MainActivity mainWithSongs() throws Exception {
        MainActivity main = AppHost.startMain();
        // Ready means the first page is in (15 songs plus the loading row makes 16) and the bind
        // has set the activity's static service reference.
        AppHost.waitFor(() -> main.songAdapter != null && main.songAdapter.getItemCount() == 16 && MainActivity.musicService != null);
        return main;
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) throws Exception {
        // Scrolling only requests a layout; waitFor then drives the looper until the holder for
        // that position is bound.
        list.scrollToPosition(position);
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The row at the end, seen before the next page (asked for by reaching it) can come in. */
    static RecyclerView.ViewHolder lastRow(RecyclerView list, int position) {
        // Only a single idle() pass is made, unlike row's polling loop, so work posted after it,
        // such as the answer for the next page, has not run when the holder is read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    static void click(RecyclerView list, int position, int id) throws Exception {
        // The row is first scrolled into view and bound, then the child with the given id is
        // clicked, and the work the click posted is run.
        row(list, position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T inDialog(int id) {
        // Looks the id up in the most recently created dialog, so callers must open the dialog
        // first.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static void tapChild(RecyclerView grid, int index) {
        // Taps the child's centre as a DOWN at time 0 and an UP at 10 ms in the grid's
        // coordinates, letting the grid's own touch handling decide which item was hit; a child at
        // left 0 and 100 px wide gives x = 50.
        View child = grid.getChildAt(index);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The shown snackbar with this text, or null. */
    static View snackbar(View view, String text) {
        // Depth-first search: a match is a shown snackbar_text TextView whose text equals the
        // given one. Its parent, the snackbar's layout, is returned so callers can reach
        // snackbar_action.
        if (view instanceof TextView && view.getId() == R.id.snackbar_text && view.isShown()
                && text.contentEquals(((TextView) view).getText())) return (View) view.getParent();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = snackbar(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int icon(ImageView view) {
        // Gives the resource id the current drawable was created from, so icons such as ic_play
        // and ic_pause can be compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    Intent started() {
        // Pops the next recorded activity start: each call consumes one, and null means nothing
        // was started since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The URL the bound service is playing, null once stopped. */
    static String playing(MusicService service) throws Exception {
        // Reads the service's private player by reflection; a player with no current media item
        // reports null.
        Field field = MusicService.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaItem item = ((SimpleExoPlayer) field.get(service)).getCurrentMediaItem();
        return item == null ? null : item.playbackProperties.uri.toString();
    }

    void search(Runnable open, String query) {
        // Opens the search dialog by the given route, types the query and presses search, then
        // runs posted work so toasts and started activities can be checked.
        open.run();
        TextView input = inDialog(R.id.edit_text);
        input.setText(query);
        inDialog(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // --- 1. remote config ---

    @Test
    public void newerVersionBringsUpdateDialogWithStoreLinkAndAppGrid() throws Exception {
        // Serves the sample config with version 2 instead of 1, which brings up the update dialog
        // checked below.
        AppHost.serve(CONFIG, sample("\"version\":1", "\"version\":2"));
        MainActivity main = AppHost.startMain();
        // Both the dialog and the picture list must have arrived before the grid inside the dialog
        // is looked up.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && !MainActivity.pictures.isEmpty());
        RecyclerView grid = inDialog(R.id.recyclerView);
        AppHost.waitFor(() -> grid.getChildCount() > 0);
        // While the update dialog is up, the main content view is invisible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main).getVisibility());

        inDialog(R.id.to_upgrade).performClick();
        // The upgrade button opens the store page for this app's package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.calriria.sgm.juice_wrld", started().getDataString());
        // Tapping the first grid item opens AppGridActivity.
        tapChild(grid, 0);
        assertEquals(AppGridActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void hiddenAppShowsSuspendedSnackbarWithContactOrAppLink() throws Exception {
        // With show set to false the app is suspended. The sample's applink is empty, so the
        // snackbar offers contact and its button starts a chooser.
        AppHost.serve(CONFIG, sample("\"show\":true", "\"show\":false"));
        MainActivity main = AppHost.startMain();
        assertSuspended(main, R.string.app_suspended, R.string.contact_us, null);
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());

        // A non-empty applink together with show false gives the other suspended text, and its
        // button opens that link. The connectivity broadcast makes the app fetch the config again.
        AppHost.serve(CONFIG, sample("\"applink\":\"\",\"show\":true", "\"applink\":\"https://example.com/new\",\"show\":false"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertSuspended(main, R.string.suspended, R.string.suspendedbtn, null);
        assertEquals("https://example.com/new", started().getDataString());
    }

    @Test
    public void failedOrMalformedConfigGivesSuspendedWithContact() throws Exception {
        // A body that is not a config at all must end up suspended with contact.
        AppHost.serve(CONFIG, "not a config");
        MainActivity main = AppHost.startMain();
        View failed = assertSuspended(main, R.string.app_suspended, R.string.contact_us, null);
        // Dropping the show key is handled the same way as the failure above. Passing the earlier
        // snackbar makes the wait require a new one.
        AppHost.serve(CONFIG, sample("\"show\":true,", ""));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertSuspended(main, R.string.app_suspended, R.string.contact_us, failed);
    }

    /** Waits for a suspended snackbar other than the earlier one, checks it and taps its button. */
    View assertSuspended(MainActivity main, int text, int button, View earlier) throws Exception {
        View decor = main.getWindow().getDecorView();
        // The latest dialog is captured before waiting, so the wait needs a new dialog as well as
        // a matching snackbar that differs from earlier.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> snackbar(decor, main.getString(text)) != null && snackbar(decor, main.getString(text)) != earlier
                && ShadowDialog.getLatestDialog() != dialog);
        View shown = snackbar(decor, main.getString(text));
        TextView action = shown.findViewById(R.id.snackbar_action);
        assertEquals(main.getString(button), action.getText().toString());
        // While suspended, the whole drawer layout is hidden and a dialog is showing. Clicking the
        // action lets the caller check the intent it started.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.drawerLayout).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        action.performClick();
        return shown;
    }

    @Test
    public void configSwitchesFeaturesOnAndOnlyTheFirstEnabledAdNetwork() throws Exception {
        // Turns on admb and mopub, gives six adsadmb ids and one adsmo id, and leaves unity off.
        AppHost.serve(CONFIG, sample("\"admb\":false,\"unity\":false,\"mopub\":false,\"adsadmb\":[],\"adsmo\":[]",
                "\"admb\":true,\"unity\":false,\"mopub\":true,\"adsadmb\":[\"a0\",\"a1\",\"a2\",\"a3\",\"a4\",\"a5\"],\"adsmo\":[\"m0\"]"));
        // This field is static and may still hold ids from an earlier test, so it is cleared to
        // make the null check below meaningful.
        AdConfig.mopubIds = null;
        MainActivity main = mainWithSongs();
        assertTrue(main.songsEnabled && main.wallpapersEnabled && main.seriesEnabled && MainActivity.showMore);
        // admb is the first enabled network, so all six of its ids are stored and one ad view
        // lands in the top container, while mopub's ids stay unset and its top view is gone.
        assertEquals("a5", AdConfig.admobIds[5]);
        assertNull(AdConfig.mopubIds);
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.top)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.moPubViewTop).getVisibility());

        // Connected again: the config, pictures and songs come once more and replace what was there.
        int pictures = MainActivity.pictures.size();
        // seen[0] counts full refreshes of the picture adapter and seen[1] counts song insertions,
        // so the wait ends only after both reloads have reached their adapters.
        int[] seen = new int[2];
        main.pictureAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                seen[0]++;
            }
        });
        main.songAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                seen[1]++;
            }
        });
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitFor(() -> seen[0] > 0 && seen[1] > 0);
        // The reload replaces rather than appends: the picture count is unchanged, there is one
        // page of 16 items, and there is still one top ad view.
        assertEquals(pictures, MainActivity.pictures.size());
        assertEquals(16, main.songAdapter.getItemCount());
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.top)).getChildCount());
    }

    // --- 2. song pages ---

    @Test
    public void songPagesLoadFifteenAtATimeWithLoadingRowAndRefreshFromPageOne() throws Exception {
        MainActivity main = mainWithSongs();
        RecyclerView list = main.findViewById(R.id.recyclerView1);
        // Item 14 is the 15th song, and position 15 is the loading row, read with lastRow before
        // the second page can replace it.
        assertEquals("Sample Song 15", main.songAdapter.getItem(14).getTitle());
        assertTrue(lastRow(list, 15) instanceof SongAdapter.LoadingViewHolder);

        // Scrolling far past the end reaches the loading row, which asks for page 2. Its five
        // songs bring the total to 20, and row 19 is a song row, so no loading row follows.
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> main.songAdapter.getItemCount() == 20);
        for (int i = 0; i < 20; i++) {
            assertEquals(String.format("Sample Song %02d", i + 1), main.songAdapter.getItem(i).getTitle());
        }
        assertTrue(row(list, 19) instanceof SongAdapter.SongViewHolder);

        // Back at the top, so the refreshed first page does not reach the end and ask for page 2,
        // whose answer would outlive this test.
        list.scrollToPosition(0);
        // Settles the scroll to the top before the refresh starts.
        shadowOf(Looper.getMainLooper()).idle();
        // A failed refresh stops the spinner.
        AppHost.serve(CONFIG, "not a config");
        // The refresh runs against the broken config, and the test passes only if the spinner is
        // switched off even though loading failed.
        main.swipeRefresh.setRefreshing(true);
        main.onRefresh();
        AppHost.waitFor(() -> !main.swipeRefresh.isRefreshing());
        AppHost.serveSampleData();
        // Records insertion start positions from here on, to see how the refreshed list is
        // rebuilt.
        List<Integer> inserted = new ArrayList<>();
        main.songAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        main.onRefresh();
        AppHost.waitFor(() -> main.songAdapter.getItemCount() == 16);
        assertEquals("Sample Song 01", main.songAdapter.getItem(0).getTitle());
        // After the refresh, position 15 reports view type 0, and the only insertion observed
        // starts at 15, right after the first 15 songs.
        assertEquals(0, main.songAdapter.getItemViewType(15));
        assertEquals("[15]", inserted.toString());
    }

    // --- 3. playback ---

    @Test
    public void tappingASongPlaysItAndTheControlsFollowTheService() throws Exception {
        MainActivity main = mainWithSongs();
        RecyclerView list = main.findViewById(R.id.recyclerView1);
        ImageView button = main.findViewById(R.id.playStopBtn);
        TextView title = main.findViewById(R.id.tv_Title);
        List<int[]> seen = new ArrayList<>();
        // Records each status broadcast's state together with the play button's icon at the moment
        // the receiver runs.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(new int[]{intent.getIntExtra("state", 0), icon(button)});
            }
        }, new IntentFilter(MusicService.ACTION_PLAYER_STATUS));

        // With no song chosen yet, next and play leave the title empty and start nothing.
        main.findViewById(R.id.btn_next).performClick();
        main.findViewById(R.id.playStopBtn).performClick();
        assertEquals("", title.getText().toString());
        assertNull(playing(MainActivity.musicService));

        // Row 14 holds Sample Song 15, so its URL is the prefix plus 15.mp3.
        click(list, 14, R.id.ll);
        assertEquals("Sample Song 15", title.getText().toString());
        assertEquals(SONG + "15.mp3", playing(MainActivity.musicService));
        // Expected order: buffering, then playing, both with the pause icon, then paused with the
        // play icon.
        AppHost.waitFor(() -> seen.size() >= 3);
        assertEquals(PlaybackState.STATE_BUFFERING, seen.get(0)[0]);
        assertEquals(R.drawable.ic_pause, seen.get(0)[1]);
        assertEquals(PlaybackState.STATE_PLAYING, seen.get(1)[0]);
        assertEquals(R.drawable.ic_pause, seen.get(1)[1]);
        assertEquals(PlaybackState.STATE_PAUSED, seen.get(2)[0]);
        assertEquals(R.drawable.ic_play, seen.get(2)[1]);

        // Each press of the button flips the icon between play and pause.
        button.performClick();
        assertEquals(R.drawable.ic_play, icon(button));
        button.performClick();
        assertEquals(R.drawable.ic_pause, icon(button));

        // With 15 songs loaded, next from song 15 wraps to 01, and previous from 01 wraps back to
        // 15.
        main.findViewById(R.id.btn_next).performClick();
        assertEquals("Sample Song 01", title.getText().toString());
        assertEquals(SONG + "01.mp3", playing(MainActivity.musicService));
        main.findViewById(R.id.btn_pre).performClick();
        assertEquals("Sample Song 15", title.getText().toString());
    }

    @Test
    public void eachStatusIsHandledOnceAfterReturningToTheScreen() {
        // Builds the activity without startMain and runs it through pause, stop, restart and
        // resume. A single PLAYING broadcast must then yield exactly one toast.
        AppHost.startHost();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop().restart().resume();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // The stream volume is zeroed first, and the toast count is read just before the
        // broadcast.
        int toasts = ShadowToast.shownToastCount();
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(MusicService.ACTION_PLAYER_STATUS).putExtra("state", PlaybackState.STATE_PLAYING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(R.drawable.ic_pause, icon(main.get().findViewById(R.id.playStopBtn)));
    }

    // --- 4. song menu ---

    @Test
    public void songMenuAddsFavoriteOnceShowsPicturePlaysAndReports() throws Exception {
        MainActivity main = mainWithSongs();
        RecyclerView list = main.findViewById(R.id.recyclerView1);
        // Adding row 2 twice keeps a single favorite row; the second attempt only shows the
        // already-in toast.
        click(list, 2, R.id.ic_more);
        inDialog(R.id.add_favorite).performClick();
        assertEquals(main.getString(R.string.addedfavorite), ShadowToast.getTextOfLatestToast());
        click(list, 2, R.id.ic_more);
        inDialog(R.id.add_favorite).performClick();
        assertEquals(main.getString(R.string.alreadyinfavorite), ShadowToast.getTextOfLatestToast());
        assertEquals(1, main.favoritesDb.getAllFavorites().getCount());
        // A raised database version drops and recreates the table.
        main.favoritesDb.onUpgrade(main.favoritesDb.getWritableDatabase(), 1, 2);
        assertEquals(0, main.favoritesDb.getAllFavorites().getCount());

        click(list, 2, R.id.ic_more);
        // Show opens PictureActivity with from set to songs and pic set to the row position, 2.
        inDialog(R.id.show).performClick();
        Intent picture = started();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("songs", picture.getStringExtra("from"));
        assertEquals(2, picture.getIntExtra("pic", -1));

        click(list, 2, R.id.ic_more);
        // Play from the menu plays row 2, which is Sample Song 03.
        inDialog(R.id.play).performClick();
        assertEquals("Sample Song 03", ((TextView) main.findViewById(R.id.tv_Title)).getText().toString());
        assertEquals(SONG + "03.mp3", playing(MainActivity.musicService));

        click(list, 2, R.id.ic_more);
        // Report opens an external link and dismisses the menu dialog.
        inDialog(R.id.report).performClick();
        assertEquals("https://www.facebook.com/groups/100000000000001", started().getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // --- 5. search ---

    @Test
    public void searchRefusesEmptyQueriesAndOpensMatchesInSearchMode() throws Exception {
        MainActivity main = mainWithSongs();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Two routes to the same search dialog: the toolbar menu item and the drawer item.
        Runnable fromToolbar = () -> shadowOf(main).clickMenuItem(R.id.search);
        Runnable fromDrawer = () -> drawer.getMenu().performIdentifierAction(R.id.search, 0);

        // Empty and blank queries keep the dialog open and start nothing.
        search(fromToolbar, "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        search(fromDrawer, " ");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started());
        // A query with no match shows the nothing-found toast and starts nothing.
        search(fromDrawer, "no such song");
        assertEquals(main.getString(R.string.nothingfound), ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // The match ignores case: "SONG 1" hits Sample Song 10 through 15 of the 15 loaded songs,
        // six in all, but not "Song 01". They open in FavoritePlayerActivity with toMore set to 1,
        // where rows hide the favorite icon.
        search(fromToolbar, "SONG 1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent intent = started();
        assertEquals(1, intent.getIntExtra("toMore", 0));
        FavoritePlayerActivity player = Robolectric.buildActivity(FavoritePlayerActivity.class, intent).setup().get();
        RecyclerView songs = player.findViewById(R.id.songsRecyclerView);
        assertEquals(6, songs.getAdapter().getItemCount());
        assertEquals("Sample Song 10", FavoritePlayerActivity.playlist.get(0).getTitle());
        assertEquals(View.INVISIBLE, row(songs, 0).itemView.findViewById(R.id.ic_favorite).getVisibility());

        // The next search starts afresh.
        search(fromDrawer, "no such song");
        assertNull(started());
        assertEquals(main.getString(R.string.nothingfound), ShadowToast.getTextOfLatestToast());
    }

    // --- 6. favorite songs ---

    @Test
    public void favoriteSongsPlayWrapRemoveAndCloseWhenEmpty() throws Exception {
        MainActivity main = mainWithSongs();
        RecyclerView list = main.findViewById(R.id.recyclerView1);
        // Rows 4 and 7 are Sample Song 05 and 08.
        for (int position : new int[]{4, 7}) {
            click(list, position, R.id.ic_more);
            inDialog(R.id.add_favorite).performClick();
        }
        FavoritePlayerActivity player = openFavorites(main);
        RecyclerView songs = player.findViewById(R.id.songsRecyclerView);
        TextView title = player.findViewById(R.id.tv_Title);
        assertEquals(2, songs.getAdapter().getItemCount());

        // Row 1 is song 08; next wraps round the two favorites to 05, and previous goes back to
        // 08.
        click(songs, 1, R.id.item_recycler);
        assertEquals("Sample Song 08", title.getText().toString());
        assertEquals(SONG + "08.mp3", playing(FavoritePlayerActivity.musicService));
        player.findViewById(R.id.btn_next).performClick();
        assertEquals("Sample Song 05", title.getText().toString());
        player.findViewById(R.id.btn_pre).performClick();
        assertEquals("Sample Song 08", title.getText().toString());

        // Tapping a favorite's picture opens PictureActivity with from set to favorite.
        click(songs, 0, R.id.item_wallpaper_imageview);
        Intent picture = started();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("favorite", picture.getStringExtra("from"));

        AppHost.waitFor(() -> FavoritePlayerActivity.musicService.isPlaying());
        // The ringing state is set on both the activity's and the app's telephony manager and
        // announced by broadcast. Playback must stop, and the button must show play.
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(playing(FavoritePlayerActivity.musicService));
        assertEquals(R.drawable.ic_play, icon(player.findViewById(R.id.playStopBtn)));
        // Back to idle, so the next press is not treated as being during a call.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // After the call, play starts the song again.
        player.findViewById(R.id.playStopBtn).performClick();
        assertEquals(SONG + "08.mp3", playing(FavoritePlayerActivity.musicService));

        // The playing last song is removed: next wraps to the first.
        click(songs, 1, R.id.ic_favorite);
        // Removing one of two favorites also deletes it from the database and leaves the activity
        // open.
        assertEquals(1, songs.getAdapter().getItemCount());
        assertEquals(1, main.favoritesDb.getAllFavorites().getCount());
        assertFalse(player.isFinishing());
        player.findViewById(R.id.btn_next).performClick();
        assertEquals("Sample Song 05", title.getText().toString());
        // Removing the last favorite empties the table, shows the empty toast and finishes the
        // activity.
        click(songs, 0, R.id.ic_favorite);
        assertEquals(0, main.favoritesDb.getAllFavorites().getCount());
        assertEquals(player.getString(R.string.favoriteempty), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        // With no favorites saved, opening the screen finishes it at once.
        assertTrue(openFavorites(main).isFinishing());
    }

    FavoritePlayerActivity openFavorites(MainActivity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.favorite_songs, 0);
        Intent intent = started();
        assertEquals(2, intent.getIntExtra("toMore", 0));
        FavoritePlayerActivity player = Robolectric.buildActivity(FavoritePlayerActivity.class, intent).setup().get();
        AppHost.waitFor(() -> FavoritePlayerActivity.musicService != null);
        return player;
    }

    // --- 7. connection loss ---

    @Test
    public void losingTheConnectionHidesTheAppAndStopsMusicUntilItReturns() throws Exception {
        MainActivity main = mainWithSongs();
        // Starts playing the first song, so the loss of connection has something to stop.
        click(main.findViewById(R.id.recyclerView1), 0, R.id.ll);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the active network so it can be restored later, then reports none.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        View decor = main.getWindow().getDecorView();
        AppHost.waitFor(() -> snackbar(decor, main.getString(R.string.you_are_not_connected)) != null);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.toolbar).getVisibility());
        // Losing the connection also stops the player.
        assertNull(playing(MainActivity.musicService));
        // Favorites opened offline: the sticky broadcast comes before the service is bound.
        FavoritePlayerActivity.musicService = null;
        // The sticky broadcast still describes no network and is delivered as the activity
        // registers, with the static service reference cleared first; the activity must finish.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        FavoritePlayerActivity offline = Robolectric.buildActivity(FavoritePlayerActivity.class,
                new Intent(app, FavoritePlayerActivity.class).putExtra("toMore", 2)).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());

        // When the network returns, the config is served with show set to false. The suspended
        // snackbar appearing proves the app fetched it again after reconnecting.
        AppHost.serve(CONFIG, sample("\"show\":true", "\"show\":false"));
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitFor(() -> snackbar(decor, main.getString(R.string.app_suspended)) != null);
    }
}
