package com.dradatro.android.network.assets.data.bundles;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Attributes of a React Native bundle archive: its version, where to download it and the checksum
 * of the download.
 */
public class ReactNativeArchiveAttributes extends Attributes {

	public String version;

	public String scope;

	public String platform;

	public String downloadUrl;

	public String md5Checksum;

	@Override
	public String toString() {
		return "ReactNativeArchiveAttributes [version=" + this.version + ", scope=" + this.scope + ", platform=" + this.platform + ", downloadUrl=" + this.downloadUrl + ", md5Checksum=" + this.md5Checksum + "]";
	}
}
