package app.core;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

  private final WebFragment owner;

  private ReloadClickListener(final WebFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    // Reloads with false, whereas swipe-to-refresh passes true.
    this.owner.reload(false);

  }

  public static ReloadClickListener create(final WebFragment owner) {
    return new ReloadClickListener(owner);
  }
}
