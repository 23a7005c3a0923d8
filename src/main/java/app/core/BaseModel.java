package app.core;

/**
 * An event of the Audience Network event bus; TypedProvider subscribers receive it by its class.
 */
public class BaseModel extends com.facebook.ads.internal.j.d {
}
