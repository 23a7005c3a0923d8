/*
 * Loads fonts from the app's assets by path and keeps each one in a static map, so a given path is
 * read at most once per process. Lookups and loads are serialised on the map's lock.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceCache
{

    private static final Map<String, Typeface> cache = new HashMap<>();

    public TypefaceCache()
    {
    }

    public static Typeface getTypeface(Context context, String s)
    {
        Typeface typeface;
        synchronized (cache)
        {
            if (!cache.containsKey(s))
            {
                cache.put(s, Typeface.createFromAsset(context.getApplicationContext().getAssets(), s));
            }
            typeface = cache.get(s);
        }
        return typeface;
    }
}
