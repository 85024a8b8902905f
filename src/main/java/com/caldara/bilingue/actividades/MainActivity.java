/*
 * Hosts the main screen: a navigation drawer over a tabbed ViewPager of testament pages, a
 * content2 container for favorites and notes, and a banner ad. A drawer selection either swaps
 * which of these views is visible, opens a dialog, or starts another activity, and every selection
 * closes the drawer. Ad consent is requested in onCreate before the layout is set. Either the
 * consent callback or the consent dialog's buttons set personalizedAds and then call loadBanner,
 * which needs the mAdView assigned in onCreate and does nothing without it. On start, a saved
 * last-read position reopens the reading screen straight away.
 */
package com.caldara.bilingue.actividades;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import biblia.bilingue.R;

import com.codemybrainsout.ratingdialog.RatingDialog;

import com.caldara.bilingue.AppUtils;
import com.caldara.bilingue.adapters.TestamentPagerAdapter;
import com.caldara.bilingue.fragments.FavoritesFragment;
import com.caldara.bilingue.fragments.NotesFragment;
import com.caldara.bilingue.fragments.OldTestamentFragment;
import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * A toolbar elevation of 4 dp converted to pixels in onCreate; the favorites and notes screens
     * use it.
     */
    private float elevacionEnPixeles;
    /**
     * The package name, set in onCreate; the share and rate entries build the Play Store link from
     * it.
     */
    private String nombre;
    /**
     * Null when ads are removed; every use checks for that.
     */
    private AdView mAdView;

    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * Starts false and changes only in the consent callback or the consent dialog's buttons;
     * loadBanner reads it on every request.
     */
    public boolean personalizedAds;
    /**
     * Holds the most recently shown consent dialog so its Yes and No handlers can close it.
     */
    private androidx.appcompat.app.AlertDialog consentDialog;


    /**
     * Outside the EEA the status is not used and personalizedAds keeps its default of false. A
     * failed update leaves it unchanged. The banner loads once the choice is known.
     */
    private void initConsent() {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        ConsentInformation.getInstance(this).addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        // The single publisher id sent with the consent update comes from a string resource.
        String[] publisherIds = {getString(R.string.id_desarrollador)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                boolean inEea = ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown();

                // The check is also true when location is unknown, so those users go through the
                // same status handling.
                if (inEea) {
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        // UNKNOWN opens the dialog without a close button, so the user has to
                        // choose yes or no; the banner loads on that answer.
                        showConsentDialog(false);
                        return;
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        personalizedAds = false;
                    }

                    // Once UNKNOWN has returned, NON_PERSONALIZED and PERSONALIZED are the
                    // statuses that set personalizedAds; both then reach loadBanner.
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        personalizedAds = true;
                    }
                }
                loadBanner();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                loadBanner();
            }
        });
    }

    /**
     * Requests the banner, if ads are not removed, with AdMob's "npa" extra unless the user agreed
     * to personalized ads.
     */
    private void loadBanner() {
        // Covers both the removed-ads case and a consent answer arriving while mAdView is still
        // unset; either way no request is made.
        if (mAdView == null) return;
        mAdView.loadAd(AppUtils.adRequest(personalizedAds));
    }

    /**
     * Clears color filters on top-level items without a submenu, and on each child of an item that
     * has one, one level deep. A parent item's own icon is left alone. Every icon reached must be
     * non-null, since getIcon() is dereferenced directly.
     */
    private void clearMenuIconFilters(){
        NavigationView nv =  findViewById(R.id.nav_view);
        for (int i = 0; i < nv.getMenu().size(); i++) {
            MenuItem item = nv.getMenu().getItem(i);

            if (item.getSubMenu() != null){
                for (int j = 0; j < item.getSubMenu().size(); j++) {
                    item.getSubMenu().getItem(j).getIcon().clearColorFilter();
                }
            }
            else{
                item.getIcon().clearColorFilter();
            }
        }
    }

    private void showAboutDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message is only blank lines, leaving empty space under the app-name title; Aceptar
        // just dismisses.
        builder.setTitle(getResources().getString(R.string.app_name))
                .setMessage(" \n\n\n\n\n")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        builder.show();
    }

    private void showPrivacyDialog(){
        // Builds a scrollable column: a link to the app's privacy policy, a partner note, then one
        // link per ad provider known to the consent SDK. LinkMovementMethod makes each anchor
        // tappable.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, so the spacing looks smaller on denser screens.
        params.setMargins(40, 20, 40, 20); //left,top,right,bottom
        // link to the app's privacy policy
        TextView policyTxt;
        policyTxt = new TextView(this);
        policyTxt.setText(Html.fromHtml("<a href=" + getResources().getString(R.string.privacy_policy_url) + ">" + getResources().getString(R.string.app_name) + "</a>"));
        policyTxt.setMovementMethod(LinkMovementMethod.getInstance());
        linearLayout.addView(policyTxt,params);

        TextView partnerTxt = new TextView(this);
        partnerTxt.setText(R.string.google_partners);
        partnerTxt.setPadding(40,40,40,20);
        partnerTxt.setTextColor(Color.parseColor("#7c7c7c"));
        linearLayout.addView(partnerTxt);

        // one link per ad provider
        List<AdProvider> providers = ConsentInformation.getInstance(this).getAdProviders();
        // An empty provider list leaves only the app link and the note.
        for (AdProvider adProvider: providers ) {
            String providerLink = "<a href=" + adProvider.getPrivacyPolicyUrlString() + ">" + adProvider.getName() + "</a>";
            TextView  node = new TextView(this);
            node.setText(Html.fromHtml(providerLink));
            node.setMovementMethod(LinkMovementMethod.getInstance());
            linearLayout.addView(node, params);
        }

        scrollView.addView(linearLayout);

        builder.setTitle(R.string.privacy_policy);
        builder.setView(scrollView);
        // Close has a null listener, which just dismisses the dialog.
        builder.setNegativeButton(R.string.dialog_close, null);
        builder.create().show();
    }

    private void showRateDialog(){
        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        // With a threshold of 5.0, only a five-star rating leads to the store URL; lower ratings
        // get the feedback form.
        builder.threshold(5.0F);
        builder.title("¿Calificar Aplicación?");
        builder.titleTextColor(R.color.black);

        builder.positiveButtonText("Ahora no");
        builder.negativeButtonText("Cancelar");
        builder.positiveButtonTextColor(R.color.degradado2);
        builder.negativeButtonTextColor(R.color.degradado2);

        builder.formTitle("Opinar aplicación");
        builder.formHint("Escribir una opinión");
        builder.formSubmitText("Enviar");
        builder.formCancelText("Cancelar");
        builder.ratingBarColor(R.color.colorFavMark);
        builder.playstoreUrl("https://play.google.com/store/apps/details?id=" + nombre);
        builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {
                // Submitted feedback is only written to the log.
                Log.i("MainActivity", "Feedback:" + feedback);
            }
        });

        builder.build().show();

    }

    /**
     * The dialog cannot be cancelled by back or an outside tap. Without closeable, Yes and No are
     * the only ways out, and each records a status. With closeable, a Close button dismisses it
     * without setting any status.
     */
    public void showConsentDialog(boolean closeable) {
        // Create the Consent dialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        // A null parent is passed because the dialog itself hosts the view.
        View consentDialogView = getLayoutInflater().inflate(R.layout.biblia_eu_consent, null);
        builder.setView(consentDialogView);
        builder.setCancelable(false);
        if(closeable) {
            builder.setNegativeButton(R.string.dialog_close, null);
        }
        consentDialog = builder.create();
        consentDialog.show();

        Button yesBtn = consentDialogView.findViewById(R.id.btn_eu_consent_yes);
        Button noBtn = consentDialogView.findViewById(R.id.btn_eu_consent_no);

        // Consent to personalized ads when Yes button is tapped
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choices close the dialog, persist the status in ConsentInformation,
                // update personalizedAds to match and load the banner with it.
                consentDialog.cancel();
                ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                personalizedAds = true;
                loadBanner();
            }
        });

        // Consent to non-personalized ads when No button is tapped
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consentDialog.cancel();
                ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                personalizedAds = false;
                loadBanner();
            }
        });

        Button moreInfoBtn = consentDialogView.findViewById(R.id.btn_eu_consent_more);

        // Show the privacy policy and ad partners when More Info button is tapped
        moreInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy dialog opens on top; the consent dialog stays open beneath it.
                showPrivacyDialog();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppBarLayout appBarLayout = findViewById(R.id.appbar);

        clearMenuIconFilters();

        // Set only for the book, favorites and notes entries. It must be non-null whenever
        // isFragment is 1, because the fragment branch below instantiates it.
        Class fragmentClass = null;
        // only the favorites and notes entries load a fragment into content2
        int isFragment = 0;

        Intent intent = null;
        // Entries fall into three groups: view swaps (book, favorites, notes), dialogs (reading
        // mode, rate, about), and entries that only fill intent, which is started after the
        // switch.
        switch(item.getItemId()) {

            case R.id.nav_book:
                // isFragment stays 0 here, so no fragment is created; this entry only brings back
                // the tabs and pager.
                fragmentClass = OldTestamentFragment.class;
                getSupportActionBar().setTitle(R.string.app_name);
                // No elevation under the toolbar while tabs sit right below it. Other screens use
                // the 4 dp value in elevacionEnPixeles.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) appBarLayout.setElevation(0);
                // content, nuevotestamento and content2 are hidden so that only the pager area
                // shows.
                findViewById(R.id.content).setVisibility(View.GONE);
                findViewById(R.id.nuevotestamento).setVisibility(View.GONE);
                findViewById(R.id.content2).setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.nav_fav:
                fragmentClass = FavoritesFragment.class;
                isFragment = 1;
                getSupportActionBar().setTitle(R.string.title_fragment_fav);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) appBarLayout.setElevation(elevacionEnPixeles);

                findViewById(R.id.content2).setVisibility(View.VISIBLE);
                findViewById(R.id.nuevotestamento).setVisibility(View.GONE);
                findViewById(R.id.content).setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                break;

            case R.id.nav_note:
                fragmentClass = NotesFragment.class;
                isFragment = 1;
                getSupportActionBar().setTitle(R.string.title_fragment_note);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) appBarLayout.setElevation(elevacionEnPixeles);

                findViewById(R.id.content2).setVisibility(View.VISIBLE);
                findViewById(R.id.nuevotestamento).setVisibility(View.GONE);
                findViewById(R.id.content).setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                break;

            case R.id.nav_day:
                AlertDialog alertaModo;

                // Saves theme 0 for day or 1 for night in the "app" preferences, then finishes and
                // starts SplashActivity, so the app starts over with the new value.
                alertaModo = new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.modo_lectura)
                        .setPositiveButton(R.string.leer_dia, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                getSharedPreferences("app", MODE_PRIVATE)
                                        .edit()
                                        .putInt("theme", 0)
                                        .apply();

                                finish();
                                Intent intent = new Intent(MainActivity.this,SplashActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.leer_noche, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                getSharedPreferences("app", MODE_PRIVATE)
                                        .edit()
                                        .putInt("theme", 1)
                                        .apply();

                                finish();
                                Intent intent = new Intent(MainActivity.this,SplashActivity.class);
                                startActivity(intent);
                            }
                        })
                        .show();

                // getButton returns the buttons only after show() has created them, so the
                // coloring has to follow show().
                alertaModo.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.degradado2));
                alertaModo.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.degradado2));

                break;

            case R.id.nav_dictionary:
                intent = new Intent(this,DictionaryActivity.class);
                break;

            case R.id.nav_images:
                intent = new Intent(this,ActivityWallpaper.class);
                break;

            case R.id.nav_noticias:
                intent = new Intent(this,NoticiasCristianas.class);
                break;

            case R.id.nav_historias:
                intent = new Intent(this,HistoriasCristianas.class);
                break;

            case R.id.nav_reflexiones:
                intent = new Intent(this,ReflexionesCristianas.class);
                break;

            case R.id.nav_versiculos_del_dia:
                intent = new Intent(this,VersiculoDelDia.class);

                break;

            case R.id.nav_pedir_oracion:
                intent = new Intent(this,PedirOracion.class);
                break;

            case R.id.nav_orar:
                intent = new Intent(this,Orar.class);
                break;

            case R.id.nav_playlist:
                intent = new Intent(this,PlaylistActivity.class);
                break;

            case R.id.nav_playlis_ingles:
                intent = new Intent(this,PlaylistActivityIngles.class);
                break;

            case R.id.nav_escuchar_biblia:
                // Opens the same PlaylistActivity as nav_playlist.
                intent = new Intent(this,PlaylistActivity.class);
                break;

            case R.id.nav_share:
                Intent sharingIntent;
                sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // Shares the store link built from the package name in nombre, inside a chooser.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + nombre);
                intent = Intent.createChooser(sharingIntent, "COMPARTIR POR...");
                break;

            case R.id.nav_rate:
                showRateDialog();
                break;

            case R.id.nav_remove_ads:
                intent = new Intent(this,RemoveAdActivity.class);
                break;

            case R.id.nav_mas:
                // The more-apps and privacy entries open URLs from string resources with whatever
                // app handles ACTION_VIEW.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps)));
                break;

            case R.id.nav_politicas:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                break;

            case R.id.nav_about:
                showAboutDialog();
                break;


            default:
                break;
        }

        // With isFragment 0, any intent that was set is started; the dialog entries leave it null
        // and start nothing.
        if(isFragment == 0) {
            if (intent != null) startActivity(intent);
        }
        else{
            try {
                // newInstance needs a public no-argument constructor. Any failure while creating
                // or committing the fragment lands in the catch.
                Fragment fragment = (Fragment) fragmentClass.newInstance();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replacing, rather than adding, keeps a single fragment in content2, so switching
                // between favorites and notes swaps it.
                fragmentTransaction.replace(R.id.content2, fragment);
                fragmentTransaction.commit();

                findViewById(R.id.content2).setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);

            } catch (Exception e) {
                // the fragment could not be created; the current screen stays
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes for every selection, including ones that only opened a dialog.
        // Returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does default back handling
        // run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Consent is requested before the layout and mAdView exist. The answer comes through the
        // listener, and loadBanner's null check covers a still-unset mAdView.
        initConsent();
        setContentView(R.layout.biblia_activity_drawer);


        MobileAds.initialize(this,getString(R.string.admob_id_aplicacion));

        Toolbar toolbar = findViewById(R.id.toolbar_appbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);

        viewPager.setAdapter(new TestamentPagerAdapter (getSupportFragmentManager()));
        // The tabs take their titles and selection from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);


        // densityDpi / 160 is the dp-to-pixel scale: at 480 dpi it is 3, giving 12 px; at 160 dpi
        // it is 1, giving 4 px.
        elevacionEnPixeles = 4 * (getResources().getDisplayMetrics().densityDpi / 160f);


        nombre = getPackageName();

        // With ads removed, mAdView stays null, so loadBanner and the lifecycle forwarding below
        // do nothing.
        if (!RemoveAdActivity.isAdRemoved(this)) {
            // The request waits for the consent answer (loadBanner).
            mAdView = findViewById(R.id.adViewMain);
            mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            mAdView.setVisibility(View.VISIBLE);
                        }
                    });
        }

        // -1 means no position was ever saved. Any stored "num" reopens BookActivity at once with
        // the other saved fields, which default to 0 or "".
        int gotoLastRead = getSharedPreferences("lastread", MODE_PRIVATE).getInt("num", -1);
        if (gotoLastRead != -1) {
            Intent intent = new Intent(MainActivity.this,BookActivity.class);
            intent.putExtra("idBook", getSharedPreferences("lastread", MODE_PRIVATE).getInt("idBook", 0));
            intent.putExtra("numCaps", getSharedPreferences("lastread", MODE_PRIVATE).getInt("numCaps", 0));
            intent.putExtra("nameBook", getSharedPreferences("lastread", MODE_PRIVATE).getString("nameBook", ""));
            intent.putExtra("idDivider", getSharedPreferences("lastread", MODE_PRIVATE).getInt("idDivider", 0));
            intent.putExtra("num", getSharedPreferences("lastread", MODE_PRIVATE).getInt("num", 0));
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.biblia_menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The banner follows the activity lifecycle: destroy, pause and resume are forwarded
        // whenever it exists.
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens SearchActivity; every other item goes to the superclass.
        if (item.getItemId() == R.id.menu_search) {
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Drawer icon filters are reset on pause and resume as well as on each drawer selection.
        clearMenuIconFilters();

        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        clearMenuIconFilters();

        if (mAdView != null) mAdView.resume();
    }
}
