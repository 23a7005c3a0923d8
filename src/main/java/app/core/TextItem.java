package app.core;

/**
 * Item holding a simple string
 */
public final class TextItem implements ListItem {

	/**
	 * Starts out false; the text is stored as given.
	 */
	public boolean selected;
	public String text;

	public TextItem(String text) {
		this.text = text;
	}

}
