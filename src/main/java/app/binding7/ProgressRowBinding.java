package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import tracelog.MethodTrace;
import app.cloudservice.LayoutIds;
import app.cloudservice.ViewIds;

import com.jaltatia.uifoundation.button.ProgressButton;

/**
 * Holds the views of the progress row layout, each found once by id so callers never search the
 * tree again. Every field is non-null once built, because bind throws instead of building a
 * partial binding.
 */
public final class ProgressRowBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    public final ConstraintLayout contentLayout;

    @androidx.annotation.NonNull
    public final TextView hintView;

    @androidx.annotation.NonNull
    public final ImageView iconView;

    @androidx.annotation.NonNull
    public final TextView labelView;

    @androidx.annotation.NonNull
    public final ProgressButton progressButton;

    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final RelativeLayout rowProgressContainer;

    @androidx.annotation.NonNull
    public final TextView statusView;

    @androidx.annotation.NonNull
    public final TextView subtitleView;

    @androidx.annotation.NonNull
    public final TextView titleView;

    @androidx.annotation.NonNull
    public final TextView valueView;

    /**
     * The argument order differs from the field order; bind passes views in exactly this order, so
     * reordering parameters here silently swaps which view lands in which field.
     */
    public ProgressRowBinding(@androidx.annotation.NonNull ConstraintLayout constraintLayout, @androidx.annotation.NonNull ProgressButton progressButton, @androidx.annotation.NonNull TextView textView, @androidx.annotation.NonNull TextView textView2, @androidx.annotation.NonNull ConstraintLayout constraintLayout2, @androidx.annotation.NonNull TextView textView3, @androidx.annotation.NonNull ImageView imageView, @androidx.annotation.NonNull TextView textView4, @androidx.annotation.NonNull TextView textView5, @androidx.annotation.NonNull TextView textView6, @androidx.annotation.NonNull RelativeLayout relativeLayout) {
        this.rootView = constraintLayout;
        this.progressButton = progressButton;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.contentLayout = constraintLayout2;
        this.valueView = textView3;
        this.iconView = imageView;
        this.labelView = textView4;
        this.statusView = textView5;
        this.hintView = textView6;
        this.rowProgressContainer = relativeLayout;
    }

    @androidx.annotation.NonNull
    public static ProgressRowBinding bind(@androidx.annotation.NonNull View view) {
        MethodTrace.enter(61607);
        // The id variable is reassigned before every lookup so that, on failure, it still holds
        // the id of the view that was not found and the error message can name it.
        int id = ViewIds.progressRowButton;
        ProgressButton progressButton = (ProgressButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (progressButton != null) {
            id = ViewIds.progressRowTitle;
            TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = ViewIds.progressRowSubtitle;
                TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = ViewIds.progressRowContent;
                    ConstraintLayout constraintLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (constraintLayout != null) {
                        id = ViewIds.progressRowValue;
                        TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            id = ViewIds.progressRowIcon;
                            ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (imageView != null) {
                                id = ViewIds.progressRowLabel;
                                TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (textView4 != null) {
                                    id = ViewIds.progressRowStatus;
                                    TextView textView5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (textView5 != null) {
                                        id = ViewIds.progressRowHint;
                                        TextView textView6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                        if (textView6 != null) {
                                            id = ViewIds.progressRowContainer;
                                            RelativeLayout relativeLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                            if (relativeLayout != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null, which is what lets every field be marked
                                                // non-null.
                                                ProgressRowBinding progressRowBinding = new ProgressRowBinding((ConstraintLayout) view, progressButton, textView, textView2, constraintLayout, textView3, imageView, textView4, textView5, textView6, relativeLayout);
                                                MethodTrace.exit(61607);
                                                return progressRowBinding;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any missing child falls through to here; the message carries the resource name of the
        // last id tried, for example the row title's name if the button was found but the title
        // was not.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The trace is closed before throwing so enter and exit stay paired even on the failure
        // path.
        MethodTrace.exit(61607);
        throw nullPointerException;
    }

    @androidx.annotation.NonNull
    public static ProgressRowBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(61582);
        View inflate = layoutInflater.inflate(LayoutIds.progressRow, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Binding happens after the optional addView, so a missing child still throws even though
        // the view has already been added to the parent.
        ProgressRowBinding progressRowBindingBind = bind(inflate);
        MethodTrace.exit(61582);
        return progressRowBindingBind;
    }

    @androidx.annotation.NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        MethodTrace.enter(61610);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(61610);
        return rootLayout;
    }
}
