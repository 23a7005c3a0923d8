package app.core;

import android.support.annotation.Nullable;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class NetworkUtils {
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own. It formats in the device's
	 * default time zone.
	 */
	private static final ThreadLocalDateFormat dateFormat = new ThreadLocalDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
	/**
	 * MessageDigest keeps state between calls, so each thread gets its own and it is reset before
	 * every use.
	 */
	private static Sha1Digest sha1Digest = new Sha1Digest("SHA1");

	/**
	 * @param date the date to build string for
	 * @return the formatted date as string, with date format yyyy.MM.dd HH:mm:ss
	 */
	static String formatDate(Date date) {
		return dateFormat.get().format(date);
	}

	/**
	 * @param whens  the date when this token is used
	 * @param appId  the api key assigned to the app
	 * @param secret the app secret
	 * @return The token created as String
	 */
	static String createAuthToken(Date whens, String appId, String secret) {
		// Hashes "--" + appId + "--" + secret + "--" + date + "--" into 40 lowercase hex chars.
		// The date uses the same format as X-Date, and a null appId or secret is appended as
		// "null".
		final StringBuilder sb = new StringBuilder();
		sb.append("--");
		sb.append(appId);
		sb.append("--");
		sb.append(secret);
		sb.append("--");
		sb.append(dateFormat.get().format(whens));
		sb.append("--");
		return sha1Hex(sb.toString());
	}

	/**
	 * Returns "" if UTF-8 is unavailable.
	 */
	private static String sha1Hex(String data) {
		try {
			final MessageDigest messageDigest = sha1Digest.get();
			final byte[] input = data.getBytes("UTF8");
			/* Reset digest */
			messageDigest.reset();

            /* Update input string in message digest */
			messageDigest.update(input);

            /* Converts message digest value in base 16 (hex) */
			final byte[] byteData = messageDigest.digest();

			if (byteData == null) {
				return null;
			}

			/* Convert the byte to hex format, high half first */
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// The mask is needed because the byte is sign-extended: 0xFF is -1, -1 >>> 4 is
				// 0x0FFFFFFF, and & 0x0F leaves 15, written as 'f'.
				int halfByte = (byteData[i] >>> 4) & 0x0F;
				int two_halfs = 0;
				// Runs exactly twice per byte, high nibble first, so 0x3C becomes "3c".
				do {
					if ((0 <= halfByte) && (halfByte <= 9)) {
						sb.append((char) ('0' + halfByte));
					} else {
						sb.append((char) ('a' + (halfByte - 10)));
					}
					halfByte = byteData[i] & 0x0F;
				} while (two_halfs++ < 1);
			}

			return sb.toString();
		} catch (UnsupportedEncodingException e) {
		}
		return "";
	}

	private final static Pattern camelCasePattern = Pattern.compile("([a-z])([A-Z])");

    /**
     * Converts camelCase to snake_case.
     */
	public static final String toSnakeCase(String camelCase) {
		// "startTime" becomes "start_time". Only a lowercase letter followed by an uppercase one
		// splits, so "URLValue" becomes "urlvalue".
		return camelCasePattern.matcher(camelCase).replaceAll("$1_$2").toLowerCase(Locale.US);
	}

    /**
     * Replaces control characters below 0x20 (except tab) with spaces and removes chars from 0x7f on.
     */
	public static final String sanitizeHeaderValue(final String value) {
		// Null gives "" instead of null, so the result can go straight into addHeader.
		if (value == null) {
			return "";
		} else {
			final StringBuilder result = new StringBuilder();

			final int len = value.length();
			for (int i = 0; i < len; i++) {
				char c = value.charAt(i);
				// A space also passes this test and stays a space. "a\r\nb" becomes "a  b" with
				// two spaces, and "é" is dropped.
				if (c <= ' ' && c != '\t') {
					c = ' ';
				} else if (c >= 0x7f) {
					continue; // skip DEL and non-ASCII chars
				}

				result.append(c);
			}

			return result.toString();
		}
	}

	/**
	 * Returns all data from passed relationship. If no data is set, will simply
	 * return null.
	 * 
	 * @param name     the relationship name
	 * @param resource the resource containing the relationship data
	 * @return List of Resource objects containing Type only but no attributes
	 */
	@Nullable
	public static List<Data> getRelationshipData(String name, Resource<?> resource) {
		// The resource must not be null.
		final Relationships relationships = resource.getRelationships();
		if (relationships == null) {
			return null;
		} else {
			final Map<String, Relationship> relationship = relationships.getRelationship();
			if (relationship == null) {
				return null;
			} else {
				final Relationship relation = relationship.get(name);
				if (relation == null) {
					return null;
				} else {
					final List<Data> data = relation.getData();
					// An empty list is returned as null too, so null is the only "no data" result.
					if (data == null || data.isEmpty()) {
						return null;
					}
					return data;
				}
			}
		}
	}

	private static final class ThreadLocalDateFormat extends ThreadLocal<DateFormat> {

		private String pattern;
		private Locale locale;

		private ThreadLocalDateFormat(String pattern, Locale locale) {
			this.pattern = pattern;
			this.locale = locale;
		}

		@Override
		protected final DateFormat initialValue() {
			return new SimpleDateFormat(pattern, locale);
		}
	}

	private static final class Sha1Digest extends ThreadLocal<MessageDigest> {
		private String algorithm;

		private Sha1Digest(String algorithm) {
			this.algorithm = algorithm;
		}

		@Override
		protected final MessageDigest initialValue() {
			return createDigest();
		}

		private MessageDigest createDigest() {
			try {
				return MessageDigest.getInstance(algorithm);
			} catch (NoSuchAlgorithmException e) {
				return null;
			}
		}
	}
}
