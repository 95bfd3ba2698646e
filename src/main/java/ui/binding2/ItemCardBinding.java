package ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;
import tracelog.MethodTrace;

/**
 * View holder for a card item layout. The root must be a ConstraintLayout that holds the icon,
 * title, arrow and subtitle children.
 */
public final class ItemCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView subtitle;

    public ItemCardBinding(@NonNull ConstraintLayout itemView, @NonNull ImageView icon,  @NonNull TextView title ,
                            @NonNull ImageView arrow , @NonNull TextView subtitle) {
        this.rootLayout = itemView;
        this.icon = icon;
        this.title = title;
        this.arrow = arrow;
        this.subtitle = subtitle;
    }

    public static ItemCardBinding bind(@NonNull View view) {
        MethodTrace.enter(87945);
        int fieldId = ViewIds.itemIcon;
        // Children are looked up in a fixed order. fieldId always holds the id of the last one
        // looked up, which is the one named in the error if it is missing.
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, fieldId);
        if (iconView != null) {
            fieldId = ViewIds.itemTitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(view, fieldId);
            if (titleView != null) {
                fieldId = ViewIds.itemArrow;
                ImageView arrowView = (ImageView) ViewBindings.findChildViewById(view, fieldId);
                if (arrowView != null) {
                    fieldId = ViewIds.itemSubtitle;
                    TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, fieldId);
                    if (subtitleView != null) {
                        // The root is cast without a check; a root view of another type throws
                        // ClassCastException instead of the missing-view error.
                        ItemCardBinding binding = new ItemCardBinding((ConstraintLayout) view, iconView, titleView, arrowView, subtitleView);
                        MethodTrace.exit(87945);
                        return binding;
                    }
                }
            }
        }

        // Reached only when a required child is missing. Throws a NullPointerException whose
        // message gives the resource name of the first missing id.
        String name = view.getResources().getResourceName(fieldId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(name));
        MethodTrace.exit(87945);
        throw exception;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(87946);
        ConstraintLayout layout = this.getRootLayout();
        MethodTrace.exit(87946);
        return layout;
    }
}
