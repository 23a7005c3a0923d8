package com.dradatro.android.common.fragments;

import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;

import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.webservice.callback.ApiCallback;

/**
 * Stores the avatar URL the server answers after an upload. A failed upload changes nothing;
 * the picture shown stays until the screen is loaded again.
 */
final class AvatarUploadCallback implements ApiCallback {

	final MeFragment fragment;

	AvatarUploadCallback(final MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Object result) {
		if (result instanceof UploadAvatarResponse) {
			MeFragment.updateAvatarUrl(((UploadAvatarResponse) result).getAvatarUrl());
		}
	}

	@Override
	public void onError(int statusCode, Exception e, String response) {
		Logger.error("MeFragment", "avatar upload failed: " + statusCode, e);
	}
}
