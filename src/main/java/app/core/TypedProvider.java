package app.core;

/**
 * Audience Network event bus subscriber: receives the events of the class it names. The bus calls
 * a() and a(T), which answer with getValueClass() and handle(T).
 */
public abstract class TypedProvider<T extends BaseModel> extends com.facebook.ads.internal.j.f<T> {

    public abstract Class<T> getValueClass();

    public abstract void handle(T event);

    @Override
    public final Class<T> a() {
        return getValueClass();
    }

    @Override
    public final void a(T event) {
        handle(event);
    }
}
