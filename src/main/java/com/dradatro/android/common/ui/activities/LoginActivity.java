/*
 * Hosts the login screen, bound to a LoginViewModel that is created in onCreate and destroyed in
 * onDestroy. It reads the returnResult extra, forwards activity results to FacebookHelper, and
 * goes back to the login selection screen when back is pressed.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.LoginViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Binder;

public class LoginActivity extends DradatroBaseFragmentActivity {

    private LoginViewModel loginViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewModel.getInstance().createLoginViewModel(this);
        this.loginViewModel = ViewModel.getInstance().getLoginViewModel();

        Bundle extras = getIntent().getExtras();
        // Extras may be null. The flag is true only when the extra under "returnResult" holds the
        // exact string "returnResult".
        boolean shouldReturnResult = extras != null ? "returnResult".equals((String) extras.get("returnResult")) : false;
        loginViewModel.setShouldReturnResult(shouldReturnResult);
        // The flag is set before binding so the bound layout sees it from the start.
        Binder.setAndBindContentView(this, R.layout.activity_login, loginViewModel);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Paired with createLoginViewModel in onCreate, so each new instance of this screen gets a
    	// fresh view model.
    	ViewModel.getInstance().destroyLoginViewModel();
    }

    /* (non-Javadoc)
    * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
    */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded so that a Facebook flow started from this screen can finish.
        FacebookHelper.handleActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the selection screen is then started without
        // a transition animation.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), LoginSelectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }
}
