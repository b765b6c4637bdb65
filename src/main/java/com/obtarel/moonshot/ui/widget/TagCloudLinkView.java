/*
 * A RelativeLayout that shows Tag entries as inflated chips flowing left to right. Chips wrap to a
 * new row when the width runs out, and the rest are dropped once the second row wraps. addTag only
 * stores a tag; layoutTags builds the views, and it waits for the first global layout. It reruns
 * after each size change and each removal. Each chip takes an id from a running counter and is
 * placed with RIGHT_OF and BELOW rules against earlier ids. Small listener classes handle clicks,
 * deletes and press colors through this view's package-private fields.
 */
package com.obtarel.moonshot.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarel.moonshot.ui.widget.entity.Tag;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

public class TagCloudLinkView extends RelativeLayout {
	private List<Tag> tags;

	private LayoutInflater layoutInflater;
	private ViewTreeObserver viewTreeObserver;
	TagCloudLinkView$OnTagSelectListener selectListener;
	TagCloudLinkView$OnTagDeleteListener deleteListener;
	private Display display;

	/**
	 * Set by the first global layout; until then layoutTags returns at once because the width is
	 * not yet known.
	 */
	boolean laidOut = false;
	int pressedTextColor;
	int normalTextColor;
	private int tagBackgroundColor;

	private float textSize;
	private boolean underlined;
	private boolean deletable;
	private float deleteTextSize;

	private int deleteTextColor;
	/**
	 * Last width from onSizeChanged, in pixels; it is zero before the first size change.
	 */
	private int width;

	private int height;
	private static final int tagColor = Color.parseColor("#aa66cc");
	private static final int textColor = Color.parseColor("#1a1a1a");
	private static final int selectedTextColor = Color.parseColor("#1a1a1a");

	private static final int deleteColor = Color.parseColor("#1a1a1a");

	public TagCloudLinkView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		tags = new ArrayList<>();
		init(context, attrs, 0);
	}

	public TagCloudLinkView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		tags = new ArrayList<>();
		init(context, attrs, defStyle);
	}

	private void init(final Context context, final AttributeSet attrs,
			final int defStyle) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		viewTreeObserver = getViewTreeObserver();

		viewTreeObserver
				.addOnGlobalLayoutListener(new TagCloudLinkView$FirstGlobalLayoutListener(this));

		// Attributes are read by position, so entry order in the styleable decides which value
		// each index gets.
		final TypedArray attributeArray = context.obtainStyledAttributes(attrs,
				com.obtarel.moonshot.R.styleable.TagCloudLinkView, defStyle, defStyle);

		tagBackgroundColor = attributeArray
				.getColor(
						0,
						tagColor);
		
		normalTextColor = attributeArray.getColor(
				1,
				textColor);
		pressedTextColor = attributeArray
				.getColor(
						2,
						selectedTextColor);
		// The default of 14 counts as pixels, since the text size is later applied with
		// COMPLEX_UNIT_PX.
		textSize = attributeArray.getDimension(
				3, 14);
		underlined = attributeArray.getBoolean(
				4, false);
		
		deletable = attributeArray.getBoolean(
				5, false);
		deleteTextColor = attributeArray.getColor(
				6,
				textColor);
		// An unset delete text size falls back to the tag text size.
		deleteTextSize = attributeArray.getDimension(
				7,
				textSize);
	}

	@Override
	protected void onSizeChanged(final int newWidth, final int newHeight,
			final int oldWidth, final int oldHeight) {
		width = newWidth;
		height = newHeight;

		// Posting runs the rebuild on a later turn of the main thread instead of inside the
		// size-change callback.
		final Handler handler = new Handler();
		handler.post(new TagCloudLinkView$RelayoutTask(this));
	}

	/**
	 * Stores the tag only; it appears after the next layoutTags run or resize.
	 */
	public void addTag(final Tag tag) {
		tags.add(tag);
	}

	/**
	 * 2行までにする。収まりきらなかったものは無視する
	 */
	public void layoutTags() {
		if (!laidOut) {
			return;
		}

		final float density = getResources().getDisplayMetrics().density;

		// Every chip is rebuilt from scratch, so listeners and press colors are renewed on each
		// run.
		removeAllViews();
		// Ids start at 1. rowStart is the id of the current row's first chip and previousRowStart
		// that of the row above, so BELOW anchors to that first chip.
		int currentId = 1;
		int rowStart = currentId;
		int previousRowStart = 1;
		int tagCount = 0;
		int rowCount = 0;

		float right = 0f;
		// right is the row width used so far, in pixels, starting with both paddings.
		right += getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < tags.size(); i++) {
			final Tag tag = tags.get(i);

			// After the second wrap, the remaining tags are dropped.
			if (rowCount >= 2) {
				return;
			}

			final View tagLayout = layoutInflater.inflate(R.layout.layout_tag,
					null);
			tagLayout.setId(currentId);

			tagLayout.setBackgroundColor(tagBackgroundColor);

			final TextView textView = (TextView) tagLayout
					.findViewById(R.id.tag_txt);
			// (int)(density * n + 0.5F) rounds n dp to pixels; at density 2, 2dp gives 4px and 1dp
			// gives 2px.
			textView.setPadding((int) (density * 2 + 0.5F),
					(int) (density * 1 + 0.5F), (int) (density * 2 + 0.5F),
					(int) (density * 1 + 0.5F));
			textView.setTextColor(normalTextColor);

			if (underlined) {
				final Spannable content = Spannable.Factory.getInstance()
						.newSpannable(tag.getText());

				final UnderlineSpan underline = new UnderlineSpan();

				content.setSpan(underline, 0, tag.getText().length(),
						content.getSpanFlags(underline));
				textView.setText(content, TextView.BufferType.SPANNABLE);
			} else {
				textView.setText(tag.getText());
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			// tagCount counts chips actually added, and shown tags are always a prefix of the
			// list, so this equals the tag's list index.
			final int position = tagCount;
			textView.setOnClickListener(new TagCloudLinkView$TagClickListener(this, tag, position));

			textView.setOnTouchListener(new TagCloudLinkView$PressedColorTouchListener(this));

			// Estimated width is padding, measured text and padding; at density 2, 50px of text
			// gives 4+50+4 = 58px.
			float tagWidth = 0f;
			tagWidth += (int) (density * 2 + 0.5F);
			tagWidth += textView.getPaint().measureText(tag.getText());
			tagWidth += (int) (density * 2 + 0.5F);

			final TextView deleteView = (TextView) tagLayout
					.findViewById(R.id.delete_txt);

			if (deletable) {
				deleteView.setVisibility(View.VISIBLE);
				deleteView.setText("\u00D7");
				deleteView.setPadding((int) (density * 2 + 0.5F),
						(int) (density * 1 + 0.5F), (int) (density * 2 + 0.5F),
						(int) (density * 2 + 0.5F));
				deleteView.setTextColor(deleteTextColor);
				deleteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, deleteTextSize);

				deleteView.setOnClickListener(new TagCloudLinkView$DeleteClickListener(this, tag, position));

				// Adds the delete glyph's width and its left and right padding.
				tagWidth += deleteView.getPaint().measureText("\u00D7");
				tagWidth += (int) (density * 2 + 0.5F);
				tagWidth += (int) (density * 2 + 0.5F);
			} else {
				deleteView.setVisibility(View.GONE);
			}

			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// Rows after the first go under the first chip of the row above.
			if (rowStart != 1) {
				layoutParams.addRule(BELOW, previousRowStart);
			}

			// Later chips in a row sit right of the previous id with a 6dp gap, which also counts
			// toward right.
			if (currentId != rowStart) {
				layoutParams.addRule(RIGHT_OF, currentId - 1);
			}

			boolean fillLastOne = false;
			if (currentId != rowStart) {
				final int leftMargin = (int) (density * 6 + 0.5F);
				layoutParams.setMargins(leftMargin, 0, 0, 0);
				right += leftMargin;
			}

			right += tagWidth;

			boolean newRow = false;
			// Wraps when the chip plus a 6dp margin reaches the width.
			if (width <= density * 6 + 0.5F + right) {
				newRow = true;
			}

			// Coverage is the overflow over the chip's text width. With width 300, right 320 and
			// density 2, overflow is 332.5-300 = 32.5 and the text width is 58-9 = 49. That gives
			// 0.66, over half, so the chip is retried on the next row through i--. At half or less
			// it stays, clipped.
			if (newRow) {
				float rightEdge = density * 6 + 0.5F + right;
				float edgeLength = width;
				float swings = rightEdge - edgeLength;
				float diameter = tagWidth
						- ((density * 2 + 0.5F) + (density * 2 + 0.5F));
				if (diameter <= 0f) {
					// Keeps the divisor above zero for a chip whose padding is all of its width.
					diameter = 1f;
				}
				float coverage = swings / diameter;
				if (coverage > 0.5) {
					fillLastOne = false;
					i--;
				} else {
					fillLastOne = true;
				}
			} else {
				fillLastOne = true;
			}

			if (fillLastOne) {
				addView(tagLayout, layoutParams);
				currentId++;
				tagCount++;
			}

			// Whether the chip stayed or moved, this row closes; the next row starts at the
			// current id, which a retried chip will take.
			if (newRow) {
				rowCount++;
				previousRowStart = rowStart;
				rowStart = currentId;
				right = 0;
				right += getPaddingLeft() + getPaddingRight();
			}
		}
	}

	public List<Tag> getTags() {
		// Returns the live list; changes made through it show only after the next layoutTags.
		return tags;
	}

	public void removeTag(final int position) {
		// Removes by list index and rebuilds at once; an index outside the list throws
		// IndexOutOfBoundsException.
		tags.remove(position);
		layoutTags();
	}

	public void setOnTagSelectListener(final TagCloudLinkView$OnTagSelectListener listener) {
		selectListener = listener;
	}

	public void setOnTagDeleteListener(final TagCloudLinkView$OnTagDeleteListener listener) {
		deleteListener = listener;
	}
}
