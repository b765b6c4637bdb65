package com.obtarel.moonshot.common.util;

import com.obtarel.moonshot.common.PreferenceConfig;

import org.joda.time.DateTime;

public class PeriodUtil {

    /**
     * Counts a launch and starts the day clock on the first launch only; the clock is reset only
     * by a repeating period.
     */
    public static void incrementLaunchCount() {
        PreferenceConfig.setPeriodUses(PreferenceConfig.getPeriodUses() + 1);

        if (PreferenceConfig.getPeriodDays() == null) {
            PreferenceConfig.setPeriodDays(new DateTime());
        }
    }

    /**
     * Returns true when both the use count and the day count are reached. Repeating periods
     * restart both counters on success; one-shot periods keep a flag under key and never fire
     * again once it is set.
     */
    public static boolean checkPeriodElapsed(String key, int uses, int days, boolean willRepeat) {
        boolean numTimesLaunchedElapsed = false;
        boolean numDaysElapsed = false;

        if (willRepeat) {
            // Will repeat? Periodically check if the nummber of times the app has been used,
            // and the amount of days the app has been used exceeds the minimum values given
            // If they do, reset the minimum values and re-update after expiring.
            numTimesLaunchedElapsed = isCountReached(uses);
            numDaysElapsed = isDaysElapsed(days);
            if (numTimesLaunchedElapsed && numDaysElapsed) {
                // Reset timer
                PreferenceConfig.setPeriodUses(0);
                PreferenceConfig.setPeriodDays(new DateTime());
            }
        } else {
            if (!PreferenceConfig.getFlag(key, false)) {
                numTimesLaunchedElapsed = isCountReached(uses);
                numDaysElapsed = isDaysElapsed(days);
                if (numTimesLaunchedElapsed && numDaysElapsed) {
                    // This is the first time update period has been achieved.
                    // Set flag
                    PreferenceConfig.enableFlag(key);
                }
            }
        }
        if (numTimesLaunchedElapsed && numDaysElapsed) {
            return true;
        }

        return false;
    }

    /**
     * Determines if minimum number of uses have elapsed.
     */
    private static boolean isCountReached(int launchesUntilPrompt) {
        // Zero means no minimum. For example, 5 needs at least five recorded uses.
        return (launchesUntilPrompt == 0) || (launchesUntilPrompt <= PreferenceConfig
                .getPeriodUses());
    }

    /**
     * Determines if minimum number of days have elapsed.
     */
    private static boolean isDaysElapsed(int days) {
        // Zero means no minimum. Otherwise, with a start date of day 1 and days = 3, this is true
        // only after day 4 has passed. It assumes getPeriodDays() was set by incrementLaunchCount.
        return (days == 0) || PreferenceConfig.getPeriodDays().plusDays(days).isBeforeNow();
    }

}
