/*
 * Mutable set of text fields for one item; each stays null until assigned.
 */
package app.core;

public final class StringHolder {

    public String title;

    public String description;

    public String hint;

    public String text;

    public String subtitle;

    public String footer;

    public String label;
}
