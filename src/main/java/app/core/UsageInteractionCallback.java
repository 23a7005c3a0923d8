/*
 * Adds usage-interaction parameters to an Adjust event. AdjustTracker.trackEvent calls
 * onPrepareEvent after adding its own parameters and before validating and sending the event. Name
 * and type are always added, then each extra map entry. Each extra key and value is cast to
 * String, so a non-String entry throws ClassCastException. A null or empty map adds nothing more.
 */
package app.core;

import com.adjust.sdk.AdjustEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class UsageInteractionCallback implements AdjustTracker.AdjustEventCallback {
   UsageInteractionCallback(String interactionName, String interactionType, HashMap extraParams) {
      this.interactionName = interactionName;
      this.interactionType = interactionType;
      this.extraParams = extraParams;
   }

   private final String interactionName;
   private final String interactionType;
   private final Map extraParams;

   @Override
   public final void onPrepareEvent(AdjustEvent event) {
      String name = this.interactionName;
      String type = this.interactionType;
      Map params = this.extraParams;
      event.addCallbackParameter("usage_interaction_name", name);
      event.addCallbackParameter("usage_interaction_type", type);
      if(params != null && !params.isEmpty()) {
         Iterator iterator = params.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            event.addCallbackParameter((String)entry.getKey(), (String)entry.getValue());
         }
      }

   }
}
