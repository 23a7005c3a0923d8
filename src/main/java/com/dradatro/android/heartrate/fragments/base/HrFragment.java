/*
 * Declares an empty base fragment type that adds nothing to SherlockFragment.
 */
package com.dradatro.android.heartrate.fragments.base;

import com.actionbarsherlock.app.SherlockFragment;

public class HrFragment extends SherlockFragment
{
}
