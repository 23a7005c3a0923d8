/*
 * Lets the user pick a new avatar image from a camera app or an image picker, shows it in a
 * CropView and saves the cropped result. The chooser opens on its own once the host activity is
 * created, and again from the choose button. A camera writes to avatar_photo.jpg, while a picked
 * image is resolved to a file path through the content resolver. updateStatus shows or hides the
 * status area and reports success or failure to the host when it implements AvatarChangeListener.
 * cropAvatar writes the crop to avatar.jpg and returns that file, or null on failure.
 */
package com.dradatro.android.common.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradatro.android.common.ui.layout.CropView;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.heartrate.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChangeAvatarFragment extends SherlockFragment implements View.OnClickListener {
	private CropView cropView;
	private TextView statusLabel;
	private View contentLayout;
	/**
	 * Null unless the host activity implements AvatarChangeListener; updateStatus then reports to
	 * no one.
	 */
	private AvatarChangeListener listener;

	public static ChangeAvatarFragment newInstance() {
		return new ChangeAvatarFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_change_avatar, null);

		v.findViewById(R.id.fragment_change_avatar_choose_image_btn).setOnClickListener(this);

		this.cropView = (CropView) v.findViewById(R.id.cropview);

		this.contentLayout = v.findViewById(R.id.fragment_change_avatar_ll);
		this.statusLabel = (TextView) v.findViewById(R.id.fragment_change_avatar_status_label);

		// The status area stays hidden until updateStatus reports a failure.
		this.contentLayout.setVisibility(View.GONE);
		
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof AvatarChangeListener) {
			this.listener = (AvatarChangeListener) activity;
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This runs each time the host activity is created, so the chooser opens without a button
		// press.
		super.onActivityCreated(savedInstanceState);

		// and then launch image chooser:
		launchImageChooser();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fragment_change_avatar_choose_image_btn) {
			launchImageChooser();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 128 matches the request code used in launchImageChooser; results for other codes are
		// ignored. Any non-OK result counts as no image chosen.
		if (requestCode == 128 && resultCode != Activity.RESULT_OK) {
			// User didn' t choose picture
			updateStatus(false, R.string.no_image_selected);
		} else if (requestCode == 128) {
			try {
				String imagePath = null;
				File cameraFile = new File(com.aarki.a_2.b(getActivity()), "avatar_photo.jpg");
				// launchImageChooser deletes this file before each launch, so if it exists the
				// camera wrote it during this request.
				if (cameraFile.exists()) {
					imagePath = cameraFile.getAbsolutePath();
				} else {
					// This is the file that was selected from gallery:
					Uri selectedImage = data.getData();
					android.app.Activity activity = getActivity();
					ContentResolver contentResolver = activity.getContentResolver();
					// A null result intent or URI throws here and ends in the generic load error
					// below.
					Cursor cursor = contentResolver.query(selectedImage, null, null, null, null);
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						imagePath = cursor.getString(columnIndex);
					} finally {
						// The cursor is closed even if reading the column throws.
						if (cursor != null) {
							cursor.close();
						}
					}
				}
				// and pass the image to the cropView to display it:
				updateStatus(cropView.setImage(imagePath), R.string.selected_image_too_small);
			} catch (Exception e) {
				// Some error in image selection process, display error:
				updateStatus(false, R.string.error_image_load);
				// Reported after the status update, so the user already sees the error.
				AnalyticsTracker.onImageLoadError();
			}
		}
	}

	private void launchImageChooser() {
		// The old camera file is removed first so a stale photo cannot pass for a new one in
		// onActivityResult.
		File file = new File(com.aarki.a_2.b(getActivity()), "avatar_photo.jpg");
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
		}

		List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera to write the full photo to the file instead of returning it
		// in the result.
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		
		final PackageManager packageManager = getActivity().getPackageManager();
		final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
		// One explicit intent per camera activity, each copied from captureIntent and pinned to
		// that activity's component.
		for (ResolveInfo res : listCam) {
			final String packageName = res.activityInfo.packageName;
			final Intent intent = new Intent(captureIntent);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			intent.setPackage(packageName);
			cameraIntents.add(intent);
		}
		
		final Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

		// Chooser of filesystem options.
		final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.choose_photo));

		// Add the camera options.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[] {}));
		// The camera intents are offered next to the image pickers in one chooser; the result
		// comes back with request code 128.
		startActivityForResult(chooserIntent, 128);
	}

	public final File cropAvatar() {
		File file = null;
		file = new File(com.aarki.a_2.b(getActivity()), "avatar.jpg");
		// Success needs both a successful save and the file being present; otherwise the error is
		// shown and null is returned.
		if (cropView.saveCroppedImage(file) && file.exists()) {
			return file;
		} else {
			updateStatus(false, R.string.error_image_crop);
		}
		return null;
	}

	private void updateStatus(boolean statusOk, int labelResId) {
		// True hides the status area and false shows it.
		this.contentLayout.setVisibility(statusOk ? View.GONE : View.VISIBLE);
		// A label id of 0 leaves the current text unchanged.
		if(labelResId != 0){
			this.statusLabel.setText(labelResId);
		}
		if (this.listener != null) {
			this.listener.onStatusChanged(statusOk);
		}
	}
}
