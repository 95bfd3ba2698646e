/*
 * Binds the settings_panel layout: a LinearLayout root holding a FrameLayout container and three
 * SettingItemView rows. inflate builds the layout detached, attaches it to parent on request, and
 * passes its root to bind. bind looks up the container and then the three items in order, and
 * constructs a SettingsPanelBinding only once all four are found. The first absent view ends the
 * search with a NullPointerException that names its resource.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingsPanelBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final SettingItemView firstItem;

    @NonNull
    public final SettingItemView secondItem;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SettingItemView thirdItem;

    /**
     * Takes the root, then the four views in bind's lookup order.
     */
    public SettingsPanelBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final FrameLayout container,
            @NonNull final SettingItemView firstItem,
            @NonNull final SettingItemView secondItem,
            @NonNull final SettingItemView thirdItem
    ) {
        this.rootView = rootView;
        this.container = container;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
    }

    @NonNull
    public static SettingsPanelBinding bind(@NonNull final View rootView) {
        // enter and exit share one number across all five exits of this method: one return and
        // four throws.
        MethodTrace.enter(86485);
        final int viewId = ViewIds.settings_panel_container;
        final FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (container != null) {
            final int viewId2 = ViewIds.settings_panel_first_item;
            // Found views are cast to SettingItemView. Another view type under the same ID causes
            // ClassCastException instead of the missing-view error.
            final SettingItemView firstItem = (SettingItemView) ViewBindings.findChildViewById(rootView, viewId2);
            if (firstItem != null) {
                final int viewId3 = ViewIds.settings_panel_second_item;
                final SettingItemView secondItem = (SettingItemView) ViewBindings.findChildViewById(rootView, viewId3);
                if (secondItem != null) {
                    final int viewId4 = ViewIds.settings_panel_third_item;
                    final SettingItemView thirdItem = (SettingItemView) ViewBindings.findChildViewById(rootView, viewId4);
                    if (thirdItem != null) {
                        // The LinearLayout cast on the root is the last check. A root of another
                        // type fails here, after every lookup has passed.
                        final SettingsPanelBinding result = new SettingsPanelBinding((LinearLayout) rootView, container, firstItem, secondItem, thirdItem);
                        MethodTrace.exit(86485);
                        return result;
                    }
                    // Reports settings_panel_third_item, the last lookup. The message is "Missing
                    // required view with ID: " plus a name of the form package:id/entry.
                    final String missingId = rootView.getResources().getResourceName(viewId4);
                    final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
                    MethodTrace.exit(86485);
                    throw exception;
                }
                final String missingId2 = rootView.getResources().getResourceName(viewId3);
                final NullPointerException exception2 = new NullPointerException("Missing required view with ID: ".concat(missingId2));
                MethodTrace.exit(86485);
                throw exception2;
            }
            final String missingId3 = rootView.getResources().getResourceName(viewId2);
            final NullPointerException exception3 = new NullPointerException("Missing required view with ID: ".concat(missingId3));
            MethodTrace.exit(86485);
            throw exception3;
        }
        // Reports the container. When it is absent, no item is looked up.
        final String missingId4 = rootView.getResources().getResourceName(viewId);
        final NullPointerException exception4 = new NullPointerException("Missing required view with ID: ".concat(missingId4));
        MethodTrace.exit(86485);
        throw exception4;
    }

    @NonNull
    public static SettingsPanelBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        MethodTrace.enter(86482);
        // Passing false keeps the returned view as the panel root rather than parent. parent still
        // supplies its layout parameters.
        final View view = inflater.inflate(LayoutIds.settings_panel, parent, false);
        // A true attachToParent needs a non-null parent. The attach happens before bind, so the
        // view stays attached if binding fails.
        if (attachToParent) {
            parent.addView(view);
        }
        final SettingsPanelBinding result = bind(view);
        MethodTrace.exit(86482);
        return result;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Returns the same LinearLayout as getRootView, typed as View.
     */
    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(86487);
        final LinearLayout result = getRootView();
        MethodTrace.exit(86487);
        return result;
    }
}
