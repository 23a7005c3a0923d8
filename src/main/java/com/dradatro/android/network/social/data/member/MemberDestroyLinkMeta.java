package com.dradatro.android.network.social.data.member;

import com.dradatro.android.network.base.data.Meta;

/**
 * Meta of the destroy link of a group_members relationship.
 */
public class MemberDestroyLinkMeta extends Meta {
}
