package com.dradatro.android.common.ui.drawer;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens with a navigation drawer: each drawer row (app.core.DrawerItem) handles its
 * click with the activity and may supply the fragment the activity shows.
 */
public abstract class MaterialDrawerActivity extends AppCompatActivity {
}
