package common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.core.AppLinkUtil;

/**
 * Help button of the dialog shown when a merge request could not be sent: opens the help pages
 * (the same ones as the about screen) in the browser, so the user can reach support there.
 */
public class MergeHelpClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public MergeHelpClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String supportUrl = AppLinkUtil.appendTrackingParams("https://help.heartapp.example/hc", "support", "sso_multi_user");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl)));
    }
}
