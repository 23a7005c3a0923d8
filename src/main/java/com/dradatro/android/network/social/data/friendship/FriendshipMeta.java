package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.Meta;

/**
 * Top-level meta of a friendship response.
 */
public class FriendshipMeta extends Meta {
}
