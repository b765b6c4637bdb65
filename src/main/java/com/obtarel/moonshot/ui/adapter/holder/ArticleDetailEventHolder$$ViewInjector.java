/*
 * Binds and releases the event-specific views of ArticleDetailEventHolder. inject first has the
 * common holder injector bind the shared views, then looks up each event view by id in the source
 * and stores it in the matching public field. reset clears the common fields first and then nulls
 * the same event fields. Each lookup here is optional, so a layout without one of these ids leaves
 * that field null instead of failing the bind.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.TagCloudLinkView;
import com.hackadoll.R;

public class ArticleDetailEventHolder$$ViewInjector {
  /**
   * setUp on the holder uses these fields without null checks, so the layout passed as source must
   * contain every id that setUp touches.
   */
  public static void inject(Finder finder, final ArticleDetailEventHolder target, Object source) {
    // Runs first so the inherited fields are bound before the event fields are assigned onto the
    // same target.
    ArticleDetailCommonHolder$$ViewInjector.inject(finder, target, source);

    target.eventDateLabel = (TextView) finder.findOptionalView(source, R.id.event_date_label);
    target.eventDate = (TextView) finder.findOptionalView(source, R.id.event_date);
    target.eventEnd = finder.findOptionalView(source, R.id.event_end);
    target.eventTime = (TextView) finder.findOptionalView(source, R.id.event_time);
    target.eventPlaceContainer = finder.findOptionalView(source, R.id.event_place_container);
    target.eventPlace = (TextView) finder.findOptionalView(source, R.id.event_place);
    target.eventMapBtn = finder.findOptionalView(source, R.id.event_map_btn);
    target.eventActorLabel = finder.findOptionalView(source, R.id.event_actor_label);
    target.eventActorTag = (TagCloudLinkView) finder.findOptionalView(source, R.id.event_actor_tag);
    target.eventLinkLabel = finder.findOptionalView(source, R.id.event_link_label);
    target.eventLinkTag = (TagCloudLinkView) finder.findOptionalView(source, R.id.event_link_tag);
    target.eventJoinBtn = finder.findOptionalView(source, R.id.event_join_btn);
    target.eventJoinCount = (TextView) finder.findOptionalView(source, R.id.event_join_count);
    target.eventBalloonTail = finder.findOptionalView(source, R.id.event_balloon_tail);
  }

  /**
   * Drops every view reference the injector set, so the holder no longer keeps the layout's views
   * reachable.
   */
  public static void reset(ArticleDetailEventHolder target) {
    ArticleDetailCommonHolder$$ViewInjector.reset(target);

    target.eventDateLabel = null;
    target.eventDate = null;
    target.eventEnd = null;
    target.eventTime = null;
    target.eventPlaceContainer = null;
    target.eventPlace = null;
    target.eventMapBtn = null;
    target.eventActorLabel = null;
    target.eventActorTag = null;
    target.eventLinkLabel = null;
    target.eventLinkTag = null;
    target.eventJoinBtn = null;
    target.eventJoinCount = null;
    target.eventBalloonTail = null;
  }
}
