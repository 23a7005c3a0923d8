package com.dradatro.android.login.sso.ui;

import android.content.Intent;
import android.view.View;

/**
 * Test-screen click handler that opens the multi-user screen directly, without a detected account
 * conflict.
 */
final class TestSingleSignOnActivity$4 implements View.OnClickListener {

    final TestSingleSignOnActivity this$0;



    TestSingleSignOnActivity$4(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.this$0 = testSingleSignOnActivity;
    }



    @Override
    public final void onClick(View view) {
        this.this$0.startActivity(new Intent(this.this$0, SsoMultiUserActivity.class));
    }
}
