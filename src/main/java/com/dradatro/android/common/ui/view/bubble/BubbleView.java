package com.dradatro.android.common.ui.view.bubble;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An onboarding hint: a rounded box with an icon, a title and a text, shown over the window next
 * to the view it explains (placed by PlaceBelowAnchor). A tap hides it.
 */
public class BubbleView extends LinearLayout {

	/**
	 * Told when the bubble is hidden.
	 */
	public interface DismissListener {
		void onDismiss();
	}

	/**
	 * What a bubble shows; filled by the bubble's presenter.
	 */
	public static final class Builder {
		public final Context context;
		public int title;
		public int text;
		public int icon;
		public DismissListener onDismissListener;

		public Builder(Context context) {
			this.context = context;
		}
	}

	private final ImageView iconView;
	private final TextView titleView;
	private final TextView textView;
	DismissListener dismissListener;

	public BubbleView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		final int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		final GradientDrawable background = new GradientDrawable();
		background.setColor(0xee333333);
		background.setCornerRadius(padding);
		setBackgroundDrawable(background);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		iconView = new ImageView(context);
		addView(iconView);
		titleView = new TextView(context);
		titleView.setTextColor(0xffffffff);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(titleView);
		textView = new TextView(context);
		textView.setTextColor(0xffdddddd);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(textView);
		setVisibility(INVISIBLE);
	}

	/**
	 * Resource ids of the title, text and icon; 0 leaves that part out.
	 */
	public void setup(int title, int text, int icon) {
		setPart(titleView, title);
		setPart(textView, text);
		if (icon != 0) {
			iconView.setImageResource(icon);
		}
		iconView.setVisibility(icon != 0 ? VISIBLE : GONE);
	}

	private static void setPart(TextView view, int res) {
		if (res != 0) {
			view.setText(res);
		}
		view.setVisibility(res != 0 ? VISIBLE : GONE);
	}

	public void setDismissListener(DismissListener listener) {
		this.dismissListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			hide();
		}
		return true;
	}

	/**
	 * Removes the bubble from the window and tells the listener, once.
	 */
	public void hide() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
			if (dismissListener != null) {
				dismissListener.onDismiss();
			}
		}
	}

	/**
	 * Places a bubble, once it is laid out, centred below its anchor (above it when there is no room
	 * below) and shows it.
	 */
	public static final class PlaceBelowAnchor implements Runnable {
		final BubbleView bubbleView;
		final View anchor;

		public PlaceBelowAnchor(BubbleView bubbleView, View anchor) {
			this.bubbleView = bubbleView;
			this.anchor = anchor;
		}

		@Override
		public final void run() {
			final int[] anchorPos = new int[2];
			final int[] parentPos = new int[2];
			anchor.getLocationInWindow(anchorPos);
			final View parent = (View) bubbleView.getParent();
			if (parent == null) {
				return;
			}
			parent.getLocationInWindow(parentPos);
			final float x = anchorPos[0] - parentPos[0] + (anchor.getWidth() - bubbleView.getWidth()) / 2f;
			float y = anchorPos[1] - parentPos[1] + anchor.getHeight();
			if (y + bubbleView.getHeight() > parent.getHeight()) {
				y = anchorPos[1] - parentPos[1] - bubbleView.getHeight();
			}
			bubbleView.setX(Math.max(0, Math.min(x, parent.getWidth() - bubbleView.getWidth())));
			bubbleView.setY(Math.max(0, y));
			bubbleView.setVisibility(View.VISIBLE);
		}
	}
}
