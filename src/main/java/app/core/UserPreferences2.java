/*
 * A PreferencesStore for user settings that, on the first read, migrates values once stored as
 * strings to their real types, then hands the read to the parent's get. A userStorageVersion
 * integer in the same preferences records progress: 0 means not yet migrated and 1 means done. The
 * version is read before the lock is taken and again inside it, so only one thread migrates and
 * later reads skip the lock. A version other than 0 or 1 takes the lock on each read but migrates
 * nothing.
 */
package app.core;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.Set;

public final class UserPreferences2 extends PreferencesStore
{

    public UserPreferences2(Application application)
    {
        super(application);
    }

    // True unless reading the key with the given type fails with a ClassCastException
    private static boolean isTypeCompatible(SharedPreferences sharedpreferences, String s, Class class1)
    {
        try
        {
            if (Set.class == class1)
            {
                sharedpreferences.getStringSet(s, null);
            } else if (Boolean.class == class1)
            {
                sharedpreferences.getBoolean(s, false);
            } else if (String.class == class1)
            {
                sharedpreferences.getString(s, null);
            } else if (Float.class == class1)
            {
                sharedpreferences.getFloat(s, 0.0F);
            } else if (Integer.class == class1)
            {
                sharedpreferences.getInt(s, 0);
            } else if (Long.class == class1)
            {
                // A class outside this list is not read at all and counts as compatible.
                sharedpreferences.getLong(s, 0L);
            }
            return true;
        }
        catch (ClassCastException classcastexception)
        {
            return false;
        }
    }

    @Override
    public final <T> T get(String s, Class<T> class1)
    {
        SharedPreferences sharedpreferences = preferences;
        if (sharedpreferences.getInt("userStorageVersion", 0) != 1)
        {
            synchronized (this)
            {
                int j = sharedpreferences.getInt("userStorageVersion", 0);
                // Only version 0 migrates; the second read inside the lock stops a thread that
                // waited from migrating again.
                if (j == 0)
                {
                    // Values of these keys were stored as strings and are rewritten with their real types
                    SharedPreferences sharedpreferences1 = preferences;
                    // The two arrays are parallel: the key at each index is converted to the class
                    // at the same index, e.g. "Height" to Float and "createdAt" to Long.
                    Class aclass[] = {
                        Float.class, Float.class, Integer.class, Integer.class, Integer.class, Long.class
                    };
                    String as[] = {
                        "Height", "Weight", "UnitSystem", "UnitSystemTemperature", "UnitSystemWeight", "createdAt"
                    };
                    android.content.SharedPreferences.Editor editor = sharedpreferences1.edit();
                    for (int i = 0; i < 6; i++)
                    {
                        String s1 = as[i];
                        Class class2 = aclass[i];
                        if (sharedpreferences1.contains(s1))
                        {
                            try
                            {
                                // getString throws ClassCastException when the stored value is
                                // already a non-string type.
                                String s2 = sharedpreferences1.getString(s1, null);
                                // The remove is queued before parsing. An unparsable value
                                // therefore ends up deleted, while a parsed value is put back
                                // under the same key with its new type, and that later put
                                // replaces the queued remove.
                                editor.remove(s1);
                                if (s2 != null)
                                {
                                    if (Float.class == class2)
                                    {
                                        // A value that is not a number throws
                                        // NumberFormatException, which is caught below so the
                                        // queued remove drops the value.
                                        editor.putFloat(s1, Float.parseFloat(s2));
                                    } else if (Integer.class == class2)
                                    {
                                        editor.putInt(s1, Integer.parseInt(s2));
                                    } else if (Long.class == class2)
                                    {
                                        editor.putLong(s1, Long.parseLong(s2));
                                    }
                                }
                            }
                            catch (ClassCastException classcastexception)
                            {
                                // This exception is thrown before the remove, so the value is kept
                                // unless it also can't be read as the target type. For example, a
                                // stored Float under "Height" stays, while a stored int under
                                // "Height" is removed because getFloat fails on it.
                                if (!isTypeCompatible(sharedpreferences1, s1, class2))
                                {
                                    editor.remove(s1);
                                }
                            }
                            catch (NumberFormatException numberformatexception)
                            {
                                // The remove queued above drops the value that could not be parsed.
                            }
                        }
                    }
                    // All six keys go through one editor and one apply. The version is written
                    // afterwards through a separate editor.
                    editor.apply();
                    j++;
                    // The version moves from 0 to 1, so later reads pass the outer check and skip
                    // migration.
                    sharedpreferences.edit().putInt("userStorageVersion", j).apply();
                }
            }
        }
        // Reached on every call, after any migration, so values come back with their converted
        // types.
        return super.get(s, class1);
    }
}
