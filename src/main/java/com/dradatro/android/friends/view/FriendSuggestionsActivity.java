package com.dradatro.android.friends.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;

import app.core.FriendSuggestionsFragment;

/**
 * The suggestions from the contacts or Facebook friends (FriendSuggestionsFragment); the extras, with autoConnectFacebook, become its arguments.
 */
public class FriendSuggestionsActivity extends DradatroEmptyFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return FriendSuggestionsFragment.newInstance(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
	}
}
