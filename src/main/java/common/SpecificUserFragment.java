package common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.DeviceAccountHandler;
import app.core.UserSession;

/**
 * Second step of the account choice: shows the account the user picked and offers to ask support
 * to merge the other account into it, or to go on without merging. The hosting activity must
 * implement {@link SpecificUserListener}.
 */
public class SpecificUserFragment extends Fragment {

    /**
     * Told whether the user asked for the merge or went on without it.
     */
    public interface SpecificUserListener {
        void submitMergeTicket();

        void onMergeCancelled();
    }

    private static final String ARG_USE_DEVICE_ACCOUNT = "useDeviceAccount";

    private SpecificUserListener listener;

    /**
     * @param useDeviceAccount true for the account stored on the device, false for the account
     *                         the app is logged in with
     */
    public static SpecificUserFragment newInstance(boolean useDeviceAccount) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_USE_DEVICE_ACCOUNT, useDeviceAccount);
        SpecificUserFragment fragment = new SpecificUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Name and email of one of the two accounts, on two lines. Missing parts are left out.
     */
    static String describeAccount(Context context, boolean useDeviceAccount) {
        String firstName;
        String lastName;
        String email;
        if (useDeviceAccount) {
            DeviceAccountHandler handler = DeviceAccountHandler.getInstance(context);
            firstName = handler.getUserData("first_name");
            lastName = handler.getUserData("last_name");
            email = handler.getUserData("email");
        } else {
            UserSession session = UserSession.getInstance();
            firstName = session.firstName.get();
            lastName = session.lastName.get();
            email = session.email.get();
        }
        String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        return name + "\n" + (email == null ? "" : email);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SpecificUserListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sso_specific_user, container, false);

        boolean useDeviceAccount = getArguments().getBoolean(ARG_USE_DEVICE_ACCOUNT);
        TextView account = (TextView) view.findViewById(R.id.fragment_sso_specific_user_account);
        account.setText(describeAccount(getActivity(), useDeviceAccount));

        view.findViewById(R.id.fragment_sso_specific_user_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.submitMergeTicket();
            }
        });
        view.findViewById(R.id.fragment_sso_specific_user_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMergeCancelled();
            }
        });
        return view;
    }
}
