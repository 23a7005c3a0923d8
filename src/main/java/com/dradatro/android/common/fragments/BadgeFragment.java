/*
 * Shows a gallery of badges passed in through the fragment arguments and reveals a badge's title
 * and description when one is selected. onCreate reads the arguments: the badge list, a group type
 * defaulting to Normal, playSound defaulting to false and displayAwarded defaulting to true.
 * onCreateView builds the adapter over that list, selects the adapter's start position and hides
 * the text views. It then grows the gallery from scale 0 to 1 after a 400 ms delay. Each selection
 * of a non-null badge shows the text views and notifies the host activity when it implements
 * BadgeSelectionListener.
 */
package com.dradatro.android.common.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.model.badge.Badge;
import com.dradatro.android.common.model.badge.BadgeGroupType;
import com.dradatro.android.common.ui.layout.GalleryFlow;
import com.dradatro.android.heartrate.pro.R;

import java.util.ArrayList;
import java.util.List;

public class BadgeFragment extends SherlockFragment implements AdapterView.OnItemSelectedListener {

	/**
	 * The empty bundle keeps the getArguments() calls in onCreate from seeing null; with no keys
	 * in it, every default applies.
	 */
	public static BadgeFragment newInstance() {
		BadgeFragment fragment = new BadgeFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.badges = new ArrayList<Badge>();
		if (getArguments().containsKey("badgeList")) {
			@SuppressWarnings("unchecked")
			List<Badge> paramBadges = (List<Badge>)getArguments().getSerializable("badgeList");
			// Copies the references into the fragment's own list, which the adapter then uses.
			this.badges.addAll(paramBadges);
		}
		
		if (getArguments().containsKey("groupType")) {
			this.groupType = (BadgeGroupType)getArguments().getSerializable("groupType");	
		} else {
			this.groupType = BadgeGroupType.Normal;
		}
		this.playSound = getArguments().getBoolean("playSound", false);
		this.displayAwarded = getArguments().getBoolean("displayAwarded", true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface leaves listener null, and selections then
		// notify no one.
		if (activity instanceof BadgeSelectionListener) {
			this.listener = (BadgeSelectionListener) activity;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_badge, container, false);

		this.gallery = (GalleryFlow) root.findViewById(R.id.fragment_badge_gallery);
		this.titleView = (TextView) root.findViewById(R.id.fragment_badge_title);
		this.descriptionView = (TextView) root.findViewById(R.id.fragment_badge_description);
		this.awardedView = (TextView) root.findViewById(R.id.fragment_badge_awarded);

		this.adapter = new BadgeAdapter(this, this.getActivity(), badges);
		this.gallery.setAdapter(adapter);
		this.gallery.setOnItemSelectedListener(this);

		// The gallery opens on the badge the adapter chooses rather than on position 0.
		int startPosition = this.adapter.getStartPosition();
		

		this.gallery.setSelection(startPosition);

		// hide views until a badge is selected
		this.titleView.setVisibility(View.INVISIBLE);
		this.descriptionView.setVisibility(View.INVISIBLE);
		this.awardedView.setVisibility(View.INVISIBLE);

		// Lets a description longer than its view be scrolled inside the TextView.
		this.descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

		ApplicationStatus.getInstance().getProjectConfiguration();

		if(this.playSound){
			// Integer arithmetic gives 900 / 9 * 4 = 100 * 4 = 400 ms, the same delay used for the
			// scale animation below.
			new Handler().postDelayed(new DelayedScrollTask(), 900 / 9 * 4);
		}

		// Starting at scale 0 keeps the gallery from showing at full size during the 400 ms start
		// delay.
		this.gallery.setScale(0);

		// ObjectAnimator drives the "scale" property through GalleryFlow's setScale(float) setter,
		// the same one called just above.
		ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(this.gallery, "scale", 0, 1);
		// A tension of 0.5 overshoots slightly past scale 1 and then settles back.
		scaleAnimator.setInterpolator(new OvershootInterpolator(0.5F));
		scaleAnimator.setDuration(350);
		scaleAnimator.setStartDelay(900 / 9 * 4);
		scaleAnimator.addListener(new ScaleAnimationListener(this));

		scaleAnimator.start();

		return root;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A null item leaves the views as they are and skips the listener.
		Badge badge = (Badge) adapter.getItem(position);

		if (badge != null) {
			// show title
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(null);

			// show description
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(null);

			boolean displayAwarded = this.displayAwarded;
			awardedView.setVisibility(View.INVISIBLE);

			// The listener is told only after the title and description have been made visible.
			if(this.listener != null){
				this.listener.onBadgeSelected();
			}
		}
	}

	/**
	 * With nothing selected, the views keep whatever state the last selection left.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private boolean playSound;
	private boolean displayAwarded;
	
	GalleryFlow gallery;
	private BadgeAdapter adapter;

	private TextView titleView;
	private TextView descriptionView;
	private TextView awardedView;
	private BadgeSelectionListener listener;

	BadgeGroupType groupType;
	private List<Badge> badges;
}
