/*
 * Maps feeling codes to icon and text resources and formats height and weight for metric or
 * imperial display. Height and weight build a fresh NumberFormat per call in the default locale.
 */
package app.core;

import android.util.SparseIntArray;


import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class FormatHelpers {
    /**
     * Each ThreadLocalNumberFormat gives every thread its own NumberFormat, because NumberFormat
     * instances are not thread-safe. The constructor takes the maximum fraction digits first and
     * the minimum second.
     */
    private static ThreadLocalNumberFormat decimal2Format = new ThreadLocalNumberFormat(2, 0);
    private static ThreadLocalNumberFormat oneFractionFormat = new ThreadLocalNumberFormat(1, 1);
    private static ThreadLocalNumberFormat integerFormat = new ThreadLocalNumberFormat(0, 0);
    private static ThreadLocalNumberFormat oneFractionFormat2 = new ThreadLocalNumberFormat(1, 1);
    private static ThreadLocalNumberFormat oneFractionFormat3 = new ThreadLocalNumberFormat(1, 1);
    private static ThreadLocalNumberFormat integerFormat2 = new ThreadLocalNumberFormat(0, 0);
    private static ThreadLocalNumberFormat integerFormat3 = new ThreadLocalNumberFormat(0, 0);
    private static ThreadLocalNumberFormat maxOneDigitFormat = new ThreadLocalNumberFormat(1, 0);
    private static ThreadLocalNumberFormat twoFractionFormat = new ThreadLocalNumberFormat(2, 2);
    private static SparseIntArray sparseIntArray = new SparseIntArray();

    /**
     * Codes 1 to 5 map to their icon, and any other value gives 0 instead of a resource id.
     */
    public static int getFeelingIconRes(final int feeling) {
        switch (feeling) {
            case 1: {
                return AppResources.drawable.ic_feeling_1_multi;
            }
            case 2: {
                return AppResources.drawable.ic_feeling_2_multi;
            }
            case 3: {
                return AppResources.drawable.ic_feeling_3_multi;
            }
            case 4: {
                return AppResources.drawable.ic_feeling_4_multi;
            }
            case 5: {
                return AppResources.drawable.ic_feeling_5_multi;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Codes 1 to 5 map to their label, and any other code gives 0.
     */
    public static int getFeelingTextRes(final int feeling) {
        switch (feeling) {
            case 1: {
                return AppResources.string.feeling_awesome;
            }
            case 2: {
                return AppResources.string.feeling_soso;
            }
            case 3: {
                return AppResources.string.feeling_sluggish;
            }
            case 4: {
                return AppResources.string.feeling_injured;
            }
            case 5: {
                return AppResources.string.feeling_good;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * The height is in metres. For 1.80, metric gives "180 cm". Imperial turns 70.87 inches into 5
     * feet with a remainder of 10.87, which is truncated to 10, giving 5' 10''.
     */
    public static String formatHeight(final float height, final boolean metric, final android.content.Context context) {
        final NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        if (metric) {
            final float height2 = height * 100.0f;
            final NumberFormat numberFormat = format;
            final float value = height2;
            return numberFormat.format(value) + " " + context.getString(AppResources.string.cm_short);
        }
        else {
            final float inches = height * 39.37008f;
            int feet = (int) (inches / 12f);
            float remainingInches = inches % 12f;

            // Casting the remainder to int drops the fraction instead of rounding, so 11.9 inches
            // shows as 11.
            return feet + "' " + format.format((int) (remainingInches)) + "''";
        }
    }

    /**
     * The weight is in kilograms, with one fraction digit rounded up. For example, 70.01 shows as
     * "70.1 kg", and 70 × 2.2046 = 154.322 shows as "154.4 lb".
     */
    public static String formatWeight(final float weight, final boolean metric, final android.content.Context context) {
        final NumberFormat format = NumberFormat.getInstance();
        format.setRoundingMode(RoundingMode.UP);
        format.setMaximumFractionDigits(1);
        if (metric) {
            final NumberFormat numberFormat = format;
            final float value = weight;
            return numberFormat.format(value) + " " + context.getString(AppResources.string.kg_short);
        }
        final NumberFormat numberFormat2 = format;
        final float value2 = weight * 2.2046f;
        return numberFormat2.format(value2) + " " + context.getString(AppResources.string.lb_short);
    }

    static final class ThreadLocalNumberFormat extends ThreadLocal
    {
        private int maxFractionDigits;
        private int minFractionDigits;

        /**
         * Runs lazily on the first get() in each thread, after the constructor has stored the
         * digit limits. It uses the default locale in effect at that moment.
         */
        @Override
        protected final Object initialValue() {
            final NumberFormat instance = NumberFormat.getInstance(Locale.getDefault());
            instance.setMaximumFractionDigits(this.maxFractionDigits);
            instance.setMinimumFractionDigits(this.minFractionDigits);
            return instance;
        }

        public ThreadLocalNumberFormat(final int maxFractionDigits, final int minFractionDigits) {
            super();
            this.maxFractionDigits = maxFractionDigits;
            this.minFractionDigits = minFractionDigits;
        }
    }
}
