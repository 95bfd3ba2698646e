/*
 * Holds the root LinearLayout of an inflated preset_list_panel tree together with fourteen child
 * views found by id: header, content and footer panels, a grid, and several text and image views.
 * Each inflate overload builds the tree and delegates to bind, and bind can also wrap a tree
 * inflated elsewhere. Every field is final and non-null after construction, because bind either
 * finds all fourteen views or throws before it calls the constructor.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the preset_list_panel layout. The device preview's preset panel: the calibration tip with its action and close icons, the close-panel icon, the hint text, the add and select controls, the preset grid, the empty state and the rename/delete bar of select mode. */
public final class ListPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout headerPanel;
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final GridView gridView;
    @NonNull
    public final LinearLayout footerPanel;
    @NonNull
    public final LinearLayout contentPanel;
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final TextView valueText;
    /**
     * The argument order must match the call in bind. Several parameters share a type, such as the
     * TextView and ImageView slots, so two of them swapped in the call would still compile and
     * would bind the wrong views.
     */
    private ListPanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerPanel, @NonNull TextView actionButton, @NonNull ImageView leftIcon, @NonNull ImageView badgeIcon, @NonNull TextView detailText, @NonNull ImageView iconView, @NonNull TextView subtitleText, @NonNull ImageView arrowIcon, @NonNull TextView nameText, @NonNull GridView gridView, @NonNull LinearLayout footerPanel, @NonNull LinearLayout contentPanel, @NonNull TextView badgeText, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.headerPanel = headerPanel;
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.badgeIcon = badgeIcon;
        this.detailText = detailText;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.arrowIcon = arrowIcon;
        this.nameText = nameText;
        this.gridView = gridView;
        this.footerPanel = footerPanel;
        this.contentPanel = contentPanel;
        this.badgeText = badgeText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root carries no layout params from a
     * container.
     */
    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since it is dereferenced for addView.
     * The layout is always inflated detached and then added by hand, which keeps bind working on
     * the same root in both cases.
     */
    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.preset_list_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are looked up one at a time in a fixed order, and id is reassigned before each lookup.
     * When a lookup returns null, the labeled break carries the current id to the error path. So
     * if both leftIcon and gridView are missing, only leftIcon is reported.
     */
    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // headerPanel is read from the presetHeaderPanel id. arrowIcon, gridView and
            // footerPanel likewise use preset-prefixed ids, so a failure message names the id, not
            // the field.
            id = R.id.presetHeaderPanel;
            LinearLayout headerPanel = ViewBindings.findChildViewById(rootView, id);
            if (headerPanel == null) {
                break missingId;
            }

            id = R.id.actionButton;
            TextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.badgeIcon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // iconView and valueText use ids that the wave bar panel binding also looks up.
            // findChildViewById searches only below the given root, so the same id in another
            // inflated tree does not interfere.
            id = R.id.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.presetArrowIcon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.presetGridView;
            GridView gridView = ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = R.id.presetFooterPanel;
            LinearLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
            if (footerPanel == null) {
                break missingId;
            }

            id = R.id.contentPanel;
            LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
            if (contentPanel == null) {
                break missingId;
            }

            id = R.id.badgeText;
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            id = R.id.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only after all fourteen views are found; a root of
            // another type throws ClassCastException rather than the missing-view error.
            return new ListPanelBinding((LinearLayout) rootView, headerPanel, actionButton, leftIcon, badgeIcon, detailText, iconView, subtitleText, arrowIcon, nameText, gridView, footerPanel, contentPanel, badgeText, valueText);
        }
        // getResourceName turns the int id into its full package:type/name form. The failure
        // surfaces as a NullPointerException, so callers that handle a missing view must catch
        // that type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
