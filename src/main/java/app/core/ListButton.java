/*
 * An immutable list row for a button, made of title and description resource ids, an extra value
 * and a type code.
 */
package app.core;

/**
 * List item describing a button.
 */
public final class ListButton implements ListItem {

	public final int titleRes;
	public final int extra;
	public final int descriptionRes;
	public final int type;

	public ListButton(int titleRes, int descriptionRes, int type) {
		this(titleRes, 0, descriptionRes, type);
	}

	public ListButton(int titleRes, int extra, int descriptionRes, int type) {
		this.titleRes = titleRes;
		this.extra = extra;
		this.descriptionRes = descriptionRes;
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		// Only type is compared, so buttons with different titles are equal, and indexOf finds a
		// button by its type alone.
		if (o instanceof ListButton) {
			return ((ListButton) o).type == this.type;
		}

		return false;
	}

}
