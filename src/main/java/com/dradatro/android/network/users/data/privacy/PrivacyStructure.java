package com.dradatro.android.network.users.data.privacy;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * A document of privacy settings.
 */
public class PrivacyStructure extends CommunicationStructure<PrivacySettingsAttributes, Attributes, Meta, CommunicationError> {
}
