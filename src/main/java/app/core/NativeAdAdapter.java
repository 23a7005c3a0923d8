/*
 * RecyclerView adapter that shows each NativeAd as one AdImageView. On bind it cancels any task
 * still tied to the recycled view, resets the view, sets its margins and padding, and registers
 * the view with the ad for interaction. It then starts an ImageLoadTask whose callback tints the
 * background. loadTasks links each view to its current task so that the next bind of that view can
 * cancel it.
 */
package app.core;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.NativeAd;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class NativeAdAdapter extends RecyclerView.Adapter {

    private final List<NativeAd> ads;
    private final int padding;
    private final int margin;
    /**
     * Weak keys let entries for views that are no longer referenced be dropped without explicit
     * removal.
     */
    private final Map<ImageView, ImageLoadTask> loadTasks = new WeakHashMap<ImageView, ImageLoadTask>();

    /**
     * Black at alpha 51 of 255, about 20% opacity.
     */
    final static int PLACEHOLDER_COLOR = Color.argb(51,0,0,0);

    public NativeAdAdapter(AdContainerView container, List<NativeAd> ads) {
        float dpToPx = container.getContext().getResources().getDisplayMetrics().density;
        this.ads = ads;
        // One density-independent pixel in pixels: density 2.0 gives 2, and density 1.5 rounds to
        // 2.
        padding = Math.round(1 * dpToPx);
        margin = container.margin;
    }

    @Override public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final AdViewHolder adHolder = (AdViewHolder) viewHolder;
        final ImageLoadTask previousTask = loadTasks.remove(adHolder.imageView);
        if (previousTask != null) previousTask.cancel(false);
        // Width wraps the image, height fills the list.
        final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Items at the list edges get a double outer margin. With margin 8, the first item gets a
        // left margin of 16 and the last a right margin of 16; a single ad gets both.
        final int left = position == 0 ? margin * 2 : margin;
        final int right = position >= this.ads.size() - 1 ? margin * 2 : margin;
        params.setMargins(left, 0, right, 0);
        // Clearing the old background and drawable keeps a recycled view from showing the previous
        // ad while the new load runs.
        adHolder.imageView.setBackgroundColor(0);
        adHolder.imageView.setImageDrawable(null);
        adHolder.imageView.setLayoutParams(params);
        adHolder.imageView.setPadding(padding, padding, padding, padding);
        NativeAd nativeAd = this.ads.get(position);
        nativeAd.registerViewForInteraction(adHolder.imageView);
        final NativeAd.iF adImage = nativeAd.ˎ();
        // When ˎ() returns null, nothing is loaded and no task is recorded for this view.
        if (adImage == null) return;
        ImageLoadTask loadTask = new ImageLoadTask(adHolder.imageView);
        loadTasks.put(adHolder.imageView, loadTask);
        loadTask.listener = new LoadCallback() {
            public void onLoaded() {
                final int placeholderColor = PLACEHOLDER_COLOR;
                adHolder.imageView.setBackgroundColor(placeholderColor);
            }
        };
        loadTask.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR, new String[] {adImage.ˊ});
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdImageView adImageView = new AdImageView(parent.getContext());
        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new AdViewHolder(adImageView);
    }

    @Override public final int getItemCount() {
        return this.ads.size();
    }
}
