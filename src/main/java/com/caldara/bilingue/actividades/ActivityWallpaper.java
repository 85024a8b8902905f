/*
 * A drawer screen that swaps one fragment at a time into main_content, according to the drawer
 * item chosen. The first fragment is created only on a fresh start, because after a recreation the
 * fragment manager restores the fragment that was shown before. Each fragment shown must call
 * attachToolbar with its own toolbar, since the activity sets no action bar of its own. That call
 * rebuilds the drawer toggle around the new toolbar.
 */
package com.caldara.bilingue.actividades;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.caldara.bilingue.fragments.AboutFragment;
import com.caldara.bilingue.tabs.DefaultTabsFragment;
import com.caldara.bilingue.tabs.FavoriteTabFragment;
import com.caldara.bilingue.tabs.RecentCategoryTabsFragment;
import com.google.android.material.navigation.NavigationView;

import biblia.bilingue.R;

/**
 * Christian images: a drawer over main_content, which shows the recent and category tabs at
 * start. The fragments shown hand it their toolbar through attachToolbar.
 */
public class ActivityWallpaper extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    /**
     * The toggle for the toolbar attached last. It stays null until a fragment first calls
     * attachToolbar.
     */
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biblia_activity_wallpaper);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // This runs only on a fresh start; after a recreation the default tabs would otherwise
        // replace the fragment the manager restored.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.drawer_recent);
            showFragment(new DefaultTabsFragment());
        }
    }

    /**
     * Makes the fragment's toolbar the action bar, with the drawer toggle on it.
     */
    public void attachToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // The old toggle is removed first, so that switching fragments never leaves several
        // toggles listening to the same drawer.
        if (toggle != null) {
            drawer.removeDrawerListener(toggle);
        }
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.img_drawer_open, R.string.img_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.drawer_recent) {
            showFragment(new DefaultTabsFragment());
        } else if (id == R.id.drawer_category) {
            showFragment(new RecentCategoryTabsFragment());
        } else if (id == R.id.drawer_favorite) {
            showFragment(new FavoriteTabFragment());
        } else if (id == R.id.drawer_about) {
            showFragment(new AboutFragment());
        }
        // The drawer closes and the item counts as handled even for an id no branch matches, and
        // in that case the current fragment stays in place.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showFragment(Fragment fragment) {
        // Each call gets a new fragment instance. Nothing is added to the back stack, so Back
        // leaves the activity instead of returning to the previous drawer item.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }
}
