/*
 * Binds and unbinds the three view fields of CalibrationKeywordAdapter's row holder: inject looks
 * each one up by id in the source view, with the finder failing if a view is absent, and reset
 * nulls all three so the holder drops its view references.
 */
package com.obtarel.moonshot.receiver;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class CalibrationKeywordAdapter$KeywordViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtarel.moonshot.receiver.CalibrationKeywordAdapter.KeywordViewHolder target, Object source) {
    target.keywordLayout = (RelativeLayout) finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keywordName = (TextView) finder.findRequiredView(source, R.id.keyword_name, "field 'keywordName'");
    target.keywordCheck = (ImageView) finder.findRequiredView(source, R.id.keyword_check, "field 'keywordCheck'");
  }

  public static void reset(com.obtarel.moonshot.receiver.CalibrationKeywordAdapter.KeywordViewHolder target) {
    target.keywordLayout = null;
    target.keywordName = null;
    target.keywordCheck = null;
  }
}
