/*
 * Builds a card whose content is a vertical column centered horizontally, padded 8 dp on every
 * side: a 64 dp square icon above a centered single-line text. The two setters only swap the text
 * and icon resources.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A grid cell on a card: an icon above a one-line name.
 */
public class CardGridItem extends CardView {

	private final ImageView imageView;
	private final TextView textView;

	public CardGridItem(Context context) {
		super(context);
		// Dp values become pixels through the screen density; for example, 8 dp at density 2.0
		// gives 16 px, and the cast drops any fraction.
		final int padding = (int) (8 * getResources().getDisplayMetrics().density);
		final LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(padding, padding, padding, padding);

		imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		final int iconSize = (int) (64 * getResources().getDisplayMetrics().density);
		content.addView(imageView, new LinearLayout.LayoutParams(iconSize, iconSize));

		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same padding value also spaces the text below the icon.
		textParams.topMargin = padding;
		content.addView(textView, textParams);

		addView(content);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

	public void setImageRessource(int resId) {
		imageView.setImageResource(resId);
	}
}
