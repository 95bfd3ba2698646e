package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res2.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

/**
 * Binds the detail panel, where all nine child views are required.
 */
public final class DetailPanelBinding implements androidx.viewbinding.ViewBinding {

    public final ConstraintLayout rootView;

    public final LinearLayout layout;

    public final TextView nameText;

    public final ImageView avatarImage;

    public final TextView statusText;

    public final TextView detailText;

    public final TextView valueText;

    public final TextView labelText;

    public final TextView noteText;

    public final ImageView arrowImage;

    public DetailPanelBinding(ConstraintLayout rootView, LinearLayout layout,
        TextView nameText, ImageView avatarImage,
        TextView statusText, TextView detailText, TextView valueText,
        TextView labelText, TextView noteText, ImageView arrowImage) {
        this.rootView = rootView;
        this.layout = layout;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.statusText = statusText;
        this.detailText = detailText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.noteText = noteText;
        this.arrowImage = arrowImage;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(13320);
        ConstraintLayout rootLayout = this.getRootLayout();
        MethodTrace.exit(13320);
        return rootLayout;
    }

    public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(13298);
        View root = inflater.inflate(LayoutIds.detailPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        DetailPanelBinding binding = bind(root);
        MethodTrace.exit(13298);
        return binding;
    }

    /**
     * Nine lookups run in field order, with id updated before each one. Dropping a view from the
     * layout makes binding fail at that view, and no partial binding is returned.
     */
    public static DetailPanelBinding bind(View view) {
        MethodTrace.enter(13317);
        int id = ViewIds2.detailPanelLayout;
        LinearLayout layout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (layout != null) {
            id = ViewIds2.detailPanelName;
            TextView nameText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (nameText != null) {
                id = ViewIds2.detailPanelAvatar;
                ImageView avatarImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (avatarImage != null) {
                    id = ViewIds2.detailPanelStatus;
                    TextView statusText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (statusText != null) {
                        id = ViewIds2.detailPanelDetail;
                        TextView detailText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (detailText != null) {
                            id = ViewIds2.detailPanelValue;
                            TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (valueText != null) {
                                id = ViewIds2.detailPanelLabel;
                                TextView labelText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (labelText != null) {
                                    id = ViewIds2.detailPanelNote;
                                    TextView noteText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (noteText != null) {
                                        id = ViewIds2.detailPanelArrow;
                                        ImageView arrowImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                        if (arrowImage != null) {
                                            // Root is cast to ConstraintLayout only after every
                                            // child was found, so a wrong root type surfaces after
                                            // the ID checks.
                                            DetailPanelBinding binding = new DetailPanelBinding((ConstraintLayout) view, layout, nameText, avatarImage, statusText,
                                                detailText, valueText, labelText, noteText, arrowImage);
                                            MethodTrace.exit(13317);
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
        // The resource name of the last attempted ID goes into the message, which is the first
        // missing view.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(13317);
        throw e;
    }
}
