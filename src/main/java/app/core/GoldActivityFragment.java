/*
 * Hosts the gold benefits screen and swaps child fragments into the fragment_gold_content
 * container. With view type 0 it first shows a benefit list and makes itself the list's listener,
 * and picking a benefit replaces the list with a benefits page. With any other view type it looks
 * up the requested benefit and shows its detail page directly. If the benefit data is not loaded
 * yet, the key is kept as pending and retried by the GoldSectionList event handler.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldActivityFragment extends GoldBaseFragment implements BenefitListFragment.BenefitSelectedCallback {

    private boolean showIcon;
    private int viewType;
    private boolean showMore;
    private boolean useSmallInline;

    private boolean benefitPending;
    private String pendingBenefit;

    public static GoldActivityFragment newInstance(Bundle arguments) {
        // A null Bundle is replaced by an empty one, so a fragment made by this factory always has
        // arguments for onCreate and onViewCreated to read.
        if (arguments == null) {
            arguments = new Bundle();
        }

        GoldActivityFragment fragment = new GoldActivityFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Builds arguments for the list view (type 0) with icons shown, "show more" off and the small
     * inline style off. No "benefit" key is written, so getString("benefit") returns null and the
     * list highlights nothing.
     */
    public static Bundle createArguments(boolean showPurchaseDialog, boolean isYearPurchase) {
        Bundle args = new Bundle();
        args.putBoolean("showPurchaseDialog", showPurchaseDialog);
        args.putBoolean("isYearPurchase", isYearPurchase);
        args.putInt("viewType", 0);
        args.putBoolean("showMore", false);
        args.putBoolean("showIcon", true);
        args.putBoolean("useSmallInline", false);

        return args;
    }

    public static Bundle createDefaultArguments() {
        // Like createArguments, but with the purchase dialog always off and an explicit null
        // "benefit". No "isYearPurchase" entry is written.
        Bundle args = new Bundle();
        args.putBoolean("showPurchaseDialog", false);
        args.putInt("viewType", 0);
        args.putString("benefit", null);
        args.putBoolean("showMore", false);
        args.putBoolean("showIcon", true);
        args.putBoolean("useSmallInline", false);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // viewType is read in onCreate so it is set before onViewCreated, isFullScreen and
        // onBenefitSelected read it. A missing key falls back to 0, the list view.
        viewType = getArguments().getInt("viewType", 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showMore = getArguments().getBoolean("showMore");
        showIcon = getArguments().getBoolean("showIcon");
        useSmallInline = getArguments().getBoolean("useSmallInline");

        // Child fragments are added only on a fresh creation. After a restore the fragment manager
        // already holds the earlier child, and onResume links the listener again.
        if (savedInstanceState == null) {
            final String benefit = getArguments().getString("benefit");

            // view type 0 shows the benefit list, any other opens the benefit directly
            if (viewType == 0) {
                Bundle arguments = new Bundle();
                arguments.putString("extraBenefitKeyHighlight", benefit);
                BenefitListFragment fragment = BenefitListFragment.newInstance(arguments);
                // listener is a plain field on a new object and is not part of the saved fragment
                // state, which is why onResume sets it again.
                fragment.listener = this;

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(AppResources.id.fragment_gold_content, fragment);
                transaction.commit();
            } else {
                loadBenefit(benefit);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Links this fragment as the list's listener again whenever the list is the current child,
        // such as a list restored from saved state or shown again from the back stack.
        Fragment fragment = getFragmentManager().findFragmentById(AppResources.id.fragment_gold_content);
        if (fragment instanceof BenefitListFragment) {
            BenefitListFragment benefitListFragment = (BenefitListFragment) fragment;
            benefitListFragment.listener = this;
        }
    }

    @Override
    public final boolean isFullScreen() {
        // Only view type 2 counts as full screen; types 0, 1 and any other value do not.
        return viewType == 2;
    }

    private void showDetailFragment(Benefit benefit) {
        // Passes the benefit's image, icon, title and description together with the display
        // options read in onViewCreated.
        final BenefitDetailFragment fragment = BenefitDetailFragment.newInstance(benefit.imageRes, benefit.iconRes, benefit.title, benefit.description, showMore, showPurchaseDialog, isYearPurchase, showIcon, useSmallInline);
        getFragmentManager().beginTransaction().replace(AppResources.id.fragment_gold_content, fragment).commit();
    }

    private void loadBenefit(String benefitKey) {
        GoldBenefitsRepository repository = GoldBenefitsRepository.getInstance(getActivity());
        // A null sectionList, meaning the benefits are not loaded, gives a null benefit, and so
        // does a null result from findBenefit; both take the pending branch.
        Benefit benefit = repository.sectionList == null ? null : repository.sectionList.findBenefit(benefitKey);

        if (benefit != null) {
            // Clearing the pending state first stops a later section list event from loading the
            // same benefit a second time.
            benefitPending = false;
            pendingBenefit = null;
            showDetailFragment(benefit);
        } else {
            // benefits not loaded yet, retried once the section list event arrives
            benefitPending = true;
            pendingBenefit = benefitKey;
        }
    }

    @Override
    public final void onBenefitSelected(Benefit benefit) {
        String benefitKey = benefit.key;

        Bundle args = new Bundle();
        args.putString("benefit", benefitKey);
        args.putBoolean("showMore", showMore);
        args.putBoolean("showIcon", showIcon);
        args.putBoolean("useSmallInline", useSmallInline);

        final BenefitsFragment benefitsFragment = BenefitsFragment.newInstance(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Only the list view adds a back stack entry, so Back goes from the benefits page to the
        // list; other view types add no entry.
        if (viewType == 0) {
            transaction.addToBackStack("benefits");
        }

        transaction.replace(AppResources.id.fragment_gold_content, benefitsFragment).commit();
        // The shared GoldState and its tracking state are created on demand, so this works before
        // anything else has set them up. The previous screen is then set to gold_overview for
        // tracking.
        if (GoldState.instance == null) {
            GoldState.instance = new GoldState();
        }
        GoldState goldState = GoldState.instance;
        if (goldState.goldTracking == null) {
            goldState.goldTracking = new GoldTrackingState();
        }
        goldState.goldTracking.previousScreen.set("gold_overview");

        Logger.forTag("Gold").debug("Previous screen = gold_overview (from overview)");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldSectionList sectionList) {
        // Does nothing unless a loadBenefit call found no data. The event is sticky, so the latest
        // section list can arrive right after registration. loadBenefit reads the repository
        // rather than this event object.
        if (benefitPending) {
            loadBenefit(pendingBenefit);
        }
    }
}
