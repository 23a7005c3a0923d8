/*
 * Groups preference-backed values that track the current gold session: a page count, the previous
 * screen, the trigger screen and the trigger, plus start and end times. String values default to
 * "unknown" and numeric values default to 0.
 */
package app.core;

public final class GoldTrackingState {
    public final GoldPreference<Integer> pageCount = new GoldPreference<>(Integer.class, "CurrentGoldPageCount", 0);
    public final GoldPreference<String> previousScreen = new GoldPreference<>(String.class, "CurrentGoldPreviousScreen", "unknown");
    public final GoldPreference<String> triggerScreen = new GoldPreference<>(String.class, "CurrentGoldTriggerScreen", "unknown");
    public final GoldPreference<String> trigger = new GoldPreference<>(String.class, "CurrentGoldTrigger", "unknown");
    public final GoldPreference<Long> startTime = new GoldPreference<>(Long.class, "startTime", 0L);
    public final GoldPreference<Long> endTime = new GoldPreference<>(Long.class, "endTime", 0L);
}
