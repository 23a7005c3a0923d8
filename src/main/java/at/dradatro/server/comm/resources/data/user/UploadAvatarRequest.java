package at.dradatro.server.comm.resources.data.user;

import java.io.File;

/**
 * Holds the image file to upload as the user's avatar.
 */
public class UploadAvatarRequest {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
