package com.dradatro.android.network.social.data.avatar;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Attributes of an avatar resource.
 */
public class AvatarAttributes extends Attributes {
}
