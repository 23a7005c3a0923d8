/*
 * Shows one whiteboard message in an AlertDialog on the given activity and records that dialog in
 * the board's messageDialog slot. The DismissCallback passed in clears the slot and then shows or
 * schedules the next queued message, so the two classes together work through board.messages one
 * at a time. If the activity is finishing, nothing is shown and the message returns to the head of
 * the queue.
 */
package core;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import app.core.MessageWhiteBoard;

/**
 * Shows one whiteboard message as a dialog on the UI thread. The dismiss callback runs when it
 * closes.
 */
public final class ShowMessageRunnable implements Runnable {
    private final MessageWhiteBoard board;
    private final MessageWhiteBoard.WhiteBoardMessage message;
    private final Activity activity;
    private final DismissCallback dismissCallback;
    private final Class<? extends Activity> boardActivity;

    public ShowMessageRunnable(MessageWhiteBoard board, MessageWhiteBoard.WhiteBoardMessage message, Activity activity, DismissCallback dismissCallback, Class<? extends Activity> boardActivity) {
        this.board = board;
        this.message = message;
        this.activity = activity;
        this.dismissCallback = dismissCallback;
        this.boardActivity = boardActivity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            // Put back, so a later call shows it.
            board.messages.add(0, message);
            return;
        }
        // The holder goes into the board before the dialog is built, so the board counts a dialog
        // as open from this point on.
        final MessageWhiteBoard.MessageDialog holder = new MessageWhiteBoard.MessageDialog();
        board.messageDialog = holder;
        holder.dialog = new AlertDialog.Builder(activity)
                .setTitle(message.title)
                .setMessage(message.text)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dismissCallback)
                .show();
    }
}
