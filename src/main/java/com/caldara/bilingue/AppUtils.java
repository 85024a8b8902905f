package com.caldara.bilingue;

import android.app.Activity;
import android.content.Context;

import biblia.bilingue.R;

/**
 * Shared helpers for the book colours and the reading theme.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The divider colours as "#RRGGBB" strings, indexed by a book's id_divider.
     */
    public static String[] getDividerColors(Context context) {
        return context.getResources().getStringArray(R.array.divider_colors);
    }

    /**
     * Applies the stored day (0) or night (1) choice from the "app" preferences to the screen.
     */
    public static void setupTheme(Activity activity) {
        int theme = activity.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("theme", 0);
        activity.findViewById(android.R.id.content).setBackgroundColor(activity.getResources()
                .getColor(theme == 1 ? R.color.night_background : R.color.day_background));
    }
}
