// Stand-in for obfuscated NineOldAndroids classes (com.nineoldandroids.b = its view package) that no registry serves
// under these names: only the members this app calls, on the served nineoldandroids 2.4.0.
package com.nineoldandroids.b;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Sets view properties directly (ViewHelper).
 */
public final class a_2 {
    private a_2() {
    }

    /** Alpha. */
    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    /** Horizontal scale. */
    public static void b(View view, float scaleX) {
        ViewHelper.setScaleX(view, scaleX);
    }

    /** Vertical scale. */
    public static void c(View view, float scaleY) {
        ViewHelper.setScaleY(view, scaleY);
    }

    /** Vertical translation in pixels. */
    public static void d(View view, float translationY) {
        ViewHelper.setTranslationY(view, translationY);
    }
}
