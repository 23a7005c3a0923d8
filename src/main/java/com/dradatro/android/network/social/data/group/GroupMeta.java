package com.dradatro.android.network.social.data.group;

import com.dradatro.android.network.base.data.Meta;

/**
 * Top-level meta of a group response.
 */
public class GroupMeta extends Meta {
}
