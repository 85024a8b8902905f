/*
 * Robolectric tests that drive the real activities through ad consent, the ad-free purchase, the
 * drawer menu and the reading-mode switch. main() launches the splash screen and builds
 * MainActivity from the intent it started. idle() drains the main looper so that queued work, such
 * as banner loads and billing results, finishes before each assertion. Consent answers, the
 * purchase flag and preferences live in application state, so a later main() in the same test sees
 * what an earlier step stored, and several tests rely on that.
 */
package com.caldara.bilingue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import biblia.bilingue.R;
import com.caldara.bilingue.actividades.BookActivity;
import com.caldara.bilingue.actividades.DictionaryActivity;
import com.caldara.bilingue.actividades.MainActivity;
import com.caldara.bilingue.actividades.PlaylistActivity;
import com.caldara.bilingue.actividades.RemoveAdActivity;
import com.caldara.bilingue.actividades.SplashActivity;
import com.caldara.bilingue.common.BillingClient;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Ad consent, the ad-free subscription and its banners, and the drawer's extras. */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentDrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartAsksConsentAndEachAnswerIsKept() {
        MainActivity main = main();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.adViewMain).getVisibility()); // no ad before the answer

        // The "more" button opens a second dialog over the consent one, which stays open for the
        // answer that follows.
        consent.findViewById(R.id.btn_eu_consent_more).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotSame(consent, privacy);
        assertTrue(privacy.isShowing());
        assertTrue(texts(privacy.getWindow().getDecorView()).contains(app.getString(R.string.app_name)));
        assertTrue(texts(privacy.getWindow().getDecorView()).contains(app.getString(R.string.privacy_policy)));
        privacy.dismiss();

        // The consent dialog is still usable after the privacy dialog is dismissed.
        consent.findViewById(R.id.btn_eu_consent_no).performClick();
        assertFalse(consent.isShowing());
        assertEquals("1", npa(main));
        // Dialog count before a second start; an unchanged count afterwards proves that no consent
        // dialog was shown again.
        int shown = ShadowDialog.getShownDialogs().size();
        assertEquals("1", npa(main())); // the next start asks no more
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Forcing the dialog open lets a stored answer be changed.
        main.showConsentDialog(true);
        consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_eu_consent_yes).performClick();
        assertFalse(consent.isShowing());
        assertTrue(main.personalizedAds);
        // Personalized requests carry no npa extra, so npa() returns null.
        assertNull(npa(main));
        assertTrue(main().personalizedAds);
        // Only the forced dialog was added, so the last start showed none.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void buyingWithoutPaymentFailsAndLeavesAdsOn() {
        // Without setOwnedForTest the purchase ends in failure, which the toast below reports.
        RemoveAdActivity remove = Robolectric.buildActivity(RemoveAdActivity.class).setup().get();
        remove.findViewById(R.id.startBilling).performClick();
        idle();
        assertEquals("La subcripción ha falladol 3", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, remove.findViewById(R.id.layoutBilling).getVisibility());
        assertEquals(View.GONE, remove.findViewById(R.id.purchased).getVisibility());
        assertFalse(RemoveAdActivity.isAdRemoved(app));
        // A stored consent answer lets the next start skip the dialog and load the banner.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        assertEquals(View.VISIBLE, main().findViewById(R.id.adViewMain).getVisibility());
    }

    @Test
    public void ownedProductPurchaseShowsPurchasedAndHidesEveryBanner() {
        RemoveAdActivity remove = Robolectric.buildActivity(RemoveAdActivity.class).setup().get();
        assertEquals(View.VISIBLE, remove.findViewById(R.id.layoutBilling).getVisibility());
        // Marks the product as owned before the click, so the purchase flow reports it as bought.
        BillingClient.setOwnedForTest(app, app.getString(R.string.product_id));
        remove.findViewById(R.id.startBilling).performClick();
        idle();
        assertEquals(View.VISIBLE, remove.findViewById(R.id.purchased).getVisibility());
        assertEquals(View.GONE, remove.findViewById(R.id.layoutBilling).getVisibility());
        assertTrue(RemoveAdActivity.isAdRemoved(app));

        // Every screen with a banner reads the removal flag: main, book, dictionary and playlist
        // all hide theirs.
        assertEquals(View.GONE, main().findViewById(R.id.adViewMain).getVisibility());
        Intent read = new Intent(app, BookActivity.class).putExtra("idBook", 19)
                .putExtra("numCaps", 150).putExtra("nameBook", "Salmos").putExtra("idDivider", 2)
                .putExtra("num", 150).putExtra("click", 1);
        assertEquals(View.GONE, start(BookActivity.class, read).findViewById(R.id.adViewVerse).getVisibility());
        assertEquals(View.GONE, start(DictionaryActivity.class, null)
                .findViewById(R.id.adViewDictionary).getVisibility());
        assertEquals(View.GONE, start(PlaylistActivity.class, null)
                .findViewById(R.id.adViewPlaylist).getVisibility());
    }

    @Test
    public void ownedProductIsRestoredAtStart() {
        // The product is owned before the activity exists and no click follows, so the purchased
        // view can only come from the check made at start.
        BillingClient.setOwnedForTest(app, app.getString(R.string.product_id));
        RemoveAdActivity remove = Robolectric.buildActivity(RemoveAdActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, remove.findViewById(R.id.purchased).getVisibility());
        assertTrue(RemoveAdActivity.isAdRemoved(app));
    }

    @Test
    public void drawerSharesRatesLinksAndShowsAbout() {
        // An answer stored beforehand keeps the consent dialog from covering the drawer.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        MainActivity main = main();
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();

        // Share goes through a chooser, so the started intent wraps the ACTION_SEND one in
        // EXTRA_INTENT.
        Intent send = nav(main, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.play_more_apps), nav(main, R.id.nav_mas).getDataString());
        assertEquals(app.getString(R.string.privacy_policy_url), nav(main, R.id.nav_politicas).getDataString());
        assertEquals(PlaylistActivity.class.getName(),
                nav(main, R.id.nav_escuchar_biblia).getComponent().getClassName());

        nav(main, R.id.nav_about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.app_name), shadowOf(about).getTitle().toString());

        // Five stars sends the user to the store page and closes the dialog.
        nav(main, R.id.nav_rate);
        Dialog rate = ShadowDialog.getLatestDialog();
        find(rate.getWindow().getDecorView(), RatingBar.class).setRating(5);
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        // A low rating keeps the dialog open for written feedback; sending it logs the text under
        // the MainActivity tag and opens nothing.
        nav(main, R.id.nav_rate);
        rate = ShadowDialog.getLatestDialog();
        View root = rate.getWindow().getDecorView();
        find(root, RatingBar.class).setRating(2);
        find(root, EditText.class).setText("Falta el índice");
        button(root, "Enviar").performClick();
        assertFalse(rate.isShowing());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> l.msg.equals("Feedback:Falta el índice")));
        // getNextStartedActivity removes what it returns, so null here means nothing was started
        // since the five-star store intent.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void readingModeSavesTheThemeAndRestartsThroughSplash() {
        // Covers both buttons: negative stores theme 1 and positive stores theme 0. Each round
        // needs a fresh main screen because the previous one finishes.
        for (int theme : new int[]{1, 0}) {
            MainActivity main = main();
            nav(main, R.id.nav_day);
            AlertDialog mode = (AlertDialog) ShadowDialog.getLatestDialog();
            mode.getButton(theme == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
                    .performClick();
            idle();
            assertEquals(theme, app.getSharedPreferences("app", 0).getInt("theme", -1));
            // The screen finishes and starts the splash screen instead of recreating itself.
            assertTrue(main.isFinishing());
            assertEquals(SplashActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Starts the app as the launcher does and returns its main screen. */
    private MainActivity main() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        return main;
    }

    /** The "npa" extra of the main screen's banner request once it has loaded. */
    private static String npa(MainActivity main) {
        // Idles first, then requires the banner to be visible before reading the AdMobAdapter
        // extras of its request.
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adViewMain).getVisibility());
        return ((AdView) main.findViewById(R.id.adViewMain)).getRequestForTest()
                .getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps a drawer entry; returns the intent it started, if any. */
    private static Intent nav(MainActivity main, int id) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(id, 0);
        // Idling lets the menu action's posted work run before the started intent is read; the
        // result is null when the entry started nothing.
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Runs all tasks queued on the main looper so far.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order; returns the first view of that class, or null.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The same search, matching a Button by its exact text.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Concatenates the text of every TextView in the tree, one per line, for contains() checks.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
