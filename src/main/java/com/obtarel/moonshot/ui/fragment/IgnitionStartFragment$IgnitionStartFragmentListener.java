/*
 * Callback the hosting activity implements to learn that the start flow ended or the takeover
 * succeeded.
 */
package com.obtarel.moonshot.ui.fragment;

public interface IgnitionStartFragment$IgnitionStartFragmentListener {
    public void onStartFinished(boolean skip);
    public void onTakeoverComplete();
}
