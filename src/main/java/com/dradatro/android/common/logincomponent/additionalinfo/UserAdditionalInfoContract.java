package com.dradatro.android.common.logincomponent.additionalinfo;

import app.core.BasePresenter;
import app.core.ProfileView;

/**
 * Groups the additional-info screen's View, Presenter and Interactor types. The screen asks a new
 * user for height, weight and a picture.
 */
public interface UserAdditionalInfoContract {

    public interface View extends ProfileView {
        /**
         * Shows the height; metric is true for centimetres.
         */
        void setHeight(float height, boolean metric);

        /**
         * Asks for the height, starting from the given value and unit.
         */
        void setHeightUnit(float height, boolean metric);

        /**
         * Shows the weight; metric is true for kilograms.
         */
        void setWeight(float weight, boolean metric);

        /**
         * Asks for the weight, starting from the given value and unit.
         */
        void setWeightUnit(float weight, boolean metric);

        void setPicture(String url);

        /**
         * The user's data was handed to the upload.
         */
        void showSaved();

        void navigateNext();
    }

    /**
     * Binds BasePresenter to UserAdditionalInfoContract.View.
     */
    public abstract class Presenter extends BasePresenter<UserAdditionalInfoContract.View> {
        public Presenter() {
            super(UserAdditionalInfoContract.View.class);
        }

        /**
         * Nothing is loaded up front: attachView shows what the session holds.
         */
        @Override
        public void load() {
        }

        public abstract void onStart();

        /**
         * Asks the view for the height.
         */
        public abstract void refreshView();

        /**
         * A new height.
         */
        public abstract void onProgressChanged(float height);

        /**
         * Switches the height unit.
         */
        public abstract void onGenderToggled();

        /**
         * Asks the view for the weight.
         */
        public abstract void refreshWeightUnit();

        /**
         * A new weight.
         */
        public abstract void onHeightChanged(float weight);

        public abstract void onSaveClicked();

        public abstract void showNextStep();

        public abstract void onPictureChosen(String path);

        /**
         * Switches the weight unit, showing the given weight.
         */
        public abstract void onUnitChanged(float weight);
    }

    public interface Interactor {
        /**
         * Uploads the user's data.
         */
        void resetPicture();

        void uploadPicture(String path);

        /**
         * Reports the screen as viewed.
         */
        void copyUnmasked();
    }
}
