/*
 * Binds the player activity's view fields to views found by layout id. The parent
 * SwipeClosableActivity's views are bound first, so inherited fields are set before the activity's
 * own. findRequiredView needs each id to be present in the source, and the quoted text is the
 * field description passed along with the lookup.
 */
package com.obtarel.moonshot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.ui.widget.MoonShotLoadingLayout;
import com.hackadoll.R;

public class GiftVoicePlayerActivity$$ViewInjector
{
  public GiftVoicePlayerActivity$$ViewInjector() {}
  
  public static void inject(ButterKnife.Finder finder, GiftVoicePlayerActivity target, Object source)
  {
    SwipeClosableActivity$$ViewInjector.inject(finder, target, source);
    target.toolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"));
    target.imageView = ((ImageView)finder.findRequiredView(source, R.id.voice_player_image, "field 'mImageView'"));
    target.voicePlayButton = ((ImageButton)finder.findRequiredView(source, R.id.voice_play_button, "field 'mVoicePlayButton'"));
    target.voicePauseButton = ((ImageButton)finder.findRequiredView(source, R.id.voice_pause_button, "field 'mVoicePauseButton'"));
    target.nameText = ((TextView)finder.findRequiredView(source, R.id.name_text, "field 'mNameText'"));
    target.messageText = ((TextView)finder.findRequiredView(source, R.id.message_box_text, "field 'mMessageBoxText'"));
    target.loadingLayout = ((MoonShotLoadingLayout)finder.findRequiredView(source, R.id.loading, "field 'mLoading'"));
  }
  
  /**
   * Clears the same fields that inject sets, again resetting the parent's views first, so that no
   * view references remain after reset.
   */
  public static void reset(GiftVoicePlayerActivity target)
  {
    SwipeClosableActivity$$ViewInjector.reset(target);
    target.toolbar = null;
    target.imageView = null;
    target.voicePlayButton = null;
    target.voicePauseButton = null;
    target.nameText = null;
    target.messageText = null;
    target.loadingLayout = null;
  }
}
