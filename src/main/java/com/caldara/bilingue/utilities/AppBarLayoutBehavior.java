/*
 * Subclasses AppBarLayout.Behavior without changes, adding only a public no-argument constructor.
 */
package com.caldara.bilingue.utilities;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The scrolling behavior the tab screens set on their AppBarLayout.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    public AppBarLayoutBehavior() {
        super();
    }
}
