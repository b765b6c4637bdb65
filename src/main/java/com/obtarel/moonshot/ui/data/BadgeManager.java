package com.obtarel.moonshot.ui.data;

import com.obtarel.moonshot.model.Badge;
import com.obtarel.moonshot.model.BadgeCategoriesResponse;
import com.obtarel.moonshot.model.BadgeCategory;

import java.util.ArrayList;

/**
 * Holds the badge categories last fetched, for the badge grid and viewer.
 */
public final class BadgeManager {
    private static ArrayList<BadgeCategory> categories;

    private BadgeManager() {
    }

    public static ArrayList<BadgeCategory> getCategories() {
        return categories;
    }

    public static void setCategories(ArrayList<BadgeCategory> badgeCategories) {
        categories = badgeCategories;
    }

    /**
     * Stores the response's categories and returns each category's latest badge, the last of its
     * list.
     */
    public static ArrayList<Badge> extractLatestBadges(BadgeCategoriesResponse response) {
        categories = response.getBadgeCategories();
        ArrayList<Badge> latest = new ArrayList<>();
        if (categories != null) {
            for (BadgeCategory category : categories) {
                ArrayList<Badge> badges = category.getBadges();
                if (badges != null && !badges.isEmpty()) {
                    latest.add(badges.get(badges.size() - 1));
                }
            }
        }
        return latest;
    }
}
