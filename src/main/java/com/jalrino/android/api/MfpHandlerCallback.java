package com.jalrino.android.api;

import android.os.Handler;
import android.os.Message;

/**
 * Callback of the handler that MFPImpl creates on its thread. It takes no message itself (it
 * answers false), so every message goes on to the handler's own handleMessage.
 */
final class MfpHandlerCallback implements Handler.Callback {
	private final MFPImpl activity;

	MfpHandlerCallback(MFPImpl activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
