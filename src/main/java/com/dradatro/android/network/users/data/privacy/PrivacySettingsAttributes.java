package com.dradatro.android.network.users.data.privacy;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Attributes of a privacy setting of a user.
 */
public class PrivacySettingsAttributes extends Attributes {
}
