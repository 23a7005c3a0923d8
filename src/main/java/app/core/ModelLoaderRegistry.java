/*
 * Looks up ModelLoaders by model class and resource class, building them from registered factories
 * and caching the results. register stores a factory in a two-level map and clears the loader
 * cache. build checks that cache first, then an exact factory match, then any registered supertype
 * of the model class, and caches either the built loader or NULL_LOADER to mark that nothing
 * matched. Both public methods are synchronized on the registry, so they change the two maps only
 * while holding that lock.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ModelLoaderRegistry {

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static final ModelLoader NULL_LOADER = new ModelLoader() {
        public final LoadData buildLoadData(Object model, int width, int height) {
            throw new NoSuchMethodError("This should never be called!");
        }

        public final String toString() {
            return "NULL_MODEL_LOADER";
        }
    };

    private final Context appContext;
    @SuppressWarnings("rawtypes")
    private final Map<Class, Map<Class, ModelLoaderFactory>> factories = new HashMap<>();
    @SuppressWarnings("rawtypes")
    private final Map<Class, Map<Class, ModelLoader>> cachedLoaders = new HashMap<>();

    public ModelLoaderRegistry(Context context) {
        // Factories receive this application context rather than the context that was passed in.
        this.appContext = context.getApplicationContext();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final synchronized <T, Y> ModelLoaderFactory<T, Y> register(Class<T> modelClazz, Class<Y> resourceClazz, ModelLoaderFactory<T, Y> factory) {
        // Clearing every cached loader, including NULL_LOADER misses, lets the next build see the
        // new factory.
        this.cachedLoaders.clear();
        Map<Class, ModelLoaderFactory> factoryForResourceClass = this.factories.get(modelClazz);
        if (factoryForResourceClass == null) {
            factoryForResourceClass = new HashMap<>();
            this.factories.put(modelClazz, factoryForResourceClass);
        }
        ModelLoaderFactory ret = factoryForResourceClass.put(resourceClazz, factory);
        // The replaced factory is returned only when no registration in any model map still refers
        // to it; otherwise the result is null.
        if (ret != null) {
            for (Map<Class, ModelLoaderFactory> factoryForModelClass : this.factories.values()) {
                if (factoryForModelClass.containsValue(ret)) {
                    ret = null;
                    break;
                }
            }
        }
        return ret;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final synchronized <T, Y> ModelLoader<T, Y> build(Class<T> modelClazz, Class<Y> resourceClazz) {
        ModelLoader result;
        Map<Class, ModelLoader> resultsForModel = this.cachedLoaders.get(modelClazz);
        result = null;
        if (resultsForModel != null) {
            result = resultsForModel.get(resourceClazz);
        }
        if (result == null) {
            Map<Class, ModelLoaderFactory> factoriesForClazz = this.factories.get(modelClazz);
            ModelLoaderFactory factory = null;
            if (factoriesForClazz != null) {
                factory = factoriesForClazz.get(resourceClazz);
            }
            if (factory == null) {
                // Fallback: a factory registered for a superclass or interface of modelClazz is
                // used, so one for Object matches String. When several match, the winner follows
                // HashMap iteration order, which is unspecified.
                for (Map.Entry<Class, Map<Class, ModelLoaderFactory>> factoryEntry : this.factories.entrySet()) {
                    if (factoryEntry.getKey().isAssignableFrom(modelClazz)) {
                        Map<Class, ModelLoaderFactory> possibleFactories = (Map) factoryEntry.getValue();
                        if (possibleFactories != null) {
                            factory = possibleFactories.get(resourceClazz);
                            if (factory != null) {
                                break;
                            }
                        }
                        continue;
                    }
                }
            }
            if (factory != null) {
                result = factory.build(this.appContext, this);
                cacheLoader(modelClazz, resourceClazz, result);
            } else {
                cacheLoader(modelClazz, resourceClazz, NULL_LOADER);
            }
        } else if (NULL_LOADER.equals(result)) {
            result = null;
        }
        return result;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private <T, Y> void cacheLoader(Class<T> modelClazz, Class<Y> resourceClazz, ModelLoader<T, Y> modelLoader) {
        Map<Class, ModelLoader> modelToResourceClassCache = this.cachedLoaders.get(modelClazz);
        if (modelToResourceClassCache == null) {
            modelToResourceClassCache = new HashMap();
            this.cachedLoaders.put(modelClazz, modelToResourceClassCache);
        }
        modelToResourceClassCache.put(resourceClazz, modelLoader);
    }

}
