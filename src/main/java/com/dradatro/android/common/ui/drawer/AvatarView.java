/*
 * Drawer header view that shows the user's first name, a stats line or friend-request count, an
 * avatar image and a gold star. On attach it subscribes to the combined first-name, stats and
 * avatar-URL streams of UserSession, delivered on the main scheduler; each emission, plus one
 * direct call, runs loadAvatarData, which rereads the session and refreshes the image and texts.
 * setStatsData, setOpenFriendRequests and loadAvatarData each post the same text update to the
 * view's Handler; it reads the fields when it runs, so the latest values win. Image loading
 * retries up to a limit and otherwise falls back to a gender-based placeholder. Detach clears the
 * image request, the subscriptions and any pending posts.
 */
package com.dradatro.android.common.ui.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;

import core.ActionFactory;
import core.ActionObserver;
import app.core.AppResources;
import core.BitmapImageRequest;
import app.core.BufferSize;
import core.Callback;
import core.DataStream;
import app.core.ErrorHandler;
import core.ImageLoadListener;
import app.core.ImageLoader;
import app.core.ImageRequestBuilder;
import core.LiftOnSubscribe;
import app.core.MainScheduler;
import core.ObserveOnOperator;
import app.core.ScheduledObservable;
import core.SessionProvider;
import app.core.SignatureKey;
import app.core.SubscriptionSet;
import core.TaskScheduler;
import app.core.UserSession;

public class AvatarView extends FrameLayout implements View.OnClickListener {

    public interface OnAvatarClickListener {
    }

    /**
     * A value above zero replaces the stats line with the new-requests text and shows the count
     * badge.
     */
    int openFriendRequests;
    /**
     * Written only by loadAvatarData, so it stays false until the view is first attached.
     */
    boolean loggedIn;
    protected TextView firstNameText;
    protected TextView statsText;
    protected TextView friendRequestsText;
    protected ImageView avatarImage;
    protected FrameLayout avatarContainer;
    protected ImageView goldStarImage;
    protected FrameLayout contentContainer;
    private Handler handler;
    /**
     * Becomes true the first time a positive count is set; nothing in this class resets it.
     */
    private boolean hasFriendRequests = false;
    /**
     * Filled in onAttachedToWindow and cleared in onDetachedFromWindow.
     */
    private final SubscriptionSet subscriptions = new SubscriptionSet();
    private boolean goldUser;
    OnAvatarClickListener avatarClickListener;
    String firstName;
    /**
     * Set only through setStatsData; the session's stats stream triggers a reload but does not
     * write this field.
     */
    String statsData;

    public AvatarView(Context context) {
        super(context);
        initView(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attach set to true, so the layout's views become children of this
        // FrameLayout.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.view_avatar, this, true);
        bindViews(view);
        avatarContainer.setOnClickListener(this);
        view.findViewById(AppResources.id.view_avatar_stats_root).setOnClickListener(this);
        // goldUser is still false here, so the star starts invisible but keeps its space.
        updateGoldStar();
        // Bound to the thread that builds the view; every posted text update runs there.
        handler = new Handler();
    }

    private void bindViews(View view) {
        firstNameText = (TextView) view.findViewById(AppResources.id.view_avatar_first_name);
        statsText = (TextView) view.findViewById(AppResources.id.view_avatar_stats);
        friendRequestsText = (TextView) view.findViewById(AppResources.id.view_avatar_friend_requests);
        avatarImage = (ImageView) view.findViewById(AppResources.id.view_avatar_image);
        avatarContainer = (FrameLayout) view.findViewById(AppResources.id.view_avatar_avatar);
        goldStarImage = (ImageView) view.findViewById(AppResources.id.view_avatar_gold_star);
        contentContainer = (FrameLayout) view.findViewById(AppResources.id.view_avatar_content);
    }

    public void setContentMarginTop(int topMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        layoutParams.topMargin = topMargin;
        contentContainer.setLayoutParams(layoutParams);
    }

    public void setStatsData(String statsData) {
        this.statsData = statsData;
        // The update is posted and reads the fields when it runs. Example: logged in with
        // openFriendRequests at 2 shows badge "2" and the new-requests text; at 0 it hides the
        // badge and shows statsData.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    //User is logged in
                    if (openFriendRequests > 0) {
                        //there are friend requests
                        friendRequestsText.setVisibility(VISIBLE);
                        friendRequestsText.setText(String.valueOf(openFriendRequests));
                        statsText.setText(getResources().getString(AppResources.string.friends_new_requests));
                    } else {
                        //no friend requests
                        friendRequestsText.setVisibility(GONE);
                        statsText.setText(AvatarView.this.statsData);
                    }
                    //show first name
                    firstNameText.setText(firstName);
                } else {
                    //No user logged in
                    firstNameText.setText(AppResources.string.tap_to_log_in_drawer);
                    statsText.setText(AppResources.string.not_logged_in_drawer);
                    friendRequestsText.setVisibility(GONE);
                }

            }
        });
    }

    public void setGoldUser(boolean goldUser) {
        this.goldUser = goldUser;
        updateGoldStar();
    }

    public void setOpenFriendRequests(int openFriendRequests) {
        this.openFriendRequests = openFriendRequests;

        // Only a positive count sets the flag; zero or negative counts leave it unchanged.
        if (openFriendRequests > 0) {
            hasFriendRequests = true;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    //User is logged in
                    if (AvatarView.this.openFriendRequests > 0) {
                        //there are friend requests
                        friendRequestsText.setVisibility(VISIBLE);
                        friendRequestsText.setText(String.valueOf(AvatarView.this.openFriendRequests));
                        statsText.setText(getResources().getString(AppResources.string.friends_new_requests));
                    } else {
                        //no friend requests
                        friendRequestsText.setVisibility(GONE);
                        statsText.setText(statsData);
                    }
                    //show first name
                    firstNameText.setText(firstName);
                } else {
                    //No user logged in
                    firstNameText.setText(AppResources.string.tap_to_log_in_drawer);
                    statsText.setText(AppResources.string.not_logged_in_drawer);
                    friendRequestsText.setVisibility(GONE);
                }
            }
        });
    }

    private void updateGoldStar() {
        if (goldStarImage == null) {
            return;
        }
        if (goldUser) {
            goldStarImage.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the star's space in the layout.
            goldStarImage.setVisibility(INVISIBLE);
        }
    }

    public void setImage(final String imageUrl, final int attemptCount) {
        // The placeholder is used when logged out, when the URL is empty, or once attemptCount
        // reaches 3, so attempts 0, 1 and 2 load and a third failure falls back. A gender of "M"
        // in any case picks the male image; any other value picks the female one.
        if (!loggedIn || TextUtils.isEmpty(imageUrl) || attemptCount >= 3) {
            final int placerholderId = UserSession.getInstance().genderProvider.get().equalsIgnoreCase("M") ? AppResources.drawable.img_user_male : AppResources.drawable.img_user_female;
            // Posted to the image view so the drawable is set on its UI thread.
            avatarImage.post(new Runnable() {
                @Override
                public void run() {
                    Drawable d = getResources().getDrawable(placerholderId);
                    avatarImage.setImageDrawable(d);
                }
            });
        } else {
            // The user id becomes the request signature.
            final String signatureKey = String.valueOf(UserSession.getInstance().userIdProvider.get());
            Context context = getContext();
            // Loads only when a context exists and, if it is an AppCompatActivity, it is not
            // finishing; other context types count as not finishing.
            boolean isNotFinishing = true;
            if (context != null) {
                if (context instanceof AppCompatActivity) {
                    isNotFinishing = !((AppCompatActivity) context).isFinishing();
                }
            } else {
                isNotFinishing = false;
            }
            if (isNotFinishing) {
                //@formatter:off
                ImageRequestBuilder request = ImageLoader.with(context.getApplicationContext()).type(String.class).load(imageUrl);
                new BitmapImageRequest<>(request, request.loaderContext, request.cache, request.options)
                        .signature(new SignatureKey(signatureKey))
                        .listener(new ImageLoadListener() {
                            @Override
                            public boolean onResourceReady(Object resource) {
                                Bitmap bitmap = (Bitmap) resource;
                                if (bitmap != null) {
                                    avatarImage.setImageBitmap(bitmap);
                                } else {
                                    // A null bitmap counts as a failed attempt and retries with
                                    // the next count.
                                    setImage(imageUrl, attemptCount + 1);
                                }

                                return true;
                            }

                            @Override
                            public boolean onException(Exception throwable) {

                                // A null error or a FileNotFoundException cause shows the
                                // placeholder at once without retrying; other errors retry until
                                // the limit.
                                if (throwable == null || throwable.getCause() instanceof FileNotFoundException) {
                                    final int placerholderId = UserSession.getInstance().genderProvider.get().equalsIgnoreCase("M") ? AppResources.drawable.img_user_male : AppResources.drawable.img_user_female;
                                    avatarImage.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Drawable d = getResources().getDrawable(placerholderId);
                                            avatarImage.setImageDrawable(d);
                                        }
                                    });
                                } else {
                                    //increase the count and retry
                                    setImage(imageUrl, attemptCount + 1);
                                }

                                return true;
                            }
                        }).into(avatarImage);
                // @formatter:on
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any pending request for this image view before the new load starts.
        ImageLoader.clear(avatarImage);

        // In the layout editor no session exists, so nothing is subscribed.
        if (isInEditMode())
            return;

        UserSession userSession = UserSession.getInstance();
        SubscriptionSet subscriptionSet = subscriptions;
        DataStream combined = DataStream.combine(
                userSession.firstNameProvider.observe(),
                userSession.statsProvider.observe(),
                userSession.avatarUrlProvider.observe(),
                new SessionProvider<String, String, String, UserSession>() {
                    @Override
                    public UserSession get() {
                        return UserSession.getInstance();
                    }
                }
        );

        // deliver the combined updates on the main thread
        TaskScheduler mainScheduler = MainScheduler.getInstance();
        int bufferSize = BufferSize.DEFAULT;
        DataStream observed;
        // A stream that supports scheduling is moved to the main scheduler directly; otherwise an
        // observe-on operator with the default buffer is lifted onto it.
        if (combined instanceof ScheduledObservable) {
            observed = ((ScheduledObservable) combined).scheduleOn(mainScheduler);
        } else {
            ObserveOnOperator observeOnOperator = new ObserveOnOperator<>(mainScheduler, bufferSize);
            observed = DataStream.create(new LiftOnSubscribe(combined.onSubscribe, observeOnOperator));
        }

        Callback onNext = new Callback() {
            @Override
            public void call(Object value) {
                // The emitted value is ignored; every emission rereads everything from the
                // session.
                loadAvatarData();
            }
        };
        Callback onError = ErrorHandler.NOT_IMPLEMENTED;
        ActionFactory.EmptyAction onCompleted = ActionFactory.empty();
        subscriptionSet.add(DataStream.subscribe(new ActionObserver(onNext, onError, onCompleted), observed));

        // Fills the view at once instead of waiting for the first emission.
        loadAvatarData();
    }

    /**
     * Loads all the data for the avatar view
     */
    private void loadAvatarData() {
        UserSession userSession = UserSession.getInstance();
        firstName = userSession.firstNameProvider.get();
        // Until this runs, posted updates see loggedIn as false and show the logged-out texts.
        loggedIn = userSession.isLoggedIn();
        final String avatarImageUrl = userSession.avatarUrlProvider.get();

        // Each reload starts a fresh image load at attempt 0.
        setImage(avatarImageUrl, 0);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    //User is logged in
                    if (openFriendRequests > 0) {
                        //there are friend requests
                        friendRequestsText.setVisibility(VISIBLE);
                        friendRequestsText.setText(String.valueOf(openFriendRequests));
                        statsText.setText(getResources().getString(AppResources.string.friends_new_requests));
                    } else {
                        //no friend requests
                        friendRequestsText.setVisibility(GONE);
                        statsText.setText(statsData);
                    }
                    //show first name
                    firstNameText.setText(firstName);
                } else {
                    //No user logged in
                    firstNameText.setText(AppResources.string.tap_to_log_in_drawer);
                    statsText.setText(AppResources.string.not_logged_in_drawer);
                    friendRequestsText.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageLoader.clear(avatarImage);

        if (isInEditMode())
            return;

        if (subscriptions != null) {
            subscriptions.clear();
        }

        // Removes every pending text update posted through this handler, so none runs after
        // detach.
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        avatarClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (avatarClickListener != null) {
            view.getId();
        }
    }

}
