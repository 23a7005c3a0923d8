package com.dradatro.android.login.sso.ui;

import android.view.View;

/**
 * Test-screen click handler that starts sign-on through the activity's helper.
 */
final class TestSingleSignOnActivity$3 implements View.OnClickListener {

    final TestSingleSignOnActivity this$0;



    TestSingleSignOnActivity$3(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.this$0 = testSingleSignOnActivity;
    }



    @Override
    public final void onClick(View view) {
        this.this$0.ssoHelper.start();
    }
}
