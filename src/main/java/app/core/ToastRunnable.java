/*
 * Shows the stored message as a long Android toast each time it runs, so a toast can be passed
 * along as a Runnable.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
   private final Context context;
   private final String message;

   ToastRunnable(Context context, String message) {
      this.context = context;
      this.message = message;
   }

   @Override
   public final void run() {
      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
   }
}
