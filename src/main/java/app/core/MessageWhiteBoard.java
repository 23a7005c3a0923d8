package app.core;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages waiting to be shown to the user on the main screen, one at a time, oldest first.
 */
public final class MessageWhiteBoard {
    public static MessageWhiteBoard instance;

    public final List<WhiteBoardMessage> messages = new ArrayList<>();
    /**
     * The message on screen, or null.
     */
    public MessageDialog messageDialog;

    public static final class WhiteBoardMessage {
        public final String title;
        public final String text;

        public WhiteBoardMessage(String title, String text) {
            this.title = title;
            this.text = text;
        }
    }

    /**
     * Holds the dialog of the message on screen; dialog is null until it is built.
     */
    public static final class MessageDialog {
        public Dialog dialog;
    }
}
