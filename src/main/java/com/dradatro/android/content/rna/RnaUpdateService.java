package com.dradatro.android.content.rna;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveFilter;
import com.dradatro.android.network.base.data.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.core.AssetsService;
import app.core.BundleStore;
import app.core.RnaUtils;

/**
 * Brings the React Native archive (rna) up to date: asks the assets backend for the Android
 * archives, takes the first one of the app's bundle format, and, when it is not the current one,
 * downloads its zip into the bundles directory, unpacks it beside the zip and makes its
 * index.android.bundle the current bundle. Older bundle directories are deleted after.
 */
public class RnaUpdateService extends IntentService {
    private static final String BUNDLE_FILE = "index.android.bundle";

    public RnaUpdateService() {
        super("RnaUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A bundle fixed in ChooseRnaActivity stays until it is switched off there.
        if (!RnaUtils.isNetworkAvailable(this) || new BundleStore(this).preferences.getString("fixedRnaJson", null) != null) {
            return;
        }
        try {
            ReactNativeArchiveFilter filter = new ReactNativeArchiveFilter();
            filter.setRnaPlatform("android");
            BundlesStructure bundles = AssetsService.getInstance().getBundlesV4(filter.toMap()).execute().body();
            if (bundles == null || bundles.getData() == null) {
                return;
            }
            for (Resource<ReactNativeArchiveAttributes> archive : bundles.getData()) {
                if (RnaUtils.hasValidDownloadUrl(archive) && archive.getAttributes().version != null
                        && RnaUtils.getVersionCode(archive.getAttributes().version) == RnaUtils.getBundleFormatVersion()) {
                    install(this, archive);
                    return;
                }
            }
        } catch (Exception e) {
            // no update this time; the current bundle stays
        }
    }

    /**
     * Downloads the archive's zip and unpacks it as the current bundle, unless it is the current one already.
     */
    static void install(Context context, Resource<ReactNativeArchiveAttributes> archive) throws Exception {
        BundleStore bundleStore = new BundleStore(context);
        String zipFileName = RnaUtils.getFileNameFromUrl(archive);
        String dirName = zipFileName.endsWith(".zip") ? zipFileName.substring(0, zipFileName.length() - 4) : zipFileName + "_";
        String bundleFileName = dirName + File.separator + BUNDLE_FILE;
        if (bundleFileName.equals(bundleStore.preferences.getString("currentBundleFileName", null))) {
            return;
        }
        String bundlesDir = BundleStore.getBundlesDirectory(context);
        new File(bundlesDir).mkdirs();
        File zipFile = new File(bundlesDir, zipFileName);
        InputStream in = new URL(archive.getAttributes().downloadUrl).openStream();
        OutputStream out = new FileOutputStream(zipFile);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        app.core.ZipUtils.unzip(bundlesDir, zipFileName, dirName);
        zipFile.delete();
        bundleStore.preferences.edit().putString("currentBundleFileName", bundleFileName)
                .putString("currentBundleVersion", archive.getAttributes().version).commit();
        bundleStore.deleteUnusedBundles(context);
    }
}
