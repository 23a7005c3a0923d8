package android.databinding;

import android.view.View;

import com.dradatro.android.heartrate.pro.R;

import app.core.ActivityTermsOfServiceBinding;
import app.core.EmptyStateBinding;
import app.core.HeaderBinding;
import app.core.PaywallButtonsBinding;
import app.core.SlidingCardBinding;
import app.core.UserAdditionalInfoBinding;
import app.core.ViewBinder;
import o.ValueSliderBinding;

/**
 * Maps the app's binding layouts to their binding classes, as the data binding compiler would.
 * Layouts with one root are bound here; layouts with several roots, and the tags of the layouts,
 * are the app's own ViewBinder's part. The layouts of the newest login screens whose screens are
 * not in the app (activity_login with login_buttons, activity_registration, fragment_email_login)
 * are not mapped, so nothing inflates them.
 */
public class DataBinderMapper {
    /**
     * The lowest SDK the app runs on; ViewDataBinding reads it.
     */
    static final int TARGET_MIN_SDK = 16;

    /**
     * Names of the binding variables by id. Id 0 stands for all of them.
     */
    private static final String[] BR_NAMES = {"_all", "activity", "header", "promotion", "userName", "viewModel"};

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.list_item_sliding_card:
                return SlidingCardBinding.bindView(view, bindingComponent);
            case R.layout.view_compact_view_header:
                return HeaderBinding.bindView(view, bindingComponent);
            case R.layout.view_empty_state:
                return EmptyStateBinding.bindView(view, bindingComponent);
            case R.layout.view_paywall_buttons:
                return PaywallButtonsBinding.bind(view, bindingComponent);
            case R.layout.view_value_slider:
                return ValueSliderBinding.bind(view, bindingComponent);
            case R.layout.activity_terms_of_service:
                return ActivityTermsOfServiceBinding.bindView(view, bindingComponent);
            case R.layout.activity_user_additional_info:
                return UserAdditionalInfoBinding.inflate(view, bindingComponent);
        }
        // A layout with several roots that inflated to a single one.
        return ViewBinder.createBinding(bindingComponent, new View[]{view}, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return ViewBinder.createBinding(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        if ("layout/view_value_slider_0".equals(tag)) {
            return R.layout.view_value_slider;
        }
        return ViewBinder.getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
