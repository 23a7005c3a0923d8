package com.dradatro.android.common.facebook;

/**
 * Result of FacebookHelper.login: the same listener as
 * com.dradatro.android.interfaces.FacebookLoginListener, under the name the old screens use.
 */
public interface FacebookLoginListener extends com.dradatro.android.interfaces.FacebookLoginListener
{
}
