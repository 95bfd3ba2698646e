/*
 * Maps an already inflated view onto typed references for its divider, icons, title, separator and
 * subtitle. bind is the only way in, so the caller inflates the layout itself and passes its root.
 * bind checks six child IDs in a fixed order and throws for the first one that is absent. getRoot
 * and bind each record MethodTrace enter and exit calls with matching numbers.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class ItemInfoBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final View dividerView;
    public final ImageView iconView;
    /**
     * bind sets this from the root view itself, so contentLayout and rootView are one and the same
     * ConstraintLayout.
     */
    public final ConstraintLayout contentLayout;
    public final ImageView badgeIcon;
    public final TextView titleText;
    public final View separatorView;
    public final TextView subtitleText;

    public ItemInfoBinding(ConstraintLayout rootView,
                            View dividerView,
                            ImageView iconView,
                            ConstraintLayout contentLayout,
                            ImageView badgeIcon,
                            TextView titleText,
                            View separatorView,
                            TextView subtitleText) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.badgeIcon = badgeIcon;
        this.titleText = titleText;
        this.separatorView = separatorView;
        this.subtitleText = subtitleText;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(69194);
        View root = getRootLayout();
        MethodTrace.exit(69194);
        return root;
    }

    public static ItemInfoBinding bind(View rootView) {
        MethodTrace.enter(69191);
        // As each lookup succeeds, id moves to the next one, so on failure it still holds the ID
        // that came back null. For example, a missing item_info_title leaves id at
        // item_info_title, and the separator and subtitle lookups are skipped.
        int id = ResourceIds.item_info_divider;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView != null) {
            id = ResourceIds.item_info_icon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView != null) {
                id = ResourceIds.item_info_badge;
                ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
                if (badgeIcon != null) {
                    id = ResourceIds.item_info_title;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = ResourceIds.item_info_separator;
                        View separatorView = ViewBindings.findChildViewById(rootView, id);
                        if (separatorView != null) {
                            id = ResourceIds.item_info_subtitle;
                            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                // Both ConstraintLayout casts apply to the same root. If the root
                                // is another type, the first cast throws ClassCastException rather
                                // than the missing-view error.
                                ItemInfoBinding binding = new ItemInfoBinding(
                                        (ConstraintLayout) rootView,
                                        dividerView,
                                        iconView,
                                        (ConstraintLayout) rootView,
                                        badgeIcon,
                                        titleText,
                                        separatorView,
                                        subtitleText);
                                MethodTrace.exit(69191);
                                return binding;
                            }
                        }
                    }
                }
            }
        }
        // Builds the failure message from the resource name of id. The trace exit is recorded
        // before the throw, keeping enter and exit paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(69191);
        throw exception;
    }
}
