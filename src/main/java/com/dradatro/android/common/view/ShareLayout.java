/*
 * Configures a sliding bottom panel for sharing: setShareDetails puts a SharingFragment into the
 * sliding container and optionally shows a header image, and the floating button's listener drives
 * the share from that fragment's switches. The fab listener casts fragment to SharingFragment, so
 * setShareDetails has to run before the button is used. Clicking checks for a selected account and
 * a message within length, may request Facebook permissions, then shares or waits on the
 * permission request, and finally logs an event.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradatro.android.common.ui.view.FloatingActionButton;

import app.core.AppResources;
import app.core.CredentialStore;
import app.core.EventTask;
import app.core.ImageLoader;
import app.core.ImageOptions;
import app.core.ImageRequestManager;
import app.core.PreferenceHolder;
import app.core.SharingFragment;
import app.core.SharingOptions;
import app.core.UserPreferences;
import app.core.UserSession;

public class ShareLayout extends SlideBottomLayout {
    public ShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareLayout(Context context) {
        super(context);
    }

    @Override
    protected final int computeCollapsedOffset(int slidingViewContentHeight) {
        // The collapsed position is a third of the content height, for example 300 for 900px of
        // content.
        return slidingViewContentHeight / 3;
    }

    @Override
    protected final OnClickListener createFabClickListener() {
        return new OnClickListener() {
            public final void onClick(View v) {
                SharingFragment sharingFragment = (SharingFragment) ShareLayout.this.fragment;
                // At least one of the two accounts must be switched on; otherwise only a toast is
                // shown.
                if (sharingFragment.twitterSwitch.isChecked() || sharingFragment.facebookSwitch.isChecked()) {
                    // A message that is too long makes the click do nothing, with no toast.
                    if (!sharingFragment.messageFilter.tooLong) {
                        sharingFragment.updateSharingInfo();
                        // userPreferences is created lazily here and again below, so neither read
                        // can hit a null holder.
                        if (PreferenceHolder.userPreferences == null) {
                            PreferenceHolder.userPreferences = new UserPreferences();
                        }
                        boolean showFriendsRequest = PreferenceHolder.userPreferences.showFriendsPermissionRequest.get().booleanValue();
                        // the friends permission is asked for only once
                        if (sharingFragment.facebookSwitch.isChecked() && showFriendsRequest && !CredentialStore.getSession(sharingFragment.getActivity()).hasPermission("user_friends")) {
                            CredentialStore.getSession(sharingFragment.getActivity()).requestExtendedPermission(sharingFragment.getActivity(), "user_friends", true, sharingFragment.extendedPermissionListener);
                            if (PreferenceHolder.userPreferences == null) {
                                PreferenceHolder.userPreferences = new UserPreferences();
                            }
                            PreferenceHolder.userPreferences.showFriendsPermissionRequest.set(Boolean.valueOf(false));
                        }
                        // When posting to Facebook without publish_actions, sharing is replaced by
                        // a permission request whose result goes to the fragment's
                        // extendedPermissionListener; shareContent runs directly only when that
                        // permission is already held or only Twitter is selected.
                        if (sharingFragment.facebookSwitch.isChecked() && !CredentialStore.getSession(sharingFragment.getActivity()).hasPermission("publish_actions")) {
                            CredentialStore.getSession(sharingFragment.getActivity()).requestExtendedPermission(sharingFragment.getActivity(), "publish_actions", false, sharingFragment.extendedPermissionListener);
                        } else {
                            sharingFragment.shareContent();
                        }
                        // The event is sent whichever branch ran above, and only while the
                        // fragment still has an activity.
                        Context context = sharingFragment.getActivity();
                        if (context != null) {
                            new EventTask(context.getApplicationContext(), 1027L).execute(new Void[0]);
                        }
                    }
                } else {
                    Toast.makeText(sharingFragment.getActivity(), sharingFragment.getActivity().getString(AppResources.string.sharing_no_account_selected), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    protected final void initViews() {
        // Binds the views the base layout works with; all ids must exist in this layout's
        // children.
        this.slidingView = findViewById(AppResources.id.fragment_session_detail_sharing);
        this.fab = (FloatingActionButton) findViewById(AppResources.id.fragment_session_detail_sharing_floating_action_button);
        this.dimView = findViewById(AppResources.id.fragment_session_detail_sharing_content_overlay);
        this.headerImage = (ImageView) findViewById(AppResources.id.fragment_session_detail_sharing_image);
    }

    public void setShareDetails(FragmentManager fragmentManager, Bundle shareDetails) {
        // Starts false so the panel does not fit its content unless a header image is shown below.
        this.fitContent = false;
        this.fragment = SharingFragment.newInstance(shareDetails);
        // Replaces any earlier SharingFragment in the sliding container, so calling this again
        // swaps in new details.
        fragmentManager.beginTransaction().replace(AppResources.id.fragment_session_detail_sharing, this.fragment).commit();
        // Without sharingOptions the header image keeps its current visibility and only the
        // fragment changes.
        if (shareDetails != null && shareDetails.containsKey("sharingOptions")) {
            SharingOptions sharingOptions = (SharingOptions) shareDetails.getSerializable("sharingOptions");
            if (sharingOptions.showHeaderImage) {
                this.fitContent = true;
                this.headerImage.setVisibility(View.VISIBLE);
                this.headerImage.setScaleType(sharingOptions.scaleType);
                // A maxImageHeight of 0 or less leaves the image height unlimited.
                if (sharingOptions.maxImageHeight > 0) {
                    setMaxImageHeight(sharingOptions.maxImageHeight);
                }
                if (sharingOptions.imageResourceId != 16777215) {
                    this.headerImage.setImageResource(sharingOptions.imageResourceId);
                } else {
                    // no resource given: load the image from its URL
                    UserSession.getInstance().cacheManager.clear();
                    ImageRequestManager requestManager = ImageLoader.with(getContext());
                    String imageUrl = sharingOptions.imageUrl;
                    // loaded anew each time, without the memory cache
                    requestManager.as(String.class).load(imageUrl).cache(new ImageOptions(false)).into(this.headerImage);
                }
            }
        }
    }
}
