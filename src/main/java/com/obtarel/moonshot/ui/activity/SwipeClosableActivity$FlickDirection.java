/*
 * Direction a single-finger drag is locked to; NONE until the first non-zero move.
 */
package com.obtarel.moonshot.ui.activity;

enum SwipeClosableActivity$FlickDirection {
    NONE, VERTICAL, HORIZONTAL;
}
