/*
 * Click handler tied to one WebViewFragment through create. Each click calls reload(false), unlike
 * the swipe-refresh listener, which passes true.
 */
package app.core;

import android.view.View;

import shared.WebViewFragment;

public final class ReloadClickListener implements View.OnClickListener {

  private final WebViewFragment owner;

  private ReloadClickListener(final WebViewFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    this.owner.reload(false);

  }

  public static ReloadClickListener create(final WebViewFragment owner) {
    return new ReloadClickListener(owner);
  }
}
