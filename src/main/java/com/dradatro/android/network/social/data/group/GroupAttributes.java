package com.dradatro.android.network.social.data.group;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Attributes of a group resource.
 */
public class GroupAttributes extends Attributes {
}
