/*
 * Plays the fragment's current preview sample once, at full volume on both channels, with no loop
 * and normal rate, as soon as SoundPool reports that loading has finished.
 */
package com.obtarel.moonshot.ui.fragment;

import android.media.SoundPool;

class SettingNotificationFragment$PreviewLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

    /** Outer Field */
	final private SettingNotificationFragment outerFragment;
	
	SettingNotificationFragment$PreviewLoadCompleteListener(SettingNotificationFragment fragment){
		outerFragment = fragment;
	}
	
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        soundPool.play(outerFragment.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }
	
}
