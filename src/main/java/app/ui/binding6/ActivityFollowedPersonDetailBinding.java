/*
 * Gives typed access to the followed-person detail layout. Either inflate overload inflates the
 * layout detached, attaches it by hand if asked, and hands the root to bind; bind can also be
 * called on a tree that is already inflated. bind requires all seven child views it looks up and
 * wraps the included progress subtree in its own binding. The first missing view ends bind with a
 * NullPointerException naming that view's resource.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.ui.binding.RelativeProgressBinding;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class ActivityFollowedPersonDetailBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final RelativeLayout contentLayout;

    public final RecyclerView recyclerView;

    public final SettingItemView settingItemView;

    public final TextView titleView;

    public final TextView footerView;

    public final TitleBar titleBar;

    public final RelativeProgressBinding includedBinding;

    /**
     * Only stores references. The parameter order differs from the field order, and bind passes
     * its arguments in this parameter order.
     */
    public ActivityFollowedPersonDetailBinding(LinearLayout rootLayout,
                                                TextView titleView,
                                                RelativeLayout contentLayout,
                                                RelativeProgressBinding includedBinding,
                                                RecyclerView recyclerView,
                                                SettingItemView settingItemView,
                                                TitleBar titleBar,
                                                TextView footerView) {
        this.rootLayout = rootLayout;
        this.includedBinding = includedBinding;
        this.recyclerView = recyclerView;
        this.settingItemView = settingItemView;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
        this.titleView = titleView;
        this.footerView = footerView;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(69346);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.end(69346);
        return rootLayout;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * With no parent, the root gets no layout params generated from a parent and is not attached
     * anywhere.
     */
    public static ActivityFollowedPersonDetailBinding inflate(LayoutInflater inflater) {
        MethodTrace.begin(69316);
        ActivityFollowedPersonDetailBinding binding = inflate(inflater, null, false);
        MethodTrace.end(69316);
        return binding;
    }

    public static ActivityFollowedPersonDetailBinding inflate(LayoutInflater inflater,
                                                              ViewGroup parent,
                                                              boolean attachToParent) {
        MethodTrace.begin(69322);
        // attachToRoot stays false so the returned view is the layout root rather than the parent,
        // which bind then casts. A non-null parent still supplies the root's layout params.
        View rootView = inflater.inflate(LayoutRes.activity_followed_person_detail, parent, false);
        // With attachToParent true, a null parent throws here. The root is also attached before
        // bind runs, so it stays attached even if bind fails.
        if (attachToParent) {
            parent.addView(rootView);
        }
        ActivityFollowedPersonDetailBinding binding = bind(rootView);
        MethodTrace.end(69322);
        return binding;
    }

    /**
     * Each required lookup sets id right before searching. When a null check fails, control falls
     * through to the throw with id still naming the missing view.
     */
    public static ActivityFollowedPersonDetailBinding bind(View rootView) {
        MethodTrace.begin(69344);
        int id = IdRes.followed_detail_title_view;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = IdRes.followed_detail_content_layout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = IdRes.followed_detail_included_progress;
                View includedView = ViewBindings.findChildViewById(rootView, id);
                if (includedView != null) {
                    // Built only after the include's root is found; the views inside it are
                    // resolved by RelativeProgressBinding.
                    RelativeProgressBinding includedBinding = RelativeProgressBinding.bind(includedView);
                    id = IdRes.followed_detail_recycler_view;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = IdRes.followed_detail_setting_item_view;
                        SettingItemView settingItemView = ViewBindings.findChildViewById(rootView, id);
                        if (settingItemView != null) {
                            id = IdRes.followed_detail_title_bar;
                            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                            if (titleBar != null) {
                                id = IdRes.followed_detail_footer_view;
                                TextView footerView = ViewBindings.findChildViewById(rootView, id);
                                if (footerView != null) {
                                    // The root must be a LinearLayout or this cast throws
                                    // ClassCastException; it is the view getRoot returns.
                                    ActivityFollowedPersonDetailBinding binding = new ActivityFollowedPersonDetailBinding((LinearLayout) rootView, titleView, contentLayout,
                                            includedBinding, recyclerView, settingItemView, titleBar, footerView);
                                    MethodTrace.end(69344);
                                    return binding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the title view and content layout are present but the included progress view
        // is missing, id holds that include's ID, so the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(69344);
        throw e;
    }
}
