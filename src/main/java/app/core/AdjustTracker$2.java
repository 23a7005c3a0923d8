package app.core;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

/**
 * Keeps a tracker reference; attribution changes are ignored.
 */
public final class AdjustTracker$2 implements OnAttributionChangedListener {
   final AdjustTracker tracker;

   public AdjustTracker$2(AdjustTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public final void onAttributionChanged(AdjustAttribution attribution) {
   }
}
