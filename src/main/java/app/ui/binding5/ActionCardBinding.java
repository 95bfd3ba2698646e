/*
 * Builds a typed holder for an inflated action-card layout: the root plus nine required child
 * views. Callers either use inflateInto, which inflates the card layout and passes the result to
 * bind, or call bind on a view inflated elsewhere. bind looks up each child by id in a fixed
 * order. It returns a fully populated binding, or throws a NullPointerException naming the first
 * id it could not find. Each static method and getRoot wraps its work in a MethodTrace enter and
 * an exit that carry the same number.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ActionCardBinding implements ViewBinding {
    /**
     * When the instance comes from bind, every field is non-null and rootLayout is the view bind
     * was given; the public constructor checks nothing, so direct callers decide what each field
     * holds.
     */
    public final RelativeLayout rootLayout;
    public final Button actionButton;
    public final TextView titleText;
    public final ImageView iconView;
    public final TextView subtitleText;
    public final TextView detailText;
    public final ImageView badgeIcon;
    public final TextView summaryText;
    public final TextView footnoteText;
    public final TextView statusText;

    public ActionCardBinding(RelativeLayout rootLayout, Button actionButton, TextView titleText, ImageView iconView, TextView subtitleText, TextView detailText,
                             ImageView badgeIcon, TextView summaryText, TextView footnoteText, TextView statusText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.badgeIcon = badgeIcon;
        this.summaryText = summaryText;
        this.footnoteText = footnoteText;
        this.statusText = statusText;
    }

    /**
     * Untraced accessor for the root; getRoot delegates here and only adds the trace calls around
     * it.
     */
    public RelativeLayout getLayout() {
        return rootLayout;
    }

    public static ActionCardBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(30089);
        // Inflation always passes false, so parent can supply layout parameters without the view
        // being attached; attaching, if asked for, happens through addView. With attachToRoot true
        // and a null parent, that addView call throws a NullPointerException.
        android.view.View root = inflater.inflate(LayoutIds.actionCard, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a child is missing the inflated view stays attached
        // to parent when the exception propagates.
        ActionCardBinding binding = bind(root);
        MethodTrace.exit(30089);
        return binding;
    }

    public static ActionCardBinding bind(android.view.View root) {
        MethodTrace.enter(30137);
        // id always holds the id currently being looked up, so when a lookup returns null the
        // nested ifs fall through with id still naming the missing view. For example, if the
        // button, title and icon resolve but the subtitle does not, id is actionCardSubtitleText
        // when the error message is built.
        int id = IdRes.actionCardButton;
        Button actionButton = ViewBindings.findChildViewById(root, id);
        if (actionButton != null) {
            id = IdRes.actionCardTitleText;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText != null) {
                id = IdRes.actionCardIcon;
                ImageView iconView = ViewBindings.findChildViewById(root, id);
                if (iconView != null) {
                    id = IdRes.actionCardSubtitleText;
                    TextView subtitleText = ViewBindings.findChildViewById(root, id);
                    if (subtitleText != null) {
                        id = IdRes.actionCardDetailText;
                        TextView detailText = ViewBindings.findChildViewById(root, id);
                        if (detailText != null) {
                            id = IdRes.actionCardBadgeIcon;
                            ImageView badgeIcon = ViewBindings.findChildViewById(root, id);
                            if (badgeIcon != null) {
                                id = IdRes.actionCardSummaryText;
                                TextView summaryText = ViewBindings.findChildViewById(root, id);
                                if (summaryText != null) {
                                    id = IdRes.actionCardFootnoteText;
                                    TextView footnoteText = ViewBindings.findChildViewById(root, id);
                                    if (footnoteText != null) {
                                        id = IdRes.actionCardStatusText;
                                        TextView statusText = ViewBindings.findChildViewById(root, id);
                                        if (statusText != null) {
                                            // This cast throws ClassCastException if root is not a
                                            // RelativeLayout, and that is checked only after all
                                            // nine children were found.
                                            ActionCardBinding binding = new ActionCardBinding((RelativeLayout) root, actionButton, titleText, iconView, subtitleText, detailText, badgeIcon, summaryText, footnoteText, statusText);
                                            MethodTrace.exit(30137);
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
        // getResourceName throws Resources.NotFoundException for an id with no resource name,
        // which would replace the NullPointerException built below.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit is recorded before the throw, so the enter at the top of bind is paired on the
        // missing-view path as well as on success.
        MethodTrace.exit(30137);
        throw exception;
    }

    @Override
    public android.view.View getRoot() {
        MethodTrace.enter(30141);
        RelativeLayout layout = getLayout();
        MethodTrace.exit(30141);
        return layout;
    }

}
