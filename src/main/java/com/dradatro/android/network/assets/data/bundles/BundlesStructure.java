package com.dradatro.android.network.assets.data.bundles;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * Response of the bundles call: a list of React Native archive resources.
 */
public class BundlesStructure extends CommunicationStructure<ReactNativeArchiveAttributes, Attributes, Meta, CommunicationError> {
}
