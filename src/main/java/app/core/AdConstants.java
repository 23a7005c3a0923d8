/*
 * Groups ad-related constants in nested classes; its only value is the Google provider name, held
 * as a mutable static string.
 */
package app.core;

public interface AdConstants extends EmailPatterns
{

    final class Providers
    {

        public static final class Names
        {
            public static String googleProviderName = "GOOGLE";
        }
    }


}
