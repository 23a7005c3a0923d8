package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picked photo and cuts the centered square out of it for the avatar.
 */
public class CropView extends ImageView {
	/**
	 * A photo whose shorter side is below this is refused.
	 */
	private static final int MIN_SIZE = 100;
	/**
	 * The photo is decoded at no more than about this size.
	 */
	private static final int MAX_DECODE_SIZE = 1024;
	/**
	 * Side of the saved avatar.
	 */
	private static final int AVATAR_SIZE = 400;

	private Bitmap bitmap;

	public CropView(Context context) {
		super(context);
	}

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Loads and shows the photo at path; false when it cannot be read or is too small.
	 */
	public boolean setImage(String path) {
		final BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth < MIN_SIZE || bounds.outHeight < MIN_SIZE) {
			return false;
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_DECODE_SIZE) {
			options.inSampleSize *= 2;
		}
		final Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null) {
			return false;
		}
		bitmap = decoded;
		setScaleType(ScaleType.CENTER_CROP);
		setImageBitmap(bitmap);
		return true;
	}

	/**
	 * Writes the centered square of the shown photo as a JPEG; false without a photo or when the
	 * file cannot be written.
	 */
	public boolean saveCroppedImage(File file) {
		if (bitmap == null) {
			return false;
		}
		final int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		final Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		final Bitmap avatar = Bitmap.createScaledBitmap(square, Math.min(side, AVATAR_SIZE), Math.min(side, AVATAR_SIZE), true);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the file was written or compress already failed
				}
			}
		}
	}
}
