/*
 * Plain data holder pairing a title with its picker options.
 */
package app.core;

import java.util.List;

public final class CardGroup {

    public String title;

    public List<PickerOption<?>> items;
}
