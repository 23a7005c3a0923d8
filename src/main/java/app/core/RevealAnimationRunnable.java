/*
 * Plays the login screen's color reveal. The overlay is tinted with the activity's reveal color,
 * clipped to a zero-radius circle at the bottom centre, then scaled up over 450 ms. Next, the
 * forgot-password button fades and slides in after 350 ms. When it finishes,
 * FocusInvalidFieldRunnable moves focus to a field that needs it.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.dradatro.android.common.logincomponent.LoginActivity;
import com.dradatro.android.common.ui.view.RevealColorView;

public final class RevealAnimationRunnable implements Runnable {
	private final LoginActivity activity;

	@Override
	public final void run() {
		LoginActivity activity2 = activity;
		// The origin is horizontally centred at the bottom edge of the reveal view.
		int x = (int) (((float) activity2.binding.revealView.getWidth()) / 2.0f);
		int y = activity2.binding.revealView.getHeight();
		RevealColorView contentOverlay = activity2.binding.revealView;
		int color = activity2.revealColor;
		contentOverlay.color = color;
		contentOverlay.paintView.getPaint().setColor(color);
		contentOverlay.overlay.setVisibility(View.VISIBLE);
		float w = contentOverlay.getWidth() / 2.0f;
		float h = contentOverlay.getHeight() / 2.0f;
		float finalRadius = (float) Math.sqrt((w * w) + (h * h));
		float distX = w - x;
		float distY = h - y;
		// the farther the reveal origin lies from the centre, the larger the overlay grows
		float scale = (((float) Math.sqrt(distX * distX + distY * distY)) / finalRadius * 0.5f + 0.5f) * 8.0f;
		RevealColorView.setClipCircle(contentOverlay.overlay, x, y, 0.0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(contentOverlay.overlay, View.SCALE_X, scale), ObjectAnimator.ofFloat(contentOverlay.overlay, View.SCALE_Y, scale));
		animatorSet.setDuration(450L);
		animatorSet.setInterpolator(Interpolators.fastOutSlowIn());
		animatorSet.start();
		activity2.binding.forgotPasswordButton.animate().alpha(1.0f).translationY(0.0f).setStartDelay(350L).setDuration(350L).setInterpolator(Interpolators.fastOutSlowIn()).withEndAction(new FocusInvalidFieldRunnable(activity2)).start();
	}

	public RevealAnimationRunnable(final LoginActivity activity) {
		this.activity = activity;
	}
}
