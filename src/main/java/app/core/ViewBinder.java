/*
 * Turns inflated layouts into data binding objects. inflate counts the parent's children before
 * inflating so it can find the views the layout added; a single added root is bound through the
 * shared DataBinderMapper, while several go to createBinding's switch. bind() reuses a binding
 * already on the root, or reads the layout from the root's string tag through getLayoutId. Calls
 * that take no component pass the static default, which starts as null.
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.heartrate.pro.R;

public final class ViewBinder {
    /**
     * One mapper instance serves every call of bindView.
     */
    private static DataBinderMapper viewBinderFactory = new DataBinderMapper();
    private static DataBindingComponent defaultFactory = null;

    public static DataBindingComponent getDefaultFactory() {
        return defaultFactory;
    }

    /**
     * Passes the default component, which may be null.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, defaultFactory);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent,
                                                        DataBindingComponent bindingComponent) {
        // Inflated views join the parent only when attaching to a non-null parent; otherwise
        // inflate returns the layout root, and that root is bound directly.
        final boolean useChildren = parent != null && attachToParent;
        // Counted before inflating: if the parent held 3 children and the layout adds 1, the new
        // root is the child at index 3.
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindChildren(bindingComponent, parent,  startChildren, layoutId);
        } else {
            return bindView(bindingComponent, view, layoutId);
        }
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        final DataBindingComponent bindingComponent = getDefaultFactory();
        final ViewDataBinding existing = ViewDataBinding.getBinding(root);
        // An existing binding is returned as is, so binding a root twice gives the same object.
        if (existing != null) {
            return (T) existing;
        }
        Object tagObj = root.getTag();
        // A null or non-string tag fails here; a string unknown to getLayoutId fails below.
        if (!(tagObj instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String tagString = (String) tagObj;
        int layoutIdFromTag = getLayoutId(tagString);
        if (layoutIdFromTag == 0) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        return (T) bindView(bindingComponent, root, layoutIdFromTag);
    }

    /**
     * Returns the layout id named by a binding root's tag, or 0 for a tag of no binding layout.
     */
    public static int getLayoutId(String tagString) {
        int layoutIdFromTag = 0;
        // Tags take the form layout/<name>_0; a null tag or any tag not listed leaves 0, which
        // callers treat as no binding layout.
        if (tagString != null) switch (tagString) {
            case "layout/view_round_progress_indicator_0":
                layoutIdFromTag = R.layout.view_round_progress_indicator;
                break;
            case "layout/view_sliding_cards_0":
                layoutIdFromTag = R.layout.view_sliding_cards;
                break;
            case "layout/activity_terms_of_service_0":
                layoutIdFromTag = R.layout.activity_terms_of_service;
                break;
            case "layout/login_buttons_0":
                layoutIdFromTag = R.layout.login_buttons;
                break;
            case "layout/view_compact_view_header_0":
                layoutIdFromTag = R.layout.view_compact_view_header;
                break;
            case "layout/fragment_email_login_0":
                layoutIdFromTag = R.layout.fragment_email_login;
                break;
            case "layout/view_empty_state_0":
                layoutIdFromTag = R.layout.view_empty_state;
                break;
            case "layout/view_gender_picker_0":
                layoutIdFromTag = R.layout.view_gender_picker;
                break;
            case "layout/include_toolbar_binding_0":
                layoutIdFromTag = R.layout.include_toolbar_binding;
                break;
            case "layout/activity_login_0":
                layoutIdFromTag = R.layout.activity_login;
                break;
            case "layout/activity_user_additional_info_0":
                layoutIdFromTag = R.layout.activity_user_additional_info;
                break;
            case "layout/view_promotion_compact_0":
                layoutIdFromTag = R.layout.view_promotion_compact;
                break;
            case "layout/view_paywall_buttons_0":
                layoutIdFromTag = R.layout.view_paywall_buttons;
                break;
            case "layout/list_item_sliding_card_0":
                layoutIdFromTag = R.layout.list_item_sliding_card;
                break;
            case "layout/activity_registration_0":
                layoutIdFromTag = R.layout.activity_registration;
                break;
            default:
        }
        return layoutIdFromTag;
    }

    static <T extends ViewDataBinding> T bindView(DataBindingComponent bindingComponent, View child, int layoutId) {
        return (T) viewBinderFactory.getDataBinder(bindingComponent, child, layoutId);
    }

    /**
     * Sets the activity's content and binds what it placed in the window's content frame.
     */
    public static ViewDataBinding bindActivity(AppCompatActivity activity, int layoutResID) {
        final DataBindingComponent bindingComponent = getDefaultFactory();
        activity.setContentView(layoutResID);
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // setContentView has just replaced the content frame's views, so counting starts at 0 and
        // every child belongs to the layout.
        return bindChildren(bindingComponent, root,  0, layoutResID);
    }

    private static <T extends ViewDataBinding> T bindChildren(DataBindingComponent bindingComponent, ViewGroup root, int start,
                                                              int layoutId) {
        final int endChildren = root.getChildCount();
        // Views added since start: with start 3 and 5 children now, 2 roots were added.
        final int childrenAdded = (endChildren - start);
        // A single added root is bound alone, taken as the last child.
        if (childrenAdded == 1) {
            final View child = root.getChildAt(endChildren - 1);
            return bindView(bindingComponent, child, layoutId);
        } else {
            // Several roots, or none, are gathered in order into an array; none yields an empty
            // array.
            final View[] children = new View[childrenAdded];
            for (int i = 0; i < childrenAdded; i++) {
                children[i] = root.getChildAt(i + start);
            }
            return createBinding(bindingComponent, children, layoutId);
        }
    }

    public static <T extends ViewDataBinding> T createBinding(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only these four layouts have multi-root bindings; any other id returns null.
        switch (layoutId) {
            case R.layout.view_gender_picker:
                return (T) new GenderPickerBinding(bindingComponent, views);
            case R.layout.view_promotion_compact:
                return (T) new PromotionCompactViewBinding(bindingComponent, views);
            case R.layout.view_round_progress_indicator:
                return (T) new RoundProgressBinding(bindingComponent, views);
            case R.layout.view_sliding_cards:
                return (T) new RecyclerTextBinding(bindingComponent, views);

        }
        return null;
    }
}
