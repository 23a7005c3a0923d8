/*
 * Main-screen pager that picks a three-page pro layout or a four-page free layout with an extra
 * go-pro page, based on the shared HR configuration. It creates the fragment and the upper-cased
 * title for each position. Pro state and page count are fixed at construction.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.fragments.GoProFragment;
import com.dradatro.android.heartrate.fragments.HistoryFragment;
import com.dradatro.android.heartrate.fragments.MainFragment;
import com.dradatro.android.heartrate.pro.R;

public final class TabPagerAdapter2 extends FragmentStatePagerAdapter
{
    private final int[] pageTitlesPro = new int[] { R.string.history, R.string.measure, R
            .string.more_apps };
    private final int[] pageTitlesFree = new int[] { R.string.history, R.string.measure, R
            .string.go_pro, R.string.more_apps };
    /**
     * Context to access resources.
     */
    private final Context context;
    /**
     * check whether the app is full or free version
     */
    public boolean isPro = false;

    private int pageCount = 0;


    /**
     * Construct a {@link FragmentStatePagerAdapter}.
     *
     * @param fragmentManager the fragment manager.
     */
    public TabPagerAdapter2(final FragmentManager fragmentManager, final MainActivity activity)
    {
        super(fragmentManager);
        context = activity;

        // The shared config holder is created lazily here if nothing has set it earlier.
        if (HrConfigHolder.instance == null)
        {
            HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
        }

        // Pro state is read once. The page count follows the matching title array: 4 pages in free
        // builds, 3 in pro builds.
        isPro = HrConfigHolder.instance.hrConfig.isPro();

        if (!isPro)
        {
            pageCount += pageTitlesFree.length;
        }
        else
        {
            pageCount += pageTitlesPro.length;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Fragment getItem(final int position)
    {
        // Free order is 0 history, 1 measure, 2 go pro, 3 cross promo; pro order is 0 history, 1
        // measure, 2 cross promo. The -1 test never matches, so pro builds have no go-pro page,
        // and unmatched positions yield null.
        Fragment fragment = null;
        if (position == 0)
        {
            fragment = HistoryFragment.newInstance();
        }
        else if (position == 1)
        {
            fragment = MainFragment.newInstance();
        }
        else if (position == (isPro ? 2 : 3))
        {
            fragment = CrossPromoFragment2.newInstance();
        }
        else if (position == (isPro ? -1 : 2))
        {
            fragment = GoProFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public int getItemPosition(final Object position)
    {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount()
    {
        return pageCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getPageTitle(final int position)
    {
        // Titles must follow the same order as getItem, and toUpperCase uses the default locale.
        return context.getResources()
                .getString(isPro ? pageTitlesPro[position] : pageTitlesFree[position])
                .toUpperCase();
    }
}
