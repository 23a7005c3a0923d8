/*
 * Predicate over archive resources that returns true only when the major version of the archive's
 * attributes equals RnaUtils.getBundleFormatVersion().
 */
package app.core;

import com.dradatro.android.content.rna.ChooseRnaActivity;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

public final class VersionMatcher implements CookiePredicate {

    private final ChooseRnaActivity activity;

    @Override
    public final Object call(Object object) {
        Resource<ReactNativeArchiveAttributes> r = (Resource) object;
        return RnaUtils.getVersionCode(r.getAttributes().version) == RnaUtils.getBundleFormatVersion();
    }

    public VersionMatcher(ChooseRnaActivity activity) {
        this.activity = activity;
    }
}
