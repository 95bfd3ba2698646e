/*
 * Binds a LinearLayout root holding two required SettingItemView children. There is no inflate
 * method, so callers must pass an already inflated view to bind. bind looks up the first item and
 * then the second, throws naming whichever it fails on first, and otherwise returns a binding
 * whose getRoot is the given view.
 */
package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

/**
 * 双条目设置布局绑定。
 */
public final class TwoSettingItemBinding implements ViewBinding {

    /**
     * The view given to bind, cast only after both lookups succeed.
     */
    public final LinearLayout rootLayout;
    public final SettingItemView firstItem;
    public final SettingItemView secondItem;

    public TwoSettingItemBinding(LinearLayout rootLayout, SettingItemView firstItem, SettingItemView secondItem) {
        this.rootLayout = rootLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(86854);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(86854);
        return rootLayout;
    }

    public static TwoSettingItemBinding bind(View rootView) {
        MethodTrace.enter(86852);
        int id = ViewIds.twoSettingFirstItem;
        SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
        if (firstItem != null) {
            id = ViewIds.twoSettingSecondItem;
            SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem != null) {
                TwoSettingItemBinding binding = new TwoSettingItemBinding((LinearLayout) rootView, firstItem, secondItem);
                MethodTrace.exit(86852);
                return binding;
            }
        }

        // If firstItem is missing, secondItem is never looked up, and id still names the first
        // item.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(86852);
        throw exception;
    }
}
