package com.dradatro.android.friends.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;

import app.core.FindFriendsFragment;

/**
 * The user search of the friends screens (FindFriendsFragment); the extras become its arguments.
 */
public class FindFriendsActivity extends DradatroEmptyFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return FindFriendsFragment.newInstance(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
	}
}
