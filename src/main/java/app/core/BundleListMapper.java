/*
 * Stateless singleton that lets a CookiePredicate caller turn a BundlesStructure into an archive
 * list: call casts its argument and delegates to ChooseRnaActivity.toArchiveList, so any other
 * argument type fails with a ClassCastException.
 */
package app.core;

import com.dradatro.android.content.rna.ChooseRnaActivity;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;

public final class BundleListMapper implements CookiePredicate {

    private BundleListMapper() {}

    public static BundleListMapper getInstance() {
        return INSTANCE;
    }

    private static final BundleListMapper INSTANCE = new BundleListMapper();

    @Override
    public final Object call(Object param1) {
        return ChooseRnaActivity.toArchiveList((BundlesStructure) param1);
    }
}
