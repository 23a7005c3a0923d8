/*
 * Base fragment for the measurement detail screens. It binds the bpm value view, the bpm marker
 * and a personal or a default scale, then moves the marker along the scale. A scale range is an
 * int array: [0] and [3] are the ends of the scale, [1] and [2] the bounds of the default middle
 * band, and [4] is 1 for a personal scale. bindViews must run before the other methods.
 */
package com.dradatro.android.heartrate.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HeartRateSessionProvider;
import com.dradatro.android.heartrate.view.BeatValueView;
import com.dradatro.hr.api.HeartRateSession.SessionType;

public class MeasurementDetailFragment extends Fragment
{
	protected BeatValueView beatValueView;
	protected View bpmIndicator;

	private TextView scalePersonalFrom, scalePersonalTo, scaleDefaultFrom, scaleDefaultMiddle, scaleDefaultTo;
	private View scale, scalePersonal, scaleDefault;

	/**
	 * Horizontal marker offset in pixels where the last animation left it, used as the start of
	 * the next animateMarker.
	 */
	private float currentOffset = 0.0f;

	protected final void bindViews(View root)
	{
		beatValueView = (BeatValueView)root.findViewById(R.id.measurement_bpm);
		bpmIndicator = root.findViewById(R.id.measurement_bpm_indicator);
		scale = root.findViewById(R.id.measurement_scala);
		scalePersonal = root.findViewById(R.id.measurement_scale_personal);
		scalePersonalFrom = (TextView)root.findViewById(R.id.measurement_scale_personal_from);
		scalePersonalTo = (TextView)root.findViewById(R.id.measurement_scale_personal_to);

		scaleDefault = root.findViewById(R.id.measurement_scale_default);
		scaleDefaultFrom = (TextView)root.findViewById(R.id.measurement_scale_default_from);
		scaleDefaultMiddle = (TextView)root.findViewById(R.id.measurement_scale_default_middle);
		scaleDefaultTo = (TextView)root.findViewById(R.id.measurement_scale_default_to);
	}

	protected final void updateScale(int[] scaleRange)
	{
		// A personal scale shows only its two ends; the default scale shows a low, middle and high
		// band from [1] and [2], for example "< 60", "60 - 100" and "> 100".
		boolean isPersonalScale = scaleRange[4] == 1;
		if (isPersonalScale)
		{
			scalePersonal.setVisibility(View.VISIBLE);
			scaleDefault.setVisibility(View.GONE);

			scalePersonalFrom.setText(scaleRange[0] + "");
			scalePersonalTo.setText(scaleRange[3] + "");
		}
		else
		{
			scaleDefault.setVisibility(View.VISIBLE);
			scalePersonal.setVisibility(View.GONE);

			scaleDefaultFrom.setText("< " + scaleRange[1]);
			scaleDefaultMiddle.setText(scaleRange[1] + " - " + scaleRange[2]);
			scaleDefaultTo.setText("> " + scaleRange[2]);
		}
	}

	protected final int[] getScaleRange(SessionType sessionType)
	{
		return HeartRateSessionProvider.getInstance(getActivity()).getScaleRange(sessionType);
	}

	protected final void animateMarker(float fraction)
	{
		// The marker may travel the scale width minus its own width, so fraction 1 keeps it
		// inside: a 400 px scale and a 20 px marker put fraction 0.5 at 190 px.
		float toOffset = fraction * (scale.getWidth() - bpmIndicator.getWidth());
		AnimationSet anim = new AnimationSet(true);
		anim.setDuration(1000);
		anim.setStartOffset(200);
		anim.setFillEnabled(true);
		// Fill-after keeps the marker at the end offset after the animation, and currentOffset
		// records that offset for the next call.
		anim.setFillAfter(true);
		anim.addAnimation(new TranslateAnimation(TranslateAnimation.ABSOLUTE,currentOffset, TranslateAnimation.ABSOLUTE,toOffset,
				TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF, 0));
		bpmIndicator.startAnimation(anim);
		currentOffset = toOffset;
	}

	protected final void setMarkerPosition(float fraction)
	{
		// The offset is stored at once; the marker fades in while it slides from its own position
		// to the offset, starting 200 ms later and lasting one second.
		float toOffset = currentOffset = fraction * (scale.getWidth() - bpmIndicator.getWidth());
		AnimationSet anim = new AnimationSet(true);
		anim.setDuration(1000);
		anim.setStartOffset(200);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.ABSOLUTE,toOffset,
				TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF, 0);
		anim.addAnimation(fadeInAnimation);
		anim.addAnimation(translate);
		bpmIndicator.startAnimation(anim);
	}

	protected static float computeFraction(int bpm, int[] scaleRange)
	{
		// Clamps bpm to the scale ends [0] and [3] and maps it to 0 to 1: with ends 50 and 100, 75
		// bpm gives 0.5, 120 gives 1 and 40 gives 0.
		float fraction = (float)(Math.max(scaleRange[0], Math.min(scaleRange[3], bpm)) - scaleRange[0]) / (float)(scaleRange[3] - scaleRange[0]);
		return fraction;
	}
}
