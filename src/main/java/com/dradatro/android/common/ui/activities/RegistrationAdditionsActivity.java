package com.dradatro.android.common.ui.activities;

import android.os.Bundle;

/**
 * Asks a logged-in user for the profile fields still missing after login or registration: the
 * registration form in update-only mode, which saves to the existing user.
 */
@Deprecated
public class RegistrationAdditionsActivity extends RegistrationActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        getIntent().putExtra("updateOnly", true);
        super.onCreate(savedInstanceState);
    }
}
