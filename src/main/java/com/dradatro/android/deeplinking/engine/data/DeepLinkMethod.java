package com.dradatro.android.deeplinking.engine.data;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A deep link method found by DeepLinkEngine: its path (host and path of the link, e.g.
 * "history/heart-rate", with "{name}" parts for path parameters), the schemes it accepts and its
 * parameters.
 */
public final class DeepLinkMethod {
	public final Method method;
	public final String path;
	public final List<DeepLinkScheme> schemes;
	public final DeepLinkLoginType loginType;
	public final List<DeepLinkParam> params = new ArrayList<>();

	public DeepLinkMethod(Method method, String path, List<DeepLinkScheme> schemes, DeepLinkLoginType loginType) {
		this.method = method;
		this.path = path;
		this.schemes = schemes == null ? new ArrayList<DeepLinkScheme>() : schemes;
		this.loginType = loginType;
	}

	/**
	 * The path split at "/": Strings for fixed parts, DeepLinkParamPlaceHolders for "{name}" parts.
	 */
	public List<Object> getUrlParts() {
		final List<Object> parts = new ArrayList<>();
		for (String part : path.split("/")) {
			if (part.isEmpty()) {
				continue;
			}
			if (part.startsWith("{") && part.endsWith("}")) {
				parts.add(new DeepLinkParamPlaceHolder(part.substring(1, part.length() - 1)));
			} else {
				parts.add(part);
			}
		}
		return parts;
	}

	/**
	 * Matches host plus path of a link with a trailing "/"; each placeholder is a group, in order.
	 * Null for an empty path.
	 */
	public Pattern generateUrlMatchPattern() {
		final List<Object> parts = getUrlParts();
		if (parts.isEmpty()) {
			return null;
		}
		final StringBuilder regex = new StringBuilder();
		for (Object part : parts) {
			regex.append(part instanceof DeepLinkParamPlaceHolder ? "([^/]+)" : Pattern.quote((String) part)).append('/');
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
	}

	/**
	 * The parameter with this name and type, or null.
	 */
	public DeepLinkParam findDeepLinkParam(String name, int type) {
		for (DeepLinkParam param : params) {
			if (param.type == type && param.name.equals(name)) {
				return param;
			}
		}
		return null;
	}

	public List<DeepLinkParam> getQueryParams() {
		final List<DeepLinkParam> query = new ArrayList<>();
		for (DeepLinkParam param : params) {
			if (param.type == 1) {
				query.add(param);
			}
		}
		return query;
	}
}
