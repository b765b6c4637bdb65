package com.obtarel.moonshot.ui.util;

import com.hackadoll.R;

import java.util.Random;

/**
 * Picks one of the app's "no image" drawables at random, used as a default or error image.
 */
public final class ShuffleResource {

    private static final int[] RESOURCES = {R.drawable.bg_default_image, R.drawable.img_noimg};
    private static final Random random = new Random();

    private ShuffleResource() {
    }

    public static int getRandomResId() {
        return RESOURCES[random.nextInt(RESOURCES.length)];
    }
}
