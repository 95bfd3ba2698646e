/*
 * Binds a compact row layout to typed fields. inflate expands the layout and hands its root to
 * bind, which looks up the first text, the icon and the second text by id, in that order, and
 * stores them with the root cast to ConstraintLayout. A binding only holds these references, and
 * getRoot exposes the root to ViewBinding callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

/**
 * View binding for a compact row with two texts and an icon, rooted at a
 * {@link ConstraintLayout}.
 */
public final class CompactRowBinding implements ViewBinding {
    /**
     * Always the view that bind received, not one found by id; bind casts it, so a root of any
     * other class fails there with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView secondText;

    public CompactRowBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView firstText, @NonNull ImageView icon,
            @NonNull TextView secondText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.icon = icon;
        this.secondText = secondText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Each enter is paired with an exit carrying the same number before the method returns.
        MethodTrace.enter(70946);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(70946);
        return result;
    }

    @NonNull
    public static CompactRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(70937);
        // attachToRoot is false, so LayoutInflater only uses parent to build layout params for the
        // root. If attachToParent is set, the addView below does the attaching.
        View root = inflater.inflate(LayoutIds.compactRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        CompactRowBinding result = bind(root);
        MethodTrace.exit(70937);
        return result;
    }

    @NonNull
    public static CompactRowBinding bind(@NonNull View rootView) {
        MethodTrace.enter(70944);
        // Holds the id of the lookup in progress, so after a break it names the first view not
        // found. For example, if only the icon is absent, id still equals compactRowIcon when the
        // block is left.
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            id = ResourceIds.compactRowFirstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.compactRowIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds.compactRowSecondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            CompactRowBinding result = new CompactRowBinding((ConstraintLayout) rootView,
                    firstText, icon, secondText);
            MethodTrace.exit(70944);
            return result;
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // An id unknown to these resources makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(70944);
        throw exception;
    }
}
