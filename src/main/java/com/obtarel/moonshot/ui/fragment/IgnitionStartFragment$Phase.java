/*
 * Steps of the start screen; the fragment saves and restores them by ordinal, so their order
 * matters.
 */
package com.obtarel.moonshot.ui.fragment;

enum IgnitionStartFragment$Phase {
    Start
    , Next
    , Takeover
}
