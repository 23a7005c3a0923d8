/*
 * Tracks which downloaded bundle is current in a private SharedPreferences file, and removes stale
 * entries from the app's files/bundles directory. The constructor computes the directory path once
 * for getCurrentBundlePath, while the cleanup methods recompute it from the Context they are
 * given. clearCurrentBundle first forgets the stored file name, version and fixed JSON, then calls
 * deleteUnusedBundles, which deletes everything in the directory when no current name is stored.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public final class BundleStore {

    private static final String KEY_CURRENT_BUNDLE_FILE_NAME = "currentBundleFileName";
    private static final String KEY_CURRENT_BUNDLE_VERSION = "currentBundleVersion";
    private static final String KEY_FIXED_RNA_JSON = "fixedRnaJson";

    public final SharedPreferences preferences;
    private String bundlesDir;

    public BundleStore(Context context) {
        preferences = context.getSharedPreferences("prefs_bundle_helper", Context.MODE_PRIVATE);
        bundlesDir = getBundlesDirectory(context);
    }

    public final String getCurrentBundlePath() {
        // Returns null when no file name is stored; otherwise it joins the cached directory and
        // the name, so the name "b1" gives <filesDir>/bundles/b1.
        if (preferences.getString(KEY_CURRENT_BUNDLE_FILE_NAME, (String)null) == null)
            return null;
        return bundlesDir + File.separator + preferences.getString(KEY_CURRENT_BUNDLE_FILE_NAME, (String) null);
    }

    public static String getBundlesDirectory(Context context) {
        return context.getFilesDir().toString() + File.separator + "bundles";
    }

    public final void clearCurrentBundle(Context context) {
        SharedPreferences.Editor editor= preferences.edit();
        // Writing null removes the key, so getCurrentBundlePath returns null afterwards.
        editor.putString(KEY_CURRENT_BUNDLE_FILE_NAME, null);
        editor.commit();

        editor= preferences.edit();
        editor.putString(KEY_CURRENT_BUNDLE_VERSION, null);
        editor.commit();

        editor= preferences.edit();
        editor.putString(KEY_FIXED_RNA_JSON, null);
        editor.commit();

        // This runs after the name has been cleared, so every entry in the bundles directory is
        // deleted.
        deleteUnusedBundles(context);
    }

    public final void deleteUnusedBundles(Context context) {
        File currentBundleDir = new File(getBundlesDirectory(context));
        // listFiles returns null when the directory does not exist or cannot be read, and nothing
        // is deleted then.
        if (currentBundleDir.listFiles() == null) {
            return;
        }

        String currentBundleFileName = preferences.getString("currentBundleFileName", null);
        File[] files = currentBundleDir.listFiles();
        int length = files.length;

        for(int i = 0; i < length; ++i) {
            File file = files[i];
            // With no current name, every entry goes. Otherwise only directories whose name is not
            // a substring of the current file name are removed, and plain files stay. For current
            // "v9.zip", directory "v9" is kept and directory "v8" is deleted.
            if (currentBundleFileName == null || file.isDirectory() && !currentBundleFileName.contains(file.getName())) {
                this.deleteRecursively(file.getAbsoluteFile());
            }
        }
    }

    private void deleteRecursively(File file) {

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            int length = files.length;
            for(int i = 0; i < length; ++i) {
                File child = files[i];
                deleteRecursively(child.getAbsoluteFile());
            }
        }

        file.delete();
    }
}
