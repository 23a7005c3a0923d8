/*
 * A two-choice gender selector that records "M" or "F" in selectedGender and highlights the chosen
 * icon and caption. The click handlers clear the error state and tint the selected icon with a
 * cached, color-filtered drawable. They restore the other icon from its resource and swap the
 * caption colors. setSelectedValue maps a stored value back onto those handlers. The selection and
 * error flag are saved in a Bundle together with the superclass state, and are restored through
 * the same methods.
 */
package com.dradatro.android.ui.picker;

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

import app.core.GenderPickerBinding;
import app.core.ResourceIds;
import app.core.ViewBinder;

/**
 * a view for displaying a gender picker
 */
public class GenderPickerView extends RelativeLayout {

    /**
     * Color resources for the selected state; initViews resolves them into colors.
     */
    public static final int maleColorRes = ResourceIds.color.bikini_blue;
    public static final int femaleColorRes = ResourceIds.color.cheering_cherry;

    /**
     * Holds maleValue, femaleValue or null when nothing is selected.
     */
    public String selectedGender;

    private boolean errorShown;

    private int maleSelectedColor;
    private int femaleSelectedColor;
    private int defaultTextColor;

    /**
     * Created on the first click of each option and reused after that, so the color filter is
     * applied only once.
     */
    private Drawable femaleIconDrawable;
    private Drawable maleIconDrawable;

    private GenderPickerBinding binding;

    private String maleValue = "M";
    private String femaleValue = "F";
    private OnGenderChangedListener genderChangedListener;

    public GenderPickerView(Context context) {
        super(context);
        initViews();
    }

    public GenderPickerView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GenderPickerView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Selects male and highlights its icon and caption
     * @param v the clicked view
     */
    public void onMaleClicked(View v) {
        // A selection always clears the error indicator.
        setError(false);
        selectedGender = maleValue;

        //cache masked maleIcon
        if (maleIconDrawable == null) {
            // mutate keeps the color filter off other drawables loaded from the same resource; the
            // drawable is taken from the icon currently shown.
            maleIconDrawable = binding.maleIcon.getDrawable().mutate();
            maleIconDrawable.setColorFilter(maleSelectedColor, PorterDuff.Mode.SRC_ATOP);
        }

        //unmask femaleIcon in case it was masked
        binding.femaleIcon.setImageResource(ResourceIds.drawable.ic_toggle_gender_female);

        //change colors
        binding.maleIcon.setImageDrawable(maleIconDrawable);
        binding.maleCaption.setTextColor(maleSelectedColor);
        binding.femaleCaption.setTextColor(defaultTextColor);
    }

    /**
     * Selects female and highlights its icon and caption
     * @param v the clicked view
     */
    public void onFemaleClicked(View v) {
        setError(false);
        selectedGender = femaleValue;

        //cache masked femaleIcon
        if (femaleIconDrawable == null) {
            femaleIconDrawable = binding.femaleIcon.getDrawable().mutate();
            femaleIconDrawable.setColorFilter(femaleSelectedColor, PorterDuff.Mode.SRC_ATOP);
        }

        //unmask maleIcon in case it was masked
        binding.maleIcon.setImageResource(ResourceIds.drawable.ic_toggle_gender_male);

        //change colors
        binding.femaleIcon.setImageDrawable(femaleIconDrawable);
        binding.femaleCaption.setTextColor(femaleSelectedColor);
        binding.maleCaption.setTextColor(defaultTextColor);
    }

    /**
     * Sets a OnGenderChangedListener for this GenderPickerView
     * @param changedListener the listener to set
     */
    public void setOnGenderChangedListener(OnGenderChangedListener changedListener) {
        this.genderChangedListener = changedListener;
    }

    /**
     * Show or hide error state of this view
     * @param errorShow whether error should be shown or not
     */
    public void setError(boolean errorShow) {
        this.errorShown = errorShow;
        // The avatarImage view serves as the error indicator: it is visible when errorShow is true
        // and gone when it is false.
        binding.avatarImage.setVisibility(errorShow ? VISIBLE : GONE);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is wrapped inside the Bundle under "superState", and
        // onRestoreInstanceState unwraps it.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putString("selectedGender", selectedGender);
        bundle.putBoolean("errorShown", errorShown);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            selectedGender = bundle.getString("selectedGender");
            errorShown = bundle.getBoolean("errorShown");

            // The selection must be restored before setError, because the click handlers call
            // setError(false), which would hide a saved error.
            setSelectedValue(selectedGender);
            setError(errorShown);

            // Passes the superclass its own saved state instead of this Bundle.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    public void setSelectedValue(String gender) {
        // A null value clears both highlights; a value other than m or f changes nothing.
        if (gender == null) {
            //reset colors
            binding.maleIcon.setImageResource(ResourceIds.drawable.ic_toggle_gender_male);
            binding.maleCaption.setTextColor(defaultTextColor);
            binding.femaleIcon.setImageResource(ResourceIds.drawable.ic_toggle_gender_female);
            binding.femaleCaption.setTextColor(defaultTextColor);
        }
        else if (gender.equalsIgnoreCase("m")) {
            // The handlers never read the view argument, so null is passed.
            onMaleClicked(null);
        }
        else if (gender.equalsIgnoreCase("f")) {
            onFemaleClicked(null);
        }
    }

    /**
     * inflates and initializes layout
     */
    private void initViews() {
        binding = (GenderPickerBinding)ViewBinder.inflate(LayoutInflater.from(getContext()),
                                    ResourceIds.layout.view_gender_picker,
                                    this,
                                    true);
        // Gives the binding this instance, which lets the layout refer to the picker.
        binding.setGenderPicker(this);
        maleSelectedColor = ContextCompat.getColor(getContext(), maleColorRes);
        femaleSelectedColor = ContextCompat.getColor(getContext(), femaleColorRes);
        // Reads the caption's color right after inflation, before any highlight, so it can serve
        // as the unselected color.
        defaultTextColor = binding.maleCaption.getCurrentTextColor();
    }

    public interface OnGenderChangedListener {
    }
}
