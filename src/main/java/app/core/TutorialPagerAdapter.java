/*
 * Tutorial pager with three fixed pages. Each page is a Screen fragment described by a
 * NavigationTarget, whose argument Bundle carries an image, a title and a message resource. The
 * targets are built once in the constructor, and getItem turns one into a fragment through
 * FragmentFactory.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.heartrate.pro.R;

import java.util.ArrayList;
import java.util.List;

public final class TutorialPagerAdapter extends FragmentPagerAdapter
{

    private List<NavigationTarget> pages = new ArrayList<>();


    public TutorialPagerAdapter(FragmentManager fm)
    {
        super(fm);

        // build() turns the builder's fields into the argument Bundle, so all three resources must
        // be set before it is called.
        Screen.Builder page1 = new Screen.Builder();
        page1.imageRes = R.drawable.tutorial_finger_camera;
        page1.titleRes = R.string.tutorial_page1_title;
        page1.messageRes = R.string.tutorial_page1_msg;
        Bundle page1Args = page1.build();
        NavigationTarget target1 = new NavigationTarget(Screen.class, page1Args);

        Screen.Builder page2 = new Screen.Builder();
        page2.imageRes = R.drawable.tutorial_history;
        page2.titleRes = R.string.tutorial_page2_title;
        page2.messageRes = R.string.tutorial_page2_msg;
        Bundle page2Args = page2.build();
        NavigationTarget target2 = new NavigationTarget(Screen.class, page2Args);

        Screen.Builder page3 = new Screen.Builder();
        page3.imageRes = R.drawable.tutorial_mesure_rest_hr;
        page3.titleRes = R.string.tutorial_page3_title;
        page3.messageRes = R.string.tutorial_page3_msg;
        Bundle page3Args = page3.build();
        NavigationTarget target3 = new NavigationTarget(Screen.class, page3Args);

        pages.add(target1);
        pages.add(target2);
        pages.add(target3);

    }

    @Override
    public Fragment getItem(int position)
    {
        // FragmentPagerAdapter calls this only when a page's fragment does not exist yet, and each
        // call builds a new fragment from the stored target.
        return FragmentFactory.createFragment(pages.get(position));
    }

    @Override
    public int getCount()
    {
        // Always 3: the targets added in the constructor.
        return pages.size();
    }
}
