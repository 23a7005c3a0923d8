/*
 * Hosts the cross-promotion screen: the base empty-fragment activity gets its only fragment from
 * createFragment, which builds a new CrossPromoFragment.
 */
package com.dradatro.android.heartrate.activities;

import android.support.v4.app.Fragment;

import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;

import app.core.CrossPromoFragment;

public class CrossPromoActivity extends DradatroEmptyFragmentActivity {
    @Override
    protected final Fragment createFragment() {
        return CrossPromoFragment.newInstance();
    }
}
