package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import devmsg.LayoutIds;
import devmsg.ViewIds;

import tracelog.MethodTrace;

/**
 * view binding with known view id reference.
 */
public final class TitleLayoutBinding implements ViewBinding {
    /**
     * Root view of the inflated layout, returned by getRoot.
     */
    public final LinearLayout rootLayout;

    public final ImageView iconView;

    public final LinearLayout containerLayout;

    public final TextView titleText;

    public final RecyclerView listView;

    public final TitleBar titleBar;

    public TitleLayoutBinding(LinearLayout rootLayout,
                              ImageView iconView,
                              LinearLayout containerLayout,
                              TextView titleText,
                              RecyclerView listView,
                              TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.listView = listView;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(14961);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(14961);
        return layout;
    }

    public static TitleLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(14926);
        TitleLayoutBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(14926);
        return binding;
    }

    /**
     * Inflates without attaching and adds to parent afterwards, so parent must be non-null when
     * attachToParent is true.
     */
    public static TitleLayoutBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.enter(14929);
        View root = inflater.inflate(LayoutIds.titleLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleLayoutBinding binding = bind(root);
        MethodTrace.exit(14929);
        return binding;
    }

    /**
     * Every child view is required; the first missing one aborts binding.
     */
    public static TitleLayoutBinding bind(View view) {
        MethodTrace.enter(14957);
        // id always holds the last looked-up id so the exception names the view that was missing.
        int id = ViewIds.iconView;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (iconView != null) {
            id = ViewIds.containerLayout;
            LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (containerLayout != null) {
                id = ViewIds.titleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    id = ViewIds.listView;
                    RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if (listView != null) {
                        id = ViewIds.titleBar;
                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                        if (titleBar != null) {
                            // The root view itself must be a LinearLayout or this cast throws.
                            TitleLayoutBinding bindingResult = new TitleLayoutBinding((LinearLayout) view, iconView, containerLayout, titleText, listView, titleBar);
                            MethodTrace.exit(14957);
                            return bindingResult;
                        }
                    }
                }
            }
        }
        // Throws NullPointerException naming the missing resource rather than returning a partial
        // binding.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(14957);
        throw exception;
    }
}
