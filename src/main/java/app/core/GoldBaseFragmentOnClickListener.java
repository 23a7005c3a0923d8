/*
 * A dialog button handler that starts the login screen from LoginNavigation, using the fragment's
 * context, whichever button was pressed.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;

final class GoldBaseFragmentOnClickListener implements DialogInterface.OnClickListener {

  final GoldBaseFragment fragment;

  GoldBaseFragmentOnClickListener(GoldBaseFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(DialogInterface dialog, int whichButton) {
    Context context = this.fragment.getContext();
    context.startActivity(LoginNavigation.createLoginIntent(context));
  }
}
