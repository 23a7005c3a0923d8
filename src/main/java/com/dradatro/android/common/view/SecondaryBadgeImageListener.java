package com.dradatro.android.common.view;

import android.graphics.Bitmap;
import android.view.View;

import com.dradatro.android.common.util.image.FileUtil;

/**
 * Stores the loaded full badge image in the view and redraws its progress image.
 */
final class SecondaryBadgeImageListener extends FileUtil {
    private final ProgressBadgeView view;

    SecondaryBadgeImageListener(ProgressBadgeView view) {
        this.view = view;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.view.fullBitmap = loadedImage;
        ProgressBadgeView.updateProgressImage(this.view);
    }
}
