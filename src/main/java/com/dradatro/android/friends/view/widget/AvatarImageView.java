package com.dradatro.android.friends.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.core.ImageLoader;

/**
 * The avatar of a user in the friends lists: loaded from the user's avatar address, or the
 * image of the layout when he has none.
 */
public class AvatarImageView extends AppCompatImageView {

	public AvatarImageView(Context context) {
		super(context);
	}

	public AvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAvatarUrl(String avatarUrl) {
		if (!TextUtils.isEmpty(avatarUrl)) {
			ImageLoader.with(getContext()).as(String.class).load(avatarUrl).into(this);
		}
	}
}
