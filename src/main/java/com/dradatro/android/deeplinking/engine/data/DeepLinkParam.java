package com.dradatro.android.deeplinking.engine.data;

/**
 * One parameter of a deep link method. type is 0 for a path parameter and 1 for a query
 * parameter; position is its place in the method's parameter list, which is also the sort order.
 */
public final class DeepLinkParam implements Comparable<DeepLinkParam> {
	public final int type;
	public final Class<?> methodParameterClass;
	public final String name;
	public final int position;
	/**
	 * The value converted from the link; null until then.
	 */
	public Object value;

	public DeepLinkParam(int type, Class<?> methodParameterClass, String name, int position) {
		this.type = type;
		this.methodParameterClass = methodParameterClass;
		this.name = name;
		this.position = position;
	}

	@Override
	public int compareTo(DeepLinkParam other) {
		return position < other.position ? -1 : (position == other.position ? 0 : 1);
	}
}
