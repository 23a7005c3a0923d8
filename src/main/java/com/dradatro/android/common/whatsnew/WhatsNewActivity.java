package com.dradatro.android.common.whatsnew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.FragmentFactory;
import app.core.NavigationTarget;
import app.core.R;

/**
 * Presents the features new in this version, one page each, after a login. The header (icon and
 * title) takes the tint of the selected page; the done button leaves, and back does the same.
 * Which pages a version shows is not set up yet, so the list starts empty.
 */
public class WhatsNewActivity extends AppCompatActivity {
    final List<NavigationTarget> pages = new ArrayList<>();
    ImageView iconView;
    TextView titleView;
    View doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        iconView = new ImageView(this);
        iconView.setImageResource(R.drawable.ic_launcher);
        content.addView(iconView);
        titleView = new TextView(this);
        titleView.setText(R.string.app_name);
        content.addView(titleView);

        final ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FragmentFactory.createFragment(pages.get(position));
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        pager.addOnPageChangeListener(new WhatsNewPageListener(this));
        content.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        final Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new WhatsNewBackClickListener(this));
        doneButton = done;
        content.addView(done);
        setContentView(content);
    }
}
