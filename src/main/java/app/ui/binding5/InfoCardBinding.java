/*
 * Gives typed access to a ConstraintLayout card holding a button, four text views, two image views
 * and a nested layout bound through InfoItemBinding. inflate builds the tree from
 * LayoutIds.infoCard, optionally adds it to a parent, and hands it to bind. bind looks up the
 * eight children in declaration order, stops at the first absent one and throws a
 * NullPointerException with its resource name. The included layout is found as a plain View and
 * turned into its own binding before the lookups go on, so includedLayout holds a nested binding
 * rather than a view.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class InfoCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView extraText;
    @NonNull
    public final InfoItemBinding includedLayout;
    @NonNull
    public final ImageView iconLeft;
    @NonNull
    public final ImageView iconRight;

    public InfoCardBinding(@NonNull ConstraintLayout rootView,
                             @NonNull Button actionButton,
                             @NonNull TextView labelText,
                             @NonNull TextView valueText,
                             @NonNull TextView noteText,
                             @NonNull TextView extraText,
                             @NonNull InfoItemBinding includedLayout,
                             @NonNull ImageView iconLeft,
                             @NonNull ImageView iconRight) {
        this.rootLayout = rootView;
        this.actionButton = actionButton;
        this.labelText = labelText;
        this.valueText = valueText;
        this.noteText = noteText;
        this.extraText = extraText;
        this.includedLayout = includedLayout;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(30316);
        ConstraintLayout r = getRootLayout();
        MethodTrace.exit(30316);
        return r;
    }

    @NonNull
    public static InfoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(30259);
        // attachToRoot stays false, so parent only supplies layout params and the manual addView
        // below is the sole attach.
        View root = inflater.inflate(LayoutIds.infoCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        InfoCardBinding r = bind(root);
        MethodTrace.exit(30259);
        return r;
    }

    @NonNull
    public static InfoCardBinding bind(@NonNull View rootView) {
        MethodTrace.enter(30311);
        int missingId;
        // Each absent view breaks out with its id; reaching the end of the block means all eight
        // child fields are set.
        missing: {
            Button actionButton;
            TextView labelText;
            TextView valueText;
            TextView noteText;
            TextView extraText;
            View included;
            InfoItemBinding includedLayout;
            ImageView iconLeft;
            ImageView iconRight;
            actionButton = (Button) ViewBindings.findChildViewById(rootView, IdRes.infoCardActionButton);
            if (actionButton == null) {
                missingId = IdRes.infoCardActionButton;
                break missing;
            }

            labelText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.infoCardLabelText);
            if (labelText == null) {
                missingId = IdRes.infoCardLabelText;
                break missing;
            }

            valueText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.infoCardValueText);
            if (valueText == null) {
                missingId = IdRes.infoCardValueText;
                break missing;
            }

            noteText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.infoCardNoteText);
            if (noteText == null) {
                missingId = IdRes.infoCardNoteText;
                break missing;
            }

            extraText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.infoCardExtraText);
            if (extraText == null) {
                missingId = IdRes.infoCardExtraText;
                break missing;
            }

            // Looked up untyped, because the view found is handed to InfoItemBinding.bind instead
            // of being cast to a widget type.
            included = ViewBindings.findChildViewById(rootView, IdRes.infoCardIncludedLayout);
            if (included == null) {
                missingId = IdRes.infoCardIncludedLayout;
                break missing;
            }
            // Runs before the icon lookups, so any exception it raises leaves this method before
            // either icon is checked. If the include itself is absent, the include id is reported
            // even when the icons are missing too.
            includedLayout = InfoItemBinding.bind(included);

            iconLeft = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.infoCardIconLeft);
            if (iconLeft == null) {
                missingId = IdRes.infoCardIconLeft;
                break missing;
            }

            iconRight = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.infoCardIconRight);
            if (iconRight == null) {
                missingId = IdRes.infoCardIconRight;
                break missing;
            }

            // The root is cast to ConstraintLayout, so any other root type throws
            // ClassCastException here.
            InfoCardBinding r = new InfoCardBinding((ConstraintLayout) rootView,
                    actionButton,
                    labelText,
                    valueText,
                    noteText,
                    extraText,
                    includedLayout,
                    iconLeft,
                    iconRight);
            MethodTrace.exit(30311);
            return r;
        }
        // For example, if only infoCardNoteText is absent, the three earlier lookups pass,
        // missingId becomes that id, and the message ends with its package:type/entry name.
        String missingName = rootView.getResources().getResourceName(missingId);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingName));
        MethodTrace.exit(30311);
        throw npe;
    }
}
