package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.dradatro.android.heartrate.pro.R;

/**
 * Lets the user redeem a promo code with the web service. The field starts with the code stored
 * in the user preferences (e.g. from an install link); a redeemed code is removed from there.
 * What a code unlocks is decided by the server's answer, not here.
 */
public final class PromoDialog extends AlertDialog {

    private final Activity activity;
    private final EditText codeField;

    public PromoDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
        codeField = new EditText(activity);
        codeField.setSingleLine(true);
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }
        codeField.setText(PreferenceHolder.userPreferences.promoCode.get());
        setTitle(R.string.promo_code_title);
        setView(codeField);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.promo_code_redeem), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                redeem(codeField.getText().toString().trim());
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (OnClickListener) null);
    }

    /**
     * Shows the dialog unless the activity is finishing.
     */
    public static void show(Activity activity) {
        if (!activity.isFinishing()) {
            new PromoDialog(activity).show();
        }
    }

    private void redeem(final String code) {
        if (code.isEmpty()) {
            return;
        }
        WebService.redeemPromoCode(new RedeemPromoCodeTransformer(code, activity), new ResultListener2() {
            @Override
            public void onResult(int status, Object body) {
                PreferenceHolder.userPreferences.promoCode.set("");
                toast(R.string.promo_code_redeemed);
            }

            @Override
            public void onError(int status, Exception ex, String msg) {
                toast(R.string.promo_code_failed);
            }
        });
    }

    private void toast(final int text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
