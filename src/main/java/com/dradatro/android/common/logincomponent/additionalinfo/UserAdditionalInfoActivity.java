/*
 * Screen for height, weight and a picture that hands its clicks to an AdditionalInfoPresenter and
 * draws what the presenter sends back through the View methods. onCreate binds the layout, shows
 * the session's first name and attaches the activity to the presenter. onStart tells the presenter
 * to start, and onDestroy detaches it. Values are formatted with FormatHelpers or edited in a
 * value dialog. A picture comes back from ChangeAvatarActivity through onActivityResult.
 */
package com.dradatro.android.common.logincomponent.additionalinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.heartrate.pro.R;

import app.core.AdditionalInfoInteractor;
import app.core.AdditionalInfoPresenter;
import app.core.CircleImageTransformation;
import app.core.FormatHelpers;
import app.core.ImageLoader;
import app.core.ImageTransformation;
import app.core.UserAdditionalInfoBinding;
import app.core.UserSession;

/**
 * Asks a new user for height, weight and a picture. Done saves them and ends the screen with
 * RESULT_OK.
 */
public class UserAdditionalInfoActivity extends AppCompatActivity implements UserAdditionalInfoContract.View {
    /**
     * Request code of the picture chooser.
     */
    static final int REQUEST_AVATAR = 128;

    /**
     * Both fields are set in onCreate, and every other method uses them without a null check.
     */
    UserAdditionalInfoBinding binding;
    AdditionalInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before attachView, because setHeight, setWeight and setPicture
        // write into its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_additional_info);
        binding.setActivity(this);
        binding.setUserName(UserSession.getInstance().firstName.get());
        presenter = new AdditionalInfoPresenter(new AdditionalInfoInteractor(this));
        presenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        // detachView runs before super.onDestroy, so the presenter is cut off before the activity
        // is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * The methods taking a View are click handlers reached from the layout through the activity
     * variable set on the binding.
     */
    public void onDoneClicked(View view) {
        presenter.onSaveClicked();
    }

    public void onHeightClicked(View view) {
        presenter.refreshView();
    }

    public void onWeightClicked(View view) {
        presenter.refreshWeightUnit();
    }

    public void onAvatarClicked(View view) {
        startActivityForResult(new Intent(this, ChangeAvatarActivity.class), REQUEST_AVATAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("photoPath");
            presenter.onPictureChosen(path);
            setPicture("file://" + path);
        }
    }

    @Override
    public void setHeight(float height, boolean metric) {
        binding.heightValue.setText(FormatHelpers.formatHeight(height, metric, this));
    }

    @Override
    public void setHeightUnit(float height, boolean metric) {
        // The dialog title and the neutral button label are formatted from the same stored height,
        // once in the current unit and once in the other.
        showValueDialog(height, FormatHelpers.formatHeight(height, metric, this), FormatHelpers.formatHeight(height, !metric, this), new ValueListener() {
            @Override
            public void onValue(float value) {
                presenter.onProgressChanged(value);
            }

            @Override
            public void onUnitSwitched(float value) {
                presenter.onGenderToggled();
            }
        });
    }

    @Override
    public void setWeight(float weight, boolean metric) {
        binding.weightValue.setText(FormatHelpers.formatWeight(weight, metric, this));
    }

    @Override
    public void setWeightUnit(float weight, boolean metric) {
        showValueDialog(weight, FormatHelpers.formatWeight(weight, metric, this), FormatHelpers.formatWeight(weight, !metric, this), new ValueListener() {
            @Override
            public void onValue(float value) {
                presenter.onHeightChanged(value);
            }

            @Override
            public void onUnitSwitched(float value) {
                presenter.onUnitChanged(value);
            }
        });
    }

    @Override
    public void setPicture(String url) {
        // Loads the URL as a String into the avatar view, cropped to a circle by
        // CircleImageTransformation.
        ImageLoader.with(this).as(String.class).load(url).transform(new ImageTransformation[] {
            new CircleImageTransformation(this)
        }).into(binding.avatarImage);
    }

    @Override
    public void showSaved() {
        presenter.showNextStep();
    }

    @Override
    public void navigateNext() {
        // setResult comes before finish so the result reaches the activity that started this
        // screen.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Asks for a new stored value (metres or kilograms), titled with the shown value; the neutral
     * button, labelled with the value in the other unit, switches the unit.
     */
    private void showValueDialog(final float value, String shown, String otherUnit, final ValueListener listener) {
        final EditText input = new EditText(this);
        // A number field that allows a decimal point but has no sign flag, so a minus sign cannot
        // be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The field is prefilled with String.valueOf, e.g. 1.8f shows as 1.8.
        input.setText(String.valueOf(value));
        new AlertDialog.Builder(this).setTitle(shown).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Text that does not parse, such as an empty field, closes the dialog
                        // without calling onValue.
                        Float entered = parse(input.getText().toString());
                        if (entered != null) {
                            listener.onValue(entered.floatValue());
                        }
                    }
                })
                .setNeutralButton(otherUnit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Float entered = parse(input.getText().toString());
                        // Switching the unit passes the entered value if it parses and otherwise
                        // the value the dialog opened with, e.g. 75.0 when the field was cleared.
                        listener.onUnitSwitched(entered != null ? entered.floatValue() : value);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Returns null instead of throwing for text that is not a float; trim lets surrounding spaces
     * through, e.g. " 72.5 " gives 72.5.
     */
    private static Float parse(String text) {
        try {
            return Float.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * What the value dialog reports.
     */
    interface ValueListener {
        /**
         * Called only with a value that parsed and was confirmed with OK.
         */
        void onValue(float value);

        /**
         * Called from the neutral button with the value to carry over into the other unit.
         */
        void onUnitSwitched(float value);
    }
}
