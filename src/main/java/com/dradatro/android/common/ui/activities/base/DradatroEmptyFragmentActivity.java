package com.dradatro.android.common.ui.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.core.AppResources;

/**
 * Base activity whose only content is one fragment, created by the subclass and placed into the
 * base content frame.
 */
public abstract class DradatroEmptyFragmentActivity extends DradatroBaseFragmentActivity {

    /**
     * @return the fragment shown by this activity
     */
    protected abstract Fragment createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(null);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(AppResources.id.activity_base_fragment_content, createFragment())
                    .commit();
        }
    }
}
