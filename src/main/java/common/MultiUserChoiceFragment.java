package common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * First step of the account choice: shows the account stored on the device and the account the
 * app is logged in with, and lets the user pick the one to keep. The hosting activity must
 * implement {@link MultiUserChoiceListener}.
 */
public class MultiUserChoiceFragment extends Fragment {

    /**
     * Told which of the two accounts the user picked.
     */
    public interface MultiUserChoiceListener {
        void onDeviceAccountSelected();

        void onSpecificAccountSelected();
    }

    private MultiUserChoiceListener listener;

    public static MultiUserChoiceFragment newInstance() {
        return new MultiUserChoiceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (MultiUserChoiceListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sso_multi_user_choice, container, false);

        Button deviceAccount = (Button) view.findViewById(R.id.fragment_sso_multi_user_choice_device_account);
        deviceAccount.setText(getString(R.string.sso_multi_user_device_account_label) + "\n"
                + SpecificUserFragment.describeAccount(getActivity(), true));
        deviceAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeviceAccountSelected();
            }
        });

        Button appAccount = (Button) view.findViewById(R.id.fragment_sso_multi_user_choice_app_account);
        appAccount.setText(getString(R.string.sso_multi_user_app_account_label) + "\n"
                + SpecificUserFragment.describeAccount(getActivity(), false));
        appAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSpecificAccountSelected();
            }
        });
        return view;
    }
}
