/*
 * Drives MainActivity and the screens it opens under Robolectric with native graphics. It checks
 * the picture viewer's paging, saving and wallpaper setting, the wallpaper category grid and its
 * paged picture list, the app strip's store links, the more-apps grid and dialogs, and the
 * drawer's outgoing links. The backend starts once for the class, and after each test the sample
 * data is served again, so answers one test replaces or breaks do not reach the next. The helpers
 * chain together: main waits for songs and the strip, drawer or tap starts a screen, next builds
 * it from the recorded intent, and link or waitShown reads the outcome.
 */
package com.calriria.sgm.juice_wrld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Picture viewer, wallpapers, store links, more apps and the drawer's links, run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PicturesAndAppsTest.WallpaperShadow.class)
public class PicturesAndAppsTest {

    /** Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class and fails to load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Holds the last bitmap handed to setBitmap. It is static because Robolectric creates the
         * shadow instances itself, so a test clears it to null before acting and reads it
         * afterwards.
         */
        static Bitmap wallpaper;

        /**
         * Replaces WallpaperManager.setBitmap so that setting a wallpaper only records the bitmap.
         * Returning 1 hands the caller a nonzero id, which the platform method uses to mean
         * success.
         */
        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
            wallpaper = bitmap;
            return 1;
        }
    }

    /**
     * Prefix of a store page. Tests append a package name to it and compare the result with the
     * data string of the intent that was started.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Starts the backend once for all tests in the class; every request the screens make goes to
     * it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    /**
     * Puts the sample answers back after each test, since several tests serve edited, broken or
     * enlarged answers on the same paths.
     */
    @After
    public void sampleData() {
        AppHost.serveSampleData();
    }

    /**
     * Starts MainActivity and returns only once the song adapter has items and the app strip has
     * laid out at least one row, so callers can tap rows straight away.
     */
    static MainActivity main() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView strip = main.findViewById(R.id.recyclerViewPager);
        AppHost.waitFor(() -> main.songAdapter.getItemCount() > 0 && strip.getChildCount() > 0);
        return main;
    }

    /** Picks a drawer item, as the navigation view does. */
    static Intent drawer(MainActivity main, int id) {
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        main.onNavigationItemSelected(navigation.getMenu().findItem(id));
        // Returns the intent the selection started, or null if it started none. Each call takes
        // one recorded start off the queue, so repeated calls see successive items.
        return shadowOf(main).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent and fails unless it targets the expected class. It then
        // builds that screen from the intent and runs setup, so its create, start and resume have
        // all happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The unchecked cast holds because buildActivity was given the same class that T stands
        // for.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger's tap on a list row, as RecyclerTouchListener reads it. */
    static void tap(RecyclerView list, int position) throws Exception {
        // Scroll first, because findViewHolderForAdapterPosition returns null for a row that is
        // not bound; the wait covers the layout pass that follows the scroll.
        list.scrollToPosition(position);
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Centre of the row in the list's own coordinates. For example, a row with top 200 and
        // height 100 gives a y of 250.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a short tap rather than a drag or
        // a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Data string of the next started intent, or null when nothing was started; that null is how a
     * strip tap that opens nothing shows up.
     */
    static String link(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /** The centre colour of a sample picture file and of a shown bitmap. */
    static int fileColor(String name) throws Exception {
        // Reads the picture straight from the backend's data folder. The given path, such as
        // /w/01.png, is appended to a fixed prefix.
        byte[] png = Files.readAllBytes(Paths.get("stubs/backend/data/picture.com" + name));
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Only the centre pixel is compared, so the shown copy need not be the same size as the
        // file for the check to pass.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static int color(Bitmap b) {
        // A null bitmap gives 0, so a wait on a wallpaper that is not yet set keeps polling
        // instead of throwing.
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static void waitShown(PictureActivity viewer, String name) throws Exception {
        // Waits until the image view holds a bitmap drawable whose centre colour equals the
        // file's. A placeholder, or the picture shown before, fails the check.
        int expected = fileColor(name);
        AppHost.waitFor(() -> viewer.pictureView.getDrawable() instanceof BitmapDrawable
                && color(((BitmapDrawable) viewer.pictureView.getDrawable()).getBitmap()) == expected);
    }

    static CategoryActivity categories(MainActivity main) throws Exception {
        // Opens the category screen from the drawer's wallpapers item and returns once its grid
        // has a row.
        Intent intent = drawer(main, R.id.wallpapers);
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        RecyclerView grid = categories.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> grid.getChildCount() > 0);
        return categories;
    }

    static WallpaperListActivity wallpapers(CategoryActivity categories, int cell) throws Exception {
        // Taps a category cell and builds the wallpaper list screen that the tap started.
        tap(categories.findViewById(R.id.recyclerView), cell);
        return next(categories, WallpaperListActivity.class);
    }

    static String sample(String path) throws Exception {
        // Returns the raw text of a sample answer, so a test can serve an edited copy of it.
        return new String(Files.readAllBytes(Paths.get("stubs/backend/data", path)));
    }

    @Test
    public void pictureViewerShowsPagesSavesAndSetsWallpaper() throws Exception {
        MainActivity main = main();
        RecyclerView songs = main.findViewById(R.id.recyclerView1);
        AppHost.waitFor(() -> songs.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first song's picture opens the viewer at that song.
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_wallpaper_imageview).performClick();
        PictureActivity viewer = next(main, PictureActivity.class);
        waitShown(viewer, "/w/01.png");
        // 15 songs and the loading row: previous wraps to the 15th song, next wraps back to the first.
        viewer.findViewById(R.id.previous).performClick();
        assertEquals(14, viewer.position);
        // The 15th song's picture path is read from the adapter's static item list, not written
        // into the test.
        waitShown(viewer, SongAdapter.items.get(14).getPicturePath());
        viewer.findViewById(R.id.next).performClick();
        assertEquals(0, viewer.position);
        waitShown(viewer, "/w/01.png");

        viewer.findViewById(R.id.save).performClick();
        // Save first asks for storage permission with request code 100. Robolectric shows no
        // prompt, so the grant is passed back to the viewer by hand.
        assertEquals(100, shadowOf(viewer).getLastRequestedPermission().requestCode);
        viewer.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("SAVED", ShadowToast.getTextOfLatestToast());
        // The saved picture goes through the content resolver into the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getUri());

        // Clear the shadow's recorded bitmap, so a value left by an earlier test cannot satisfy
        // the wait.
        WallpaperShadow.wallpaper = null;
        viewer.findViewById(R.id.setwallpaper).performClick();
        int expected = fileColor("/w/01.png");
        // The wallpaper arrives asynchronously, so the test polls until the recorded bitmap has
        // the picture's centre colour.
        AppHost.waitFor(() -> color(WallpaperShadow.wallpaper) == expected);
    }

    @Test
    public void favoriteSongsPictureSavesOnlyWhenPermitted() throws Exception {
        MainActivity main = main();
        // Writes one favourite song straight into the database, so the favourites screen lists
        // exactly that song.
        new FavoriteDbHelper(main).addFavorite("Sample Song 02", "/w/02.png", "sample-song-02");
        FavoritePlayerActivity favorites = Robolectric.buildActivity(FavoritePlayerActivity.class,
                drawer(main, R.id.favorite_songs)).setup().get();
        RecyclerView list = favorites.findViewById(R.id.songsRecyclerView);
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_wallpaper_imageview).performClick();
        // Allowed before the picture is in: there is nothing to save yet.
        Glide.with(favorites.getApplicationContext()).pauseRequests();
        PictureActivity viewer = next(favorites, PictureActivity.class);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        viewer.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(viewer.getContentResolver()).getInsertStatements().isEmpty());
        // Resume loading so the picture arrives for the remaining steps.
        Glide.with(favorites.getApplicationContext()).resumeRequests();
        waitShown(viewer, "/w/02.png");
        // The only picture: previous stays on it.
        viewer.findViewById(R.id.previous).performClick();
        assertEquals(0, viewer.position);
        viewer.findViewById(R.id.save).performClick();
        // A denial shows its toast and writes nothing.
        viewer.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("PERMISSION DENIED", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(viewer.getContentResolver()).getInsertStatements().isEmpty());

        // Once the permission is held, save writes at once, without going through a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.save).performClick();
        assertEquals("SAVED", ShadowToast.getTextOfLatestToast());
        // Exactly one insert: neither the grant that came before the picture nor the denied
        // attempt added a row.
        assertEquals(1, shadowOf(viewer.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void wallpapersShowCategoriesThenPagedPicturesThatOpenInViewer() throws Exception {
        CategoryActivity categories = categories(main());
        RecyclerView grid = categories.findViewById(R.id.recyclerView);
        // The sample data has four categories, the first named Colours.
        assertEquals(4, grid.getAdapter().getItemCount());
        TextView name = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_more_textview);
        assertEquals("Colours", name.getText().toString());
        // The category screen's strip shows as many apps as MainActivity loaded into its static
        // pictures list.
        assertEquals(MainActivity.pictures.size(), ((RecyclerView) categories.findViewById(R.id.recyclerViewPager)).getAdapter().getItemCount());

        WallpaperListActivity list = wallpapers(categories, 0);
        RecyclerView pictures = list.findViewById(R.id.recyclerView);
        // First page: 15 pictures plus a loading row at index 15, which has view type 0.
        AppHost.waitFor(() -> pictures.getAdapter().getItemCount() == 16);
        assertEquals(0, pictures.getAdapter().getItemViewType(15));
        pictures.scrollToPosition(15);
        // Scrolling to the loading row fetches a second page of five, giving 15 + 5 = 20 picture
        // rows and no loading row.
        AppHost.waitFor(() -> pictures.getAdapter().getItemCount() == 20);
        // The second page is the last: no loading row, and scrolling asks for nothing more.
        assertEquals(1, pictures.getAdapter().getItemViewType(19));
        pictures.scrollToPosition(19);
        // Waits one second of wall-clock time, so that any extra page request would have landed
        // before the count is checked again.
        long end = System.currentTimeMillis() + 1000;
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(20, pictures.getAdapter().getItemCount());
        // A failed refresh stops the spinner, and refreshing starts no more request threads.
        long dispatchers = dispatchers();
        // An unparsable answer on the category's path makes the next refresh fail.
        AppHost.serve("com/calririasgm/wallpapers/juice_wrld/c1", "not json");
        list.swipeRefresh.setRefreshing(true);
        list.onRefresh();
        AppHost.waitFor(() -> !list.swipeRefresh.isRefreshing());
        // With the sample served again, a refresh reloads only the first page, which brings the
        // count back to 16.
        AppHost.serveSampleData();
        list.onRefresh();
        AppHost.waitFor(() -> pictures.getAdapter().getItemCount() == 16);
        assertEquals(dispatchers, dispatchers());
        // pictureNames is static and is what the viewer pages through; after the refresh it holds
        // the 15 names of the first page.
        assertEquals(15, WallpaperListActivity.pictureNames.size());

        tap(pictures, 3);
        PictureActivity viewer = next(list, PictureActivity.class);
        waitShown(viewer, "/w/04.png");
        // Paging back from the first picture wraps to the last one.
        for (int i = 0; i < 4; i++) viewer.findViewById(R.id.previous).performClick();
        // Four steps back from index 3 go to 2, 1 and 0, then wrap to 14.
        assertEquals(14, viewer.position);
    }

    /**
     * Counts the live threads that are Volley network dispatchers; a new request queue would add
     * threads and raise this number.
     */
    static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void emptyCategoryIdShowsSuspendDialogLeadingToMoreApps() throws Exception {
        // An empty id asks for the category folder itself; the stand-in answers a folder with 404.
        AppHost.serve("com/calririasgm/wallpapers/juice_wrld", "{}");
        MainActivity main = main();
        Intent intent = new Intent(main, WallpaperListActivity.class).putExtra("id", "");
        WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class, intent).setup().get();
        // Waits for the list screen's suspend dialog, which holds its own grid of apps.
        AppHost.waitFor(() -> list.suspendDialog != null && list.suspendDialog.isShowing());
        RecyclerView apps = list.suspendDialog.findViewById(R.id.recyclerView);
        // Tapping the first app in that grid leads to the more-apps screen.
        tap(apps, 0);
        next(list, AppGridActivity.class);
    }

    @Test
    public void stripTapsOpenStoreLinkOfPicturesPart() throws Exception {
        MainActivity main = main();
        // Each screen maps a strip row to a package built from the served parts; the expected ids
        // come from the sample answer.
        tap(main.findViewById(R.id.recyclerViewPager), 2);
        assertEquals(STORE + "com.sample.sample_app_three", link(main));
        // The category and list screens each have their own strip, checked here at different rows.
        CategoryActivity categories = categories(main);
        tap(categories.findViewById(R.id.recyclerViewPager), 0);
        assertEquals(STORE + "com.example.sample_app_one", link(categories));
        WallpaperListActivity list = wallpapers(categories, 1);
        tap(list.findViewById(R.id.recyclerViewPager), 3);
        assertEquals(STORE + "com.sample.sample_app_four", link(list));
    }

    @Test
    public void stripPositionPastEveryPartOpensNothing() throws Exception {
        // Each part covers one row, and the package is com, the part's base, then the row's name:
        // row 0 gives com.example.one and row 1 gives com.sample.two. Row 2 lies past both parts,
        // so it starts nothing.
        AppHost.serve("com/calririasgm/com.com", "{\"show\":true,\"pics\":[\"app1\",\"app2\",\"app3\"],"
                + "\"names\":[\"one\",\"two\",\"three\"],\"parts\":[{\"countPackage\":1,\"basePackage\":\"example\"},"
                + "{\"countPackage\":1,\"basePackage\":\"sample\"}]}");
        MainActivity main = main();
        CategoryActivity categories = categories(main);
        WallpaperListActivity list = wallpapers(categories, 0);
        // All three screens must map rows in the same way from the same served list.
        for (Activity screen : new Activity[]{main, categories, list}) {
            RecyclerView strip = screen.findViewById(R.id.recyclerViewPager);
            tap(strip, 1);
            assertEquals(STORE + "com.sample.two", link(screen));
            tap(strip, 2);
            assertNull(link(screen));
        }
    }

    @Test
    public void moreAppsPagesFifteenAtATimeAndOpensStoreLink() throws Exception {
        StringBuilder pics = new StringBuilder(), names = new StringBuilder();
        // Builds 20 apps named app_1 to app_20. Their pictures cycle through four files, because i
        // % 4 + 1 gives app2, app3, app4, app1 and so on.
        for (int i = 1; i <= 20; i++) {
            pics.append(i > 1 ? "," : "").append("\"app").append(i % 4 + 1).append('"');
            names.append(i > 1 ? "," : "").append("\"app_").append(i).append('"');
        }
        // Two parts of ten each: rows 0 to 9 link under example and rows 10 to 19 under sample.
        String apps20 = "{\"show\":true,\"pics\":[" + pics + "],\"names\":[" + names
                + "],\"parts\":[{\"countPackage\":10,\"basePackage\":\"example\"},{\"countPackage\":10,\"basePackage\":\"sample\"}]}";
        AppHost.serve("com/calririasgm/com.com", apps20);
        MainActivity main = main();
        AppGridActivity grid = Robolectric.buildActivity(AppGridActivity.class, drawer(main, R.id.more_apps)).setup().get();
        RecyclerView apps = grid.findViewById(R.id.recyclerView);
        // Paged 15 at a time: 15 rows plus a loading row, then all 20 rows after scrolling.
        AppHost.waitFor(() -> apps.getAdapter().getItemCount() == 16);
        assertEquals(0, apps.getAdapter().getItemViewType(15));
        apps.scrollToPosition(15);
        AppHost.waitFor(() -> apps.getAdapter().getItemCount() == 20);
        assertEquals(1, apps.getAdapter().getItemViewType(19));
        tap(apps, 12);
        // Row 12 is i = 13, which falls in the second part, so its link is com.sample.app_13.
        assertEquals(STORE + "com.sample.app_13", link(grid));
        // A failed refresh stops the spinner; the next one brings the server's new names.
        AppHost.serve("com/calririasgm/com.com", "not json");
        grid.swipeRefresh.setRefreshing(true);
        grid.onRefresh();
        AppHost.waitFor(() -> !grid.swipeRefresh.isRefreshing());
        // Every name becomes new_N, so the first row linking to com.example.new_1 shows the list
        // was reloaded, not kept.
        AppHost.serve("com/calririasgm/com.com", apps20.replace("app_", "new_"));
        grid.onRefresh();
        AppHost.waitFor(() -> apps.getAdapter().getItemCount() == 16);
        tap(apps, 0);
        assertEquals(STORE + "com.example.new_1", link(grid));
    }

    /**
     * Serves the main answer with one field swapped, starts MainActivity and waits for the dialog
     * it raises. The dialog's app grid must show four entries, and its second entry must open the
     * more-apps screen.
     */
    static void dialogGridOpensMoreApps(String from, String to) throws Exception {
        AppHost.serve("com/calririasgm/juice_wrld.com", sample("com/calririasgm/juice_wrld.com").replace(from, to));
        MainActivity main = AppHost.startMain();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> apps.getChildCount() == 4);
        tap(apps, 1);
        next(main, AppGridActivity.class);
    }

    @Test
    public void suspendDialogOpensMoreApps() throws Exception {
        // Setting the show flag to false leads MainActivity to raise a dialog holding the app
        // grid.
        dialogGridOpensMoreApps("\"show\":true", "\"show\":false");
    }

    @Test
    public void updateDialogOpensMoreApps() throws Exception {
        // A changed version number raises a dialog with the same grid.
        dialogGridOpensMoreApps("\"version\":1", "\"version\":2");
    }

    @Test
    public void drawerLinksOpenStoreShareMailPrivacyAndFacebook() throws Exception {
        MainActivity main = main();
        assertEquals(STORE + "com.calriria.sgm.juice_wrld", drawer(main, R.id.rate_app).getDataString());
        Intent share = drawer(main, R.id.share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE + "com.calriria.sgm.juice_wrld"));
        assertEquals("https://example.com/privacy", drawer(main, R.id.privacy).getDataString());
        // The started intent carries the mail intent in its EXTRA_INTENT extra.
        Intent mail = drawer(main, R.id.contact_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:contact@example.com"), mail.getData());

        // Before the group's app package is installed, the item opens the web link. After a
        // package record for it is installed, the same item opens the app's own group scheme.
        assertEquals("https://www.facebook.com/groups/100000000000001", drawer(main, R.id.join_fb).getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new android.content.pm.ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(main.getPackageManager()).installPackage(facebook);
        assertEquals("fb://group/100000000000001", drawer(main, R.id.join_fb).getDataString());
    }
}
