package app.core;

import android.view.View;

final class EmailAdapterFactory$5 implements View.OnClickListener {
    final EmailAdapterFactory factory;

    EmailAdapterFactory$5(EmailAdapterFactory emailAdapterFactory) {
        this.factory = emailAdapterFactory;
    }

    @Override
    public final void onClick(View v) {
        // Acts as a toggle. In forgot-password mode it returns to login; otherwise it enters
        // forgot-password mode. Both switches run on the UI thread.
        if (this.factory.forgotPasswordMode) {
            final EmailAdapterFactory factory = this.factory;
            factory.getActivity().runOnUiThread(new EmailAdapterFactory$8(factory));
            return;
        }
        final EmailAdapterFactory factory = this.factory;
        factory.getActivity().runOnUiThread(new EmailAdapterFactory$7(factory));
    }
}
