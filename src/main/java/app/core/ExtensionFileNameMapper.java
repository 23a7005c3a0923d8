/*
 * Names a file by Hashing.hash of the whole path, with the path's extension appended when that
 * extension is short.
 */
package app.core;

import android.text.TextUtils;

public final class ExtensionFileNameMapper implements FileNameMapper {

	@Override
	public final String generate(String path) {
		int i = path.lastIndexOf('.');
		int lastSlashIndex = path.lastIndexOf('/');
		String str;
		// The dot must follow the last slash and leave at most four characters: "a/b.jpeg" keeps
		// jpeg, while "a/b.tiff5" keeps nothing.
		if ((i != -1) && (i > lastSlashIndex) && (i + 2 + 4 > path.length())) {
			str = path.substring(i + 1, path.length());
		} else {
			str = "";
		}
		String sha1String = Hashing.hash(path);
		if (!TextUtils.isEmpty(str)) {
			sha1String = sha1String + "." + str;
		}
		return sha1String;
	}
}
