package app.core;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

/**
 * Adjust attribution listener (was the anonymous AdjustTracker$2). Keeps a tracker reference;
 * attribution changes are ignored.
 */
public final class AdjustAttributionListener implements OnAttributionChangedListener {
   final AdjustTracker tracker;

   public AdjustAttributionListener(AdjustTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public final void onAttributionChanged(AdjustAttribution attribution) {
   }
}
