package com.dradatro.android.common.view;

import android.graphics.Bitmap;
import android.view.View;

import com.dradatro.android.common.util.image.FileUtil;

/**
 * Stores the loaded empty badge image in the view and redraws its progress image.
 */
final class PrimaryBadgeImageListener extends FileUtil {
    private final ProgressBadgeView view;

    PrimaryBadgeImageListener(ProgressBadgeView view) {
        this.view = view;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.view.emptyBitmap = loadedImage;
        ProgressBadgeView.updateProgressImage(this.view);
    }
}
