package com.dradatro.android.common.logincomponent.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import o.DataBinder;
import o.GenderPickerBinding;
import o.R;

/**
 * Just a custom view that acts as a gender picker
 */
public class GenderPickerView extends RelativeLayout {

    private GenderPickerBinding binding;
    private Drawable maleDrawable, femaleDrawable;
    private int maleColor, femaleColor, defaultTextColor;

    /**
     * Holds "M", "F" or null when nothing is picked. The click handlers write it directly.
     */
    public String selectedGender;

    //all necessary fields for onSave/restoreInstanceState()
    private boolean errorShown;

    public GenderPickerView(final Context context) {
        super(context);
        initViews();
    }

    public GenderPickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GenderPickerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * setSelectedValue also calls this with null, so v must not be used.
     */
    public void onMaleClicked(final View v) {
        //if there was an error we now know an input was done, so reset
        setError(false);

        //set our class value so we later know which gender was selected
        selectedGender = "M";

        //only apply the filter to the drawable if we didn't already do that
        if (maleDrawable == null) {
            // mutate() gives this view its own drawable state, so the color filter does not tint
            // other uses of the same resource.
            maleDrawable = binding.maleImage.getDrawable().mutate();
            maleDrawable.setColorFilter(maleColor, PorterDuff.Mode.SRC_ATOP);
        }

        // The tinted drawable is created once and reused. The other option goes back to its
        // untinted resource and default text color.
        binding.maleImage.setImageDrawable(maleDrawable);
        binding.maleLabel.setTextColor(maleColor);

        binding.femaleImage.setImageResource(R.drawable.ic_toggle_gender_female);
        binding.femaleLabel.setTextColor(defaultTextColor);
    }

    public void onFemaleClicked(final View v) {
        //if there was an error we now know an input was done, so reset
        setError(false);

        //set our class value so we later know which gender was selected
        selectedGender = "F";

        //only apply the filter to the drawable if we didn't already do that
        if (femaleDrawable == null) {
            // mutate() keeps the filter from tinting other uses of the same resource.
            femaleDrawable = binding.femaleImage.getDrawable().mutate();
            femaleDrawable.setColorFilter(femaleColor, PorterDuff.Mode.SRC_ATOP);
        }

        binding.femaleImage.setImageDrawable(femaleDrawable);
        binding.femaleLabel.setTextColor(femaleColor);

        // Resets the male option to its untinted look.
        binding.maleImage.setImageResource(R.drawable.ic_toggle_gender_male);
        binding.maleLabel.setTextColor(defaultTextColor);
    }

    public void setError(boolean show){
        this.errorShown = show;

        if (show) {
            binding.errorView.setVisibility(VISIBLE);
        } else{
            binding.errorView.setVisibility(GONE);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The super state is nested inside the bundle so onRestoreInstanceState can unwrap it. The
        // keys must match there.
        Bundle bundle = new Bundle();

        //need to save the view state...
        bundle.putParcelable("superState", super.onSaveInstanceState());

        bundle.putString("selectedGender", selectedGender);
        bundle.putBoolean("errorShown", errorShown);

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            this.selectedGender = bundle.getString("selectedGender");
            this.errorShown = bundle.getBoolean("errorShown");

            //filling out views for this instance
            setSelectedValue(selectedGender);
            // Must run after setSelectedValue, because the click handlers it calls reset the error
            // to hidden.
            setError(errorShown);

            // The super class gets back its own state, not the wrapping bundle.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Accepts "m" or "f" in either case. null shows both options unselected, and any other value
     * leaves the views unchanged.
     */
    public void setSelectedValue(final String gender){
        if (gender == null){
            //default
            binding.maleImage.setImageResource(R.drawable.ic_toggle_gender_male);
            binding.maleLabel.setTextColor(defaultTextColor);

            binding.femaleImage.setImageResource(R.drawable.ic_toggle_gender_female);
            binding.femaleLabel.setTextColor(defaultTextColor);
        } else if (gender.equalsIgnoreCase("m")){
            onMaleClicked(null);
        } else if (gender.equalsIgnoreCase("f")){
            onFemaleClicked(null);
        }
    }

    private void initViews() {
        // With attachToRoot set to true, the layout is added as children of this view. The binding
        // then gets this view as its handler.
        binding = (GenderPickerBinding) DataBinder.inflate(LayoutInflater.from(getContext()), R.layout.view_gender_picker, this, true);
        binding.setHandler(this);

        //load our colors for later use
        maleColor = ContextCompat.getColor(getContext(), R.color.bikini_blue);
        femaleColor = ContextCompat.getColor(getContext(), R.color.cheering_cherry);

        //get all other defaults to restore if the user clicks on the not selected option..
        defaultTextColor = binding.maleLabel.getCurrentTextColor();
    }

}
