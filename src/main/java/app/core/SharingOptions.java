package app.core;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * How the sharing screen looks and which networks it offers.
 */
public final class SharingOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * imageResourceId value meaning "no image resource".
     */
    public static final int NO_IMAGE = 16777215;

    public boolean enabled;
    public String caption;
    public String message;
    public boolean includeMap;
    public int sportType;
    public boolean showFacebook;
    public boolean showTwitter;
    public boolean showLink;

    public boolean facebookEnabled;
    public boolean twitterEnabled;
    /**
     * The feeling the user chose, 0 for none.
     */
    public int feelingId;

    public boolean showPredefinedMessage;
    public String predefinedMessageText;
    public boolean showUserMessage = true;
    public boolean userMessageEditable = true;
    public String userMessageText;
    public String userMessageHint;
    public boolean autoFocusUserMessage;
    public boolean showEmotionOptions;

    /**
     * Share an image (image/png) to other apps instead of text.
     */
    public boolean shareImage;
    public boolean showHeaderImage;
    public boolean showImageDivider;
    public int imageResourceId = NO_IMAGE;
    public String imageUrl;
    /**
     * Content URI of the image shared to other apps when shareImage is set.
     */
    public String imageUri;
    public int maxImageHeight;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
}
