/*
 * Stateless singleton BiFunction that casts both arguments to Resource and returns
 * ChooseRnaActivity.mergeResources of the two, in the order given.
 */
package app.core;

import com.dradatro.android.content.rna.ChooseRnaActivity;
import com.dradatro.android.network.base.data.Resource;

public final class ResourceMerger implements BiFunction {

    private ResourceMerger() {}

    public static ResourceMerger getInstance() {
        return INSTANCE;
    }

    private static final ResourceMerger INSTANCE = new ResourceMerger();

    @Override
    public final Object apply(Object param1, Object param2) {
        return ChooseRnaActivity.mergeResources((Resource) param1, (Resource) param2);
    }
}
