/*
 * Delivers the outcome of an ad request to the network manager on this handler's thread. Code 1
 * reports the exception's message as a load failure, code 2 passes the response text, with the
 * request type, into the manager's response chain, and any other code is ignored.
 */
package com.zendelia.sdk.connection;

import android.os.Handler;
import android.os.Message;

import com.zendelia.sdk.view.category.ActionTracker;

final class AdResponseHandler extends Handler {
	private final String classString;
	// Ad网络管理类
	private final BaseNetworkManager _networkMgr;
	// 行为追踪器
	private final ActionTracker _actionTracker;
	// 请求类型
	private final String _requestType;

	AdResponseHandler(final BaseNetworkManager networkMgr, final String classString, final ActionTracker actionTracker, final String requestType) {
		_networkMgr = networkMgr;
		this.classString = classString;
		_actionTracker = actionTracker;
		_requestType = requestType;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// 请求异常
			case 1:
				// For code 1, msg.obj must hold an Exception; a null or other object fails here.
				final Exception exception = (Exception) msg.obj;
				_networkMgr.notifyActivityAboutAdLoadingFailure(exception.getMessage(), classString, _actionTracker);
				break;
			// 响应内容
			case 2:
				// msg.obj must be non-null; its toString() is used as the response body.
				_networkMgr.chainOfResponsibilities(msg.obj.toString(), classString, _actionTracker, _requestType);
				break;
		}
	}
}
