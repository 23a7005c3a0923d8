package app.core;

/**
 * An event without data of its own, posted on the Audience Network event bus.
 */
public class AdConfig extends BaseModel {
}
