/*
 * Fills a grid with one inflated item per share target returned for the caption, showing each
 * target's label and icon. Every call to setup clears the previous items first, so it can be
 * called again to rebuild the grid. The single listener passed in handles clicks on all items and
 * can read which target was picked from the clicked view's tag.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.core.AppResources;
import app.core.ShareTarget;

public class ShareAppsLayout extends GridLayout {
    public ShareAppsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShareAppsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareAppsLayout(Context context) {
        super(context);
    }

    public void setup(String caption, View.OnClickListener clickListener) {
        removeAllViews();
        List<ShareTarget> shareTargets = ShareTarget.getShareTargets(getContext(), caption);
        for (int i = 0; i < shareTargets.size(); i++) {
            ShareTarget shareTarget = shareTargets.get(i);
            // Inflated with this grid as parent but not attached, so the item's layout params come
            // from the grid and addView below attaches it.
            ViewGroup listItem = (ViewGroup) LayoutInflater.from(getContext()).inflate(AppResources.layout.list_item_share_app, this, false);
            ((TextView) listItem.findViewById(AppResources.id.list_item_share_app_label)).setText(shareTarget.label);
            ((ImageView) listItem.findViewById(AppResources.id.list_item_share_app_icon)).setImageDrawable(shareTarget.icon);
            // The tag carries the ShareTarget so the shared listener can tell the items apart.
            listItem.setTag(shareTarget);
            listItem.setOnClickListener(clickListener);
            addView(listItem);
        }
    }
}
