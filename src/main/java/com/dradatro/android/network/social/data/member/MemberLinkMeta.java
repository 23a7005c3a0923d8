package com.dradatro.android.network.social.data.member;

import com.dradatro.android.network.base.data.Meta;

/**
 * Meta of the create and related links of a group_members relationship.
 */
public class MemberLinkMeta extends Meta {
}
