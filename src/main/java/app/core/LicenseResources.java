/*
 * Groups integer ids for license texts. There is a single notices id, paired ids for each license
 * named by the suffixes _full and _summary, and a separate Facebook license id.
 */
package app.core;

public final class LicenseResources {
    public static final class LicenseIds {
        /**
         * Stands alone; it has no matching summary id.
         */
        public static final int notices = 2131230751;
        public static final int bsd2_full = 2131230723;
        public static final int bsd2_summary = 2131230724;
        public static final int bsd3_full = 2131230725;
        public static final int bsd3_summary = 2131230726;
        public static final int isc_full = 2131230739;
        public static final int isc_summary = 2131230740;
        public static final int mit_full = 2131230747;
        public static final int mit_summary = 2131230748;
        /**
         * Declared without a value and set in the static block, so unlike the other fields it is
         * not a compile-time constant and is not inlined into code that reads it.
         */
        public static final int facebook_license;
        /**
         * Every license constant from here on comes as a _full and _summary pair sharing one
         * prefix; a new license needs both.
         */
        public static final int asl_20_full = 2131230720;
        public static final int asl_20_summary = 2131230721;
        public static final int gpl_20_full = 2131230733;
        public static final int gpl_20_summary = 2131230734;
        public static final int lgpl_21_full = 2131230741;
        public static final int lgpl_21_summary = 2131230742;
        public static final int lgpl_3_full = 2131230743;
        public static final int lgpl_3_summary = 2131230744;
        public static final int ccand_30_full = 2131230727;
        public static final int ccand_30_summary = 2131230728;
        public static final int ccbysa_30_full = 2131230729;
        public static final int ccbysa_30_summary = 2131230730;
        public static final int mpl_11_full = 2131230749;
        public static final int mpl_11_summary = 2131230750;
        public static final int gpl_30_full = 2131230735;
        public static final int gpl_30_summary = 2131230736;
        public static final int sil_ofl_11_full = 2131230752;
        public static final int sil_ofl_11_summary = 2131230753;

        static {
            // Runs once when the class is initialized, which happens the first time
            // facebook_license is read.
            facebook_license = 2131230731;
        }
    }
}
