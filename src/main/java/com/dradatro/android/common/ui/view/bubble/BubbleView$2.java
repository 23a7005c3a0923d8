package com.dradatro.android.common.ui.view.bubble;

import android.view.View;

/**
 * Places a bubble, once it is laid out, centred below its anchor (above it when there is no room
 * below) and shows it.
 */
public final class BubbleView$2 implements Runnable {
	final BubbleView bubbleView;
	final View anchor;

	public BubbleView$2(BubbleView bubbleView, View anchor) {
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
