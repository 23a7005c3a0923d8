/*
 * Hosts an avatar fragment in which the user crops an image, and returns the saved file's absolute
 * path as the photoPath extra with RESULT_OK. The save menu item is shown only while the fragment
 * enables it through setSaveEnabled, which rebuilds the menu; pressing it crops into the
 * fragment's image file, while the up button returns RESULT_CANCELED.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;

import java.io.File;

import app.core.AppConfig2;
import app.core.AppResources;
import app.core.AvatarFragment;
import app.core.CredentialStore;
import app.core.DeviceInfo;

public class ChangeAvatarActivity extends DradatroEmptyFragmentActivity
  implements AvatarFragment.Listener
{
  private AvatarFragment avatarFragment;
  private boolean saveEnabled = false;

  @Override
  protected final Fragment createFragment()
  {
    return this.avatarFragment;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The fragment must exist before the base class asks for it
    this.avatarFragment = AvatarFragment.newInstance();
    super.onCreate(paramBundle);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Phones are locked to portrait; tablets keep any orientation.
    if (!DeviceInfo.isTablet(this))
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackScreen(this, "avatar_chooser");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(AppResources.menu.menu_save, paramMenu);
    // Visibility follows saveEnabled, which starts false, so save is hidden until the fragment
    // enables it.
    paramMenu.findItem(AppResources.id.menu_save).setVisible(this.saveEnabled);
    return super.onCreateOptionsMenu(paramMenu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    int i = paramMenuItem.getItemId();
    File localFile;
    if (i == android.R.id.home)
    {
      setResult(RESULT_CANCELED);
      finish();
      return true;
    }
    if (i == AppResources.id.menu_save)
    {
      AvatarFragment localAvatarFragment = this.avatarFragment;
      // If the fragment is not attached or has no crop view, save does nothing and the activity
      // stays open.
      if ((localAvatarFragment.isAdded()) && (localAvatarFragment.cropView != null))
      {
        // Both a successful crop save and an existing file are required; otherwise the fragment
        // shows the crop error and the activity stays open.
        if ((localAvatarFragment.cropView.saveCroppedImage(localAvatarFragment.imageFile)) && (localAvatarFragment.imageFile.exists()))
        {
          localFile = localAvatarFragment.imageFile;
        }
        else
        {
          localAvatarFragment.showResult(false, AppResources.string.error_image_crop);
          localFile = null;
        }
      }
      else
        localFile = null;
      if (localFile != null)
      {
        Intent localIntent = new Intent();
        localIntent.putExtra("photoPath", localFile.getAbsolutePath());
        setResult(RESULT_OK, localIntent);
        finish();
      }
    }
    // Every item, including unhandled ones, is reported as consumed.
    return true;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    CredentialStore.forActivity(this).onResume(this);
  }

  @Override
  public final void setSaveEnabled(boolean paramBoolean)
  {
    this.saveEnabled = paramBoolean;
    // Invalidating the menu makes onCreateOptionsMenu run again with the new visibility.
    supportInvalidateOptionsMenu();
  }
}
