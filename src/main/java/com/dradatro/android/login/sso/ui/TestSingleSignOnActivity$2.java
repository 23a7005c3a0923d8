package com.dradatro.android.login.sso.ui;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.logincomponent.sso.ui.NotYouActivity;

/**
 * Test-screen click handler that opens NotYouActivity from the owning activity.
 */
final class TestSingleSignOnActivity$2 implements View.OnClickListener {

    final TestSingleSignOnActivity this$0;



    TestSingleSignOnActivity$2(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.this$0 = testSingleSignOnActivity;
    }



    @Override
    public final void onClick(View view) {
        this.this$0.startActivity(new Intent(this.this$0, NotYouActivity.class));
    }
}
