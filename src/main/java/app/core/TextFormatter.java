package app.core;

/**
 * Puts a message into a template with one %s; without a template the message is used as it is.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String format(String message, String template) {
        if (message == null) {
            message = "";
        }
        if (template == null || !template.contains("%s")) {
            return message;
        }
        return template.replace("%s", message);
    }
}
