/*
 * Stateless conversions between milliseconds, clock text and percent progress.
 */
package com.caldara.bilingue.utils;

import java.util.Locale;

/**
 * Time text and progress of an audio track, for the players' time labels and seek bars
 * (progress in percent, 0 to 100).
 */
public class TimeFormatter {

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on; e.g. 65000 gives "1:05".
     */
    public String format(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        // For example, 3725000 gives hours 1, minutes 125000/60000 = 2 and seconds 5000/1000 = 5,
        // so "1:02:05".
        long seconds = (milliseconds % 60000) / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * The position as a whole percent of the duration; 0 while the duration is unknown (0).
     */
    public int calculateProgress(long currentPosition, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Multiplies before dividing so integer division keeps precision: 30000 of 120000 gives
        // 25.
        return (int) (currentPosition * 100 / totalDuration);
    }

    /**
     * The position in milliseconds for a percent of the duration.
     */
    public int progressToPosition(int progress, int totalDuration) {
        // The long cast keeps the product from overflowing int: 100 * 30000000 would pass the int
        // range before the division.
        return (int) ((long) progress * totalDuration / 100);
    }
}
