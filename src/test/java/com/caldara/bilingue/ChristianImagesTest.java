/*
 * Tests the images screens against a local HTTP server whose answers come from routes, keyed by
 * the full request URI with its query. serveFeed points the feed_url preference at /api.php and
 * registers the categories and latest feeds; tests add routes before they open a screen. Fetches
 * run on background threads, so waitFor polls while it drains the main looper. page finds a tab
 * fragment inside the fragment in main_content, list takes a RecyclerView from it, and rows lays
 * that list out to read each row's title.
 */
package com.caldara.bilingue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import biblia.bilingue.R;
import com.caldara.bilingue.actividades.ActivityWallpaper;
import com.caldara.bilingue.actividades.MainActivity;
import com.caldara.bilingue.actividades.SplashActivity;
import com.caldara.bilingue.fragments.AboutFragment;
import com.caldara.bilingue.fragments.CategoryFragment;
import com.caldara.bilingue.fragments.FavoritesFragment;
import com.caldara.bilingue.fragments.RecentFragment;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Christian images screens (drawer nav_images) against a feed served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ChristianImagesTest {

    /**
     * The names make the query NA match Naturaleza and Navidad but not Cruz.
     */
    private static final String CATEGORIES = "{\"MaterialWallpaper\":["
            + "{\"cid\":\"1\",\"category_name\":\"Naturaleza\",\"category_image\":\"n.jpg\"},"
            + "{\"cid\":\"2\",\"category_name\":\"Cruz\",\"category_image\":\"c.jpg\"},"
            + "{\"cid\":\"3\",\"category_name\":\"Navidad\",\"category_image\":\"v.jpg\"}]}";
    /**
     * In the feed, Estrella, Manos and Salmo 23 have ids 9, 10 and 2; the Recent test expects
     * Manos, Estrella, Salmo 23, which is ids 10, 9, 2 in descending numeric order, not feed
     * order.
     */
    private static final String LATEST = "{\"MaterialWallpaper\":["
            + "{\"id\":\"9\",\"image_name\":\"Estrella\",\"image\":\"e.jpg\"},"
            + "{\"id\":\"10\",\"image_name\":\"Manos\",\"image\":\"m.png\"},"
            + "{\"id\":\"2\",\"image_name\":\"Salmo 23\",\"image\":\"s.jpg\"}]}";

    /** Path with query -> status and body (a String or bytes). */
    private final Map<String, Object[]> routes = new HashMap<>();
    private HttpServer server;

    /** Serves the feed on 127.0.0.1 and points the app's feed setting at it. */
    @Before
    public void serveFeed() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Lookup uses the URI with its query, so /api.php and /api.php?latest are different
            // routes; an unknown one gets 404 with an empty body.
            Object[] r = routes.getOrDefault(exchange.getRequestURI().toString(), new Object[]{404, ""});
            byte[] body = r[1] instanceof byte[] ? (byte[]) r[1] : ((String) r[1]).getBytes(StandardCharsets.UTF_8);
            // -1 tells the server that no body follows, for empty answers.
            exchange.sendResponseHeaders((Integer) r[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context app = RuntimeEnvironment.getApplication();
        // commit makes the setting visible before any screen is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("feed_url", base + "/api.php").commit();
        routes.put("/api.php", new Object[]{200, CATEGORIES});
        routes.put("/api.php?latest", new Object[]{200, LATEST});
    }

    @After
    public void stopFeed() {
        server.stop(0);
    }

    /** Opens the images screen as a user does: splash, main screen, drawer entry nav_images. */
    private ActivityWallpaper openImages() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the splash's own started intent, so it gets the same extras.
        Activity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_images, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWallpaper.class.getName(), next.getComponent().getClassName());
        ActivityWallpaper images = Robolectric.buildActivity(ActivityWallpaper.class, next).setup().get();
        idle();
        return images;
    }

    @Test
    public void recentCategoriesSearchOfflineCacheAndDrawer() throws Exception {
        Bitmap png = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        png.eraseColor(0xff336699);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // The relative name m.png resolves to /m.png, next to api.php.
        routes.put("/m.png", new Object[]{200, bytes.toByteArray()}); // Manos's image, relative to api.php
        ActivityWallpaper images = openImages();
        Toolbar toolbar = images.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, the drawer's navigation button among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        DrawerLayout drawer = images.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) { // the slide runs on draw frames, which the host doesn't draw
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // Sixty frames of 16 ms, about one second of looper time, let the slide finish.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ViewPager pager = images.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView recent = list(page(images, RecentFragment.class), R.id.recycler_view);
        waitFor(() -> recent.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Manos", "Estrella", "Salmo 23"), rows(recent));
        ImageView picture = recent.getChildAt(0).findViewById(R.id.category_image);
        // The picture becomes visible only once loaded; its 6x4 size and its pixel color prove
        // that the served PNG was decoded.
        waitFor(() -> picture.getVisibility() == View.VISIBLE);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());
        assertEquals(0xff336699, shown.getPixel(2, 2));

        pager.setCurrentItem(1);
        idle();
        RecyclerView categories = list(page(images, CategoryFragment.class), R.id.recycler_view);
        // The adapter stays null until the category fetch arrives.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Naturaleza", "Cruz", "Navidad"), rows(list(page(images, CategoryFragment.class), R.id.recycler_view)));
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // The filter applies on text change without submitting, and the match ignores case.
        search.setQuery("NA", false);
        assertEquals(List.of("Naturaleza", "Navidad"), rows(list(page(images, CategoryFragment.class), R.id.recycler_view)));
        search.setQuery("", false);
        assertEquals(3, rows(list(page(images, CategoryFragment.class), R.id.recycler_view)).size());

        // Offline, the drawer's Categories entry shows the cached categories; Recent says it is offline.
        ConnectivityManager cm = (ConnectivityManager) images.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer(images, R.id.drawer_category);
        // Offline, the drawer's Categories entry still moves the pager to tab 1.
        assertEquals(1, ((ViewPager) images.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(List.of("Naturaleza", "Cruz", "Navidad"), rows(list(page(images, CategoryFragment.class), R.id.recycler_view)));
        assertEquals(images.getString(R.string.network_first_load), ShadowToast.getTextOfLatestToast());

        drawer(images, R.id.drawer_favorite);
        assertNotNull(page(images, FavoritesFragment.class).getView());
        assertEquals(images.getString(R.string.drawer_favorite), images.getSupportActionBar().getSubtitle());
        drawer(images, R.id.drawer_about);
        Fragment about = images.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(about instanceof AboutFragment);
        RecyclerView aboutRows = list(about, R.id.rvAllUsers);
        // About has seven rows. Row 3 starts nothing, and row 6 starts a view intent; the null
        // check after it shows that only one intent went out.
        assertEquals(7, rows(aboutRows).size());
        aboutRows.getChildAt(3).performClick(); // copyright: plain
        aboutRows.getChildAt(6).performClick(); // privacy policy
        Intent privacy = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(images.getString(R.string.privacy_policy_url), privacy.getDataString());
        assertNull(shadowOf(images).getNextStartedActivity());
        assertEquals(images.getString(R.string.drawer_about), images.getSupportActionBar().getSubtitle());
    }

    /** A failed fetch shows network_error and lists nothing. */
    @Test
    public void feedFailure() throws Exception {
        routes.put("/api.php", new Object[]{500, "oops"});
        // Built directly, without the splash, so the feed setting comes from serveFeed alone.
        ActivityWallpaper images = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        waitFor(() -> images.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // On failure no adapter is ever set.
        assertNull(list(page(images, CategoryFragment.class), R.id.recycler_view).getAdapter());
    }

    /** A fetch or a pull-to-refresh delay that ends after the screen is gone touches nothing of it. */
    @Test
    public void categoryCallbacksAfterScreenClosed() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // This more specific context takes /api.php from the root handler and holds each request
        // until release, then answers 500.
        server.createContext("/api.php", exchange -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        ActivityController<ActivityWallpaper> screen = Robolectric.buildActivity(ActivityWallpaper.class).setup();
        SwipeRefreshLayout refresh = page(screen.get(), CategoryFragment.class).getView().findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh(); // a pull; the reload waits 3 s
        // The screen is fully torn down while its fetch is still blocked on the server.
        screen.pause().stop().destroy();
        release.countDown();
        CountDownLatch fetched = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this marker runs only after the fetch ahead
        // of it.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown); // runs once the pending fetch is done
        assertTrue(fetched.await(5, TimeUnit.SECONDS));
        // Four seconds of looper time pass the 3 s refresh delay, so the delayed callback runs on
        // the destroyed screen, which must raise no toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void drawer(ActivityWallpaper images, int id) {
        ((NavigationView) images.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static <T extends Fragment> T page(ActivityWallpaper images, Class<T> type) {
        // main_content holds a fragment whose child manager holds the tab pages; only pages that
        // are already created can be found.
        Fragment tabs = images.getSupportFragmentManager().findFragmentById(R.id.main_content);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Lays the list out and returns each row's name or title. */
    private static List<String> rows(RecyclerView rv) {
        idle();
        // An exact 480x4000 size lays out every row of these short lists, since rows are read from
        // child views and not from the adapter.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView name = row.findViewById(R.id.category_name);
            // About rows carry about_title instead of category_name.
            texts.add(String.valueOf((name != null ? name : (TextView) row.findViewById(R.id.about_title)).getText()));
        }
        return texts;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background fetches run on real threads; their results reach the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, before the check fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
