/*
 * Lets a fragment take a photo with a camera app or pick an image, and turns the result into a
 * file under the app's files directory exposed through a FileProvider content URI. A start method
 * creates a timestamped target file and launches a chooser with request code 1337; the host later
 * passes its activity result to handleActivityResult, which yields the final file and URI.
 * saveState and restoreState carry the URI across activity recreation, and getPhotoFile exposes
 * the current file.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PhotoCaptureHelper {
    /**
     * Camera output target; replaced by a fresh copy when an image is picked, and null after a
     * failed copy.
     */
    protected File photoFile;
    /**
     * Holds a plain path URI after a start call and a FileProvider content URI after a successful
     * result.
     */
    protected Uri photoUri;
    protected final String fileNamePrefix;

    public PhotoCaptureHelper(String str) {
        this.fileNamePrefix = str;
    }

    /**
     * Builds filesDir/shared_images/<prefix>_yyyy-MM-dd_HH-mm-ss.jpg; for prefix "avatar" the name
     * is avatar followed by the timestamp and ".jpg". Two calls within the same second give the
     * same name, so the older file is deleted and recreated empty. Failures are only logged, and
     * the File is returned even if it was not created.
     */
    private static File createPhotoFile(Context context, String str) {
        String format = new SimpleDateFormat("_yyyy-MM-dd_HH-mm-ss").format(new Date(System.currentTimeMillis()));
        StringBuilder append = new StringBuilder().append(context.getFilesDir().getAbsolutePath()).append(File.separator).append("shared_images");
        String stringBuilder = new StringBuilder().append(str).append(format).append(".jpg").toString();
        File file = new File(append.append(File.separator).append(stringBuilder).toString());
        try {
            if (file.exists()) {
                file.delete();
            }
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            file.createNewFile();
        } catch (Exception e) {
            Logger.forTag("AddPhotoUtils").logError(e, "generatePhotoFile");
        }
        return file;
    }

    public final void startPhotoCapture(BaseFragment hostFragment) {
        this.photoFile = createPhotoFile(hostFragment.getContext(), this.fileNamePrefix);
        this.photoUri = Uri.parse(this.photoFile.getPath());
        // The application context is used to resolve camera apps and grant them access to the
        // output URI.
        hostFragment.startActivityForResult(createPickerIntent(hostFragment.getActivity().getApplicationContext(), this.photoFile, false), 1337);
    }

    public final void startPhotoPick(BaseFragment hostFragment) {
        this.photoFile = createPhotoFile(hostFragment.getContext(), this.fileNamePrefix);
        this.photoUri = Uri.parse(this.photoFile.getPath());
        // With galleryOnly true the camera block in createPickerIntent is skipped, so the
        // empty-path file is never turned into a URI.
        hostFragment.startActivityForResult(createPickerIntent(hostFragment.getContext(), new File(""), true), 1337);
    }

    public final void saveState(Bundle bundle) {
        // A null photoUri is stored as the text "null".
        bundle.putString("photo_uri", String.valueOf(this.photoUri));
    }

    /**
     * Any failure, such as a missing key making Uri.parse receive null, is swallowed and leaves
     * both fields as they were.
     */
    public final void restoreState(Bundle bundle) {
        try {
            this.photoUri = Uri.parse(bundle.getString("photo_uri"));
            this.photoFile = new File(this.photoUri.getPath());
        } catch (Exception e) {
        }
    }

    /**
     * True only for request 1337 with RESULT_OK and a usable photo. A result without data
     * means the camera wrote to photoFile. A result with data means a picked image, which is
     * copied to a new file.
     */
    public final boolean handleActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        // obj works as a flag: non-null means success so far.
        Object obj = requestCode == 1337 && resultCode == Activity.RESULT_OK ? 1 : null;
        if (obj == null) {
            return false;
        }
        if (intent == null || intent.getData() == null) {
            // A missing or zero-length file means the camera wrote nothing, so the result counts
            // as a failure.
            if (!this.photoFile.exists() || this.photoFile.length() <= 0) {
                obj = null;
            } else {
                this.photoUri = FileProvider.getUriForFile(context, context.getString(R.string.flavor_contentprovider_shared_files), this.photoFile);
                obj = 1;
            }
            return obj != null;
        } else {
            Object obj2 = null;
            Uri data = intent.getData();
            try {
                // A failed copy returns null, which also clears photoFile; exceptions are
                // swallowed and give false.
                this.photoFile = copyUriToFile(context, data);
                if (this.photoFile != null) {
                    this.photoUri = FileProvider.getUriForFile(context, context.getString(R.string.flavor_contentprovider_shared_files), this.photoFile);
                    obj2 = 1;
                }
            } catch (Exception e) {
            }
            if (obj2 == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the picked content into a new timestamped file in 1000-byte chunks until read returns
     * -1. On an Exception the streams are closed and null is returned, leaving the partly written
     * file on disk; other Throwables are rethrown after closing.
     */
    private File copyUriToFile(Context context, Uri uri) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File photoFile = createPhotoFile(context, this.fileNamePrefix);
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            outputStream = new FileOutputStream(photoFile);
            byte[] buffer = new byte[1000];
            for (int read = inputStream.read(buffer, 0, 1000); read >= 0; read = inputStream.read(buffer, 0, 1000)) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (Exception e) {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            throw th;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        outputStream.close();
        return photoFile;
    }

    /**
     * Builds a chooser around an image PICK intent and puts extra targets in front of it as
     * initial intents: one explicit camera intent per camera app unless galleryOnly, then the
     * GET_CONTENT handlers described below.
     */
    private static Intent createPickerIntent(Context context, File file, boolean galleryOnly) {
        List arrayList = new ArrayList();
        if (!galleryOnly) {
            Uri uriForFile = FileProvider.getUriForFile(context, context.getString(R.string.flavor_contentprovider_shared_files), file);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", uriForFile);
            // Flag 3 is FLAG_GRANT_READ_URI_PERMISSION plus FLAG_GRANT_WRITE_URI_PERMISSION, so
            // the camera app can write the output file.
            intent.setFlags(intent.getFlags() | 3);
            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
                String str = resolveInfo.activityInfo.packageName;
                Intent intent2 = new Intent(intent);
                intent2.putExtra("output", uriForFile);
                intent2.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                intent2.setPackage(str);
                // Grants read and write on the output URI to each camera package explicitly,
                // alongside the intent flags.
                context.grantUriPermission(resolveInfo.activityInfo.packageName, uriForFile, 3);
                arrayList.add(intent2);
            }
        }
        Intent getContentIntent = new Intent();
        getContentIntent.setType("image/*");
        getContentIntent.setAction("android.intent.action.GET_CONTENT");
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction("android.intent.action.PICK");
        List<ResolveInfo> contentTargets = context.getPackageManager().queryIntentActivities(getContentIntent, 0);
        List<ResolveInfo> pickTargets = context.getPackageManager().queryIntentActivities(pickIntent, 0);
        // Offer GET_CONTENT handlers that the PICK chooser would not already list
        for (ResolveInfo contentTarget : contentTargets) {
            boolean alreadyListed = false;
            for (ResolveInfo pickTarget : pickTargets) {
                if (contentTarget.activityInfo.packageName.equals(pickTarget.activityInfo.packageName)) {
                    alreadyListed = true;
                    break;
                }
            }
            if (!alreadyListed) {
                Intent contentTargetIntent = new Intent(getContentIntent);
                contentTargetIntent.setComponent(new ComponentName(contentTarget.activityInfo.packageName, contentTarget.activityInfo.name));
                arrayList.add(contentTargetIntent);
            }
        }
        Intent chooser = Intent.createChooser(pickIntent, context.getString(R.string.choose_photo));
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) arrayList.toArray(new Parcelable[0]));
        return chooser;
    }

    public final File getPhotoFile() {
        return this.photoFile;
    }
}
