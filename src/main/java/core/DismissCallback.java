package core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.core.MessageWhiteBoard;

/**
 * Runs when a whiteboard message is closed: the board no longer has a message on screen, and if
 * more messages wait, the board activity shows them one after the other.
 */
public final class DismissCallback implements DialogInterface.OnDismissListener {
    private final MessageWhiteBoard board;
    private final Activity activity;
    private final Class<? extends Activity> boardActivity;

    public DismissCallback(MessageWhiteBoard board, Activity activity, Class<? extends Activity> boardActivity) {
        this.board = board;
        this.activity = activity;
        this.boardActivity = boardActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        board.messageDialog = null;
        if (activity.isFinishing()) {
            return;
        }
        if (boardActivity.isInstance(activity)) {
            // The board activity shows the next message itself and closes after the last.
            if (board.messages.isEmpty()) {
                activity.finish();
            } else {
                new ShowMessageRunnable(board, board.messages.remove(0), activity, this, boardActivity).run();
            }
        } else if (!board.messages.isEmpty()) {
            activity.startActivity(new Intent(activity, boardActivity));
        }
    }
}
