/*
 * Drives the app from its splash screen and prints a text outline of each screen it reaches. start
 * writes the feed preference and builds the splash. It then hands the splash to follow, which
 * builds every activity the previous one started, lets background work settle and prints each one
 * through print. An optional drawer tap repeats that chain from the main screen. A dialog that is
 * still showing is printed last.
 */
package com.caldara.bilingue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import biblia.bilingue.R;
import com.caldara.bilingue.actividades.SplashActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, its host here (not a test: Surefire runs it only by name, see
 * the README). Launches SplashActivity, follows it to the first screen and prints what that screen
 * shows. With -Dnav=ID (a drawer entry such as nav_dictionary) it then taps that entry and prints
 * the screen or dialog it opens; -Dfeed_url=URL points the images screen at a feed server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void start() throws Exception {
        // The preference is committed before the splash is built, so a screen that reads feed_url
        // on creation already sees it; commit writes synchronously.
        String feed = System.getProperty("feed_url");
        if (feed != null) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("feed_url", feed).commit();
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // main is the first activity in the splash's chain; it is null if the splash started
        // nothing.
        Activity main = follow(splash);
        String nav = System.getProperty("nav", "");
        if (!nav.isEmpty()) {
            NavigationView drawer = main.findViewById(R.id.nav_view);
            // The entry name becomes a resource id at run time; an unknown name gives 0, which
            // matches no item, so nothing is tapped.
            drawer.getMenu().performIdentifierAction(
                    main.getResources().getIdentifier(nav, "id", main.getPackageName()), 0);
            idle();
            // When the tap started no activity, it changed the main screen in place, so the main
            // screen is printed again.
            if (follow(main) == null) {
                System.out.println("== " + main.getClass().getSimpleName());
                print(main.getWindow().getDecorView(), "  ");
            }
        }
        // Checked on every run, so a dialog shown by the splash or main screen is printed even
        // without a drawer tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /** Starts each activity that the last one started, printing each; returns the first. */
    private static Activity follow(Activity from) throws Exception {
        Activity first = null;
        Intent next;
        // getNextStartedActivity consumes the intent, so each start is followed once and the loop
        // ends when the latest activity started nothing.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            // An implicit intent has no component to build, so it is printed and the chain stops
            // there.
            if (next.getComponent() == null) {
                System.out.println("== intent " + next);
                break;
            }
            from = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Twenty rounds of 50 ms give about one second of real time, and the main looper is
            // drained after each round so posted results land.
            for (int i = 0; i < 20; i++) { // lets background loads (feed, pictures) arrive
                Thread.sleep(50);
                idle();
            }
            System.out.println("== " + from.getClass().getSimpleName());
            print(from.getWindow().getDecorView(), "  ");
            if (first == null) first = from;
        }
        return first;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) System.out.println(indent + "[page] " + ((WebView) view).getUrl());
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap picture = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // Only the size and the top-left pixel's RGB are printed, with alpha masked off.
            System.out.printf("%s[picture %dx%d #%06X]%n", indent, picture.getWidth(), picture.getHeight(),
                    picture.getPixel(0, 0) & 0xFFFFFF);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children keep the same indent, so the outline is flat and in layout order.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
