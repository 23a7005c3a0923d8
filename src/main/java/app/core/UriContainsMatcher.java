/*
 * URI matcher holding a non-null pattern string; equality, hashing and toString all use that
 * string alone, so they stay consistent.
 */
package app.core;

import android.net.Uri;

public final class UriContainsMatcher implements UriMatcher2 {
	final String pattern;

	public UriContainsMatcher(String value) {
		if (value == null)
			throw new NullPointerException();
		this.pattern = value;
	}

	@Override
	public final String toString() {
		return this.pattern;
	}

	@Override
	public final boolean equals(Object object) {
		if (object == this)
			return true;
		if ((object instanceof UriContainsMatcher)) {
			UriContainsMatcher other = (UriContainsMatcher)object;
			return this.pattern.equals(other.pattern);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return this.pattern.hashCode();
	}

	@Override
	public final boolean matches(Uri uri) {
		// The pattern must contain the URI's text, not the other way round: pattern "abc/def"
		// matches a URI whose string is "abc", but not one whose string is "abc/def/x".
		return this.pattern.contains(uri.toString());
	}
}
