package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.motor.LayoutIds;
import app.motor.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the views of the progress layout, bound once; every field is final and non-null after
 * construction.
 */
public final class ProgressLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView typeText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final LinearLayout infoRow;

    /**
     * Most parameters are TextView, so the argument order in bind() must match this list exactly
     * or text views get silently swapped.
     */
    public ProgressLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText,
                                 @NonNull TextView valueText, @NonNull TextView typeText,
                                 @NonNull ProgressBar progressBar, @NonNull TextView timeText,
                                 @NonNull TextView dateText, @NonNull LinearLayout infoRow,
                                 @NonNull TextView hintText, @NonNull TextView descText,
                                 @NonNull ImageView iconView) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.valueText = valueText;
        this.progressBar = progressBar;
        this.dateText = dateText;
        this.hintText = hintText;
        this.typeText = typeText;
        this.descText = descText;
        this.iconView = iconView;
        this.timeText = timeText;
        this.infoRow = infoRow;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(8824);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(8824);
        return linearLayout;
    }

    @NonNull
    public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(8782);
        // Null parent with attachToParent false; the only combination where no parent is needed.
        ProgressLayoutBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(8782);
        return inflate;
    }

    @NonNull
    public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        MethodTrace.enter(8787);
        // Inflates detached and attaches separately, so a null parent is fine unless
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.progressLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ProgressLayoutBinding bind = bind(root);
        MethodTrace.exit(8787);
        return bind;
    }

    @NonNull
    public static ProgressLayoutBinding bind(@NonNull View root) {
        // Lookups stop at the first null; id then holds that view's id for the message.
        MethodTrace.enter(8822);
        int id = ViewIds.progressNameText;
        TextView nameText = (TextView) ViewBindings.findChildViewById(root, id);
        if (nameText != null) {
            id = ViewIds.progressValueText;
            TextView valueText = (TextView) ViewBindings.findChildViewById(root, id);
            if (valueText != null) {
                id = ViewIds.progressTypeText;
                TextView typeText = (TextView) ViewBindings.findChildViewById(root, id);
                if (typeText != null) {
                    id = ViewIds.progressBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, id);
                    if (progressBar != null) {
                        id = ViewIds.progressTimeText;
                        TextView timeText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (timeText != null) {
                            id = ViewIds.progressDateText;
                            TextView dateText = (TextView) ViewBindings.findChildViewById(root, id);
                            if (dateText != null) {
                                id = ViewIds.progressInfoRow;
                                LinearLayout infoRow = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                if (infoRow != null) {
                                    id = ViewIds.progressHintText;
                                    TextView hintText = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (hintText != null) {
                                        id = ViewIds.progressDescText;
                                        TextView descText = (TextView) ViewBindings.findChildViewById(root, id);
                                        if (descText != null) {
                                            id = ViewIds.progressIcon;
                                            ImageView iconView = (ImageView) ViewBindings.findChildViewById(root, id);
                                            if (iconView != null) {
                                                // Root must be a LinearLayout or the cast throws
                                                // ClassCastException.
                                                ProgressLayoutBinding binding = new ProgressLayoutBinding(
                                                        (LinearLayout) root, nameText, valueText, typeText,
                                                        progressBar, timeText, dateText, infoRow, hintText,
                                                        descText, iconView);
                                                MethodTrace.exit(8822);
                                                return binding;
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
        // Reached only after a failed lookup; the message carries the resource name of the missing
        // view's id.
        NullPointerException missingId = new NullPointerException("Missing required view with ID: ".concat(
                root.getResources().getResourceName(id)));
        MethodTrace.exit(8822);
        throw missingId;
    }
}
