package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aarki.a_2;
import com.dradatro.android.common.ui.layout.CropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user take or pick a photo and shows it in a CropView; the host saves the crop to
 * imageFile. The host learns through Listener whether there is an image to save.
 */
public class AvatarFragment extends Fragment implements View.OnClickListener {
    /**
     * Implemented by the hosting activity.
     */
    public interface Listener {
        void setSaveEnabled(boolean enabled);
    }

    private static final int REQUEST_IMAGE = 128;

    public CropView cropView;
    /**
     * Where the cropped avatar is written.
     */
    public File imageFile;
    private View contentLayout;
    private TextView statusLabel;
    private Listener listener;

    public static AvatarFragment newInstance() {
        return new AvatarFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
        imageFile = new File(a_2.b(context), "avatar.jpg");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_change_avatar, container, false);
        view.findViewById(R.id.fragment_change_avatar_choose_image_btn).setOnClickListener(this);
        cropView = (CropView) view.findViewById(R.id.cropview);
        contentLayout = view.findViewById(R.id.fragment_change_avatar_ll);
        statusLabel = (TextView) view.findViewById(R.id.fragment_change_avatar_status_label);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the chooser opens at once; the button opens it again
        if (savedInstanceState == null) {
            launchImageChooser();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_change_avatar_choose_image_btn) {
            launchImageChooser();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            showResult(false, R.string.no_image_selected);
            return;
        }
        try {
            String imagePath;
            // a camera app wrote the photo file, which is deleted before each launch
            final File cameraFile = new File(a_2.b(getActivity()), "avatar_photo.jpg");
            if (cameraFile.exists()) {
                imagePath = cameraFile.getAbsolutePath();
            } else {
                final Uri selectedImage = data.getData();
                final Cursor cursor = getActivity().getContentResolver().query(selectedImage, null, null, null, null);
                try {
                    cursor.moveToFirst();
                    imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                } finally {
                    cursor.close();
                }
            }
            showResult(cropView.setImage(imagePath), R.string.selected_image_too_small);
        } catch (Exception e) {
            showResult(false, R.string.error_image_load);
        }
    }

    /**
     * Offers the gallery picker with every camera app as an extra entry; all cameras write to the
     * same file.
     */
    private void launchImageChooser() {
        final File file = new File(a_2.b(getActivity()), "avatar_photo.jpg");
        if (file.exists()) {
            file.delete();
        }
        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        final PackageManager packageManager = getActivity().getPackageManager();
        for (ResolveInfo res : packageManager.queryIntentActivities(captureIntent, 0)) {
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            cameraIntents.add(intent);
        }
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.choose_photo));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        startActivityForResult(chooserIntent, REQUEST_IMAGE);
    }

    /**
     * On success the chooser content is hidden; on failure it shows with the label (0 keeps the
     * text). The listener learns whether there is an image to save.
     */
    public final void showResult(boolean ok, int labelRes) {
        if (contentLayout != null) {
            contentLayout.setVisibility(ok ? View.GONE : View.VISIBLE);
        }
        if (statusLabel != null && labelRes != 0) {
            statusLabel.setText(labelRes);
        }
        if (listener != null) {
            listener.setSaveEnabled(ok);
        }
    }
}
