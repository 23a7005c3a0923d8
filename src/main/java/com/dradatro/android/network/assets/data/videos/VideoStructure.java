package com.dradatro.android.network.assets.data.videos;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * Response of the exercise videos call: a list of video resources.
 */
public class VideoStructure extends CommunicationStructure<VideoAttributes, Attributes, Meta, CommunicationError> {
}
