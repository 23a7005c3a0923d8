/*
 * On every resume, the activity closes if there is no board, or if nothing is queued and no dialog
 * is open. Otherwise, when no message dialog is showing, it removes the first queued message and
 * shows it with a DismissCallback bound to this activity and class.
 */
package com.dradatro.android.common.ui.activities;

import android.support.v7.app.AppCompatActivity;

import app.core.MessageWhiteBoard;
import core.DismissCallback;
import core.ShowMessageRunnable;

/**
 * Shows the whiteboard messages still waiting, one after the other, and closes when none is
 * left.
 */
public class MessageWhiteBoardActivity extends AppCompatActivity {

	@Override
	protected void onResume() {
		super.onResume();
		final MessageWhiteBoard board = MessageWhiteBoard.instance;
		// An open dialog keeps the activity alive even when the queue is empty.
		if (board == null || (board.messages.isEmpty() && board.messageDialog == null)) {
			finish();
			return;
		}
		// Guards against a second dialog when the activity resumes while one is showing.
		if (board.messageDialog == null) {
			final MessageWhiteBoard.WhiteBoardMessage message = board.messages.remove(0);
			new ShowMessageRunnable(board, message, this, new DismissCallback(board, this, MessageWhiteBoardActivity.class), MessageWhiteBoardActivity.class).run();
		}
	}
}
