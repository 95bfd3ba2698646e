/*
 * Binds the settings panel layout, which includes a nested text group bound through
 * TextGroupBinding. inflate builds LayoutIds.settings_panel, can add it to a parent, and calls
 * bind. bind first binds the included group, then finds nine more views by id in a fixed chain. It
 * returns a binding when all are present, or throws a NullPointerException naming the first
 * missing id. The group's binding is stored alongside the direct view references, so its views are
 * reached through textGroupBinding rather than through fields of this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class SettingsPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView primaryOptionText;

    @NonNull
    public final TextView secondaryOptionText;

    @NonNull
    public final TextView footerText;

    /**
     * The binding of the included text group, built by TextGroupBinding.bind from the child view
     * with id settings_panel_text_group. It is a binding object, not a view, and its own root is
     * that child.
     */
    @NonNull
    public final TextGroupBinding textGroupBinding;

    /**
     * A Guideline helper view found by id. It is the last lookup in bind, so it is checked only
     * after every other view is found.
     */
    @NonNull
    public final Guideline centerGuideline;

    /**
     * primaryIconSlot and secondaryIconSlot are LinearLayouts. bind looks them up after both
     * option icons.
     */
    @NonNull
    public final LinearLayout primaryIconSlot;

    @NonNull
    public final LinearLayout secondaryIconSlot;

    @NonNull
    public final ImageView primaryOptionIcon;

    @NonNull
    public final ImageView secondaryOptionIcon;

    /**
     * Always inflates with attachToRoot set to false and adds the view by hand, so the returned
     * root is the panel itself. parent is still used for layout parameters. Passing true for
     * attachToParent with a null parent throws NullPointerException from addView.
     */
    @NonNull
    public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(68204);
        View root = inflater.inflate(LayoutIds.settings_panel, parent, false);
        if (attachToParent) {
            // The view is attached before bind runs, so it is already in parent if binding fails.
            parent.addView(root);
        }

        SettingsPanelBinding bindResult = bind(root);
        MethodTrace.exit(68204);
        return bindResult;
    }

    /**
     * The included group comes first, then title, options, slots, footer and guideline, each
     * guarded by the previous null check. id tracks the lookup in progress, so the error below
     * names the first missing one.
     */
    @NonNull
    public static SettingsPanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(68233);
        int id = ResourceIds.settings_panel_text_group;
        // Fetched as a plain View, because TextGroupBinding.bind performs its own cast of this
        // child to ConstraintLayout.
        View child = ViewBindings.findChildViewById(rootView, id);
        if (child != null) {
            // The included layout is bound through its own binding class.
            TextGroupBinding groupBinding = TextGroupBinding.bind(child);
            // TextGroupBinding.bind has already run at this point. A view missing inside the group
            // therefore throws from that call, with one of the group's own ids in the message,
            // before any id of this panel is checked.
            id = ResourceIds.settings_panel_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ResourceIds.settings_panel_primary_option_text;
                TextView primaryOptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (primaryOptionText != null) {
                    id = ResourceIds.settings_panel_primary_option_icon;
                    ImageView primaryOptionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (primaryOptionIcon != null) {
                        id = ResourceIds.settings_panel_secondary_option_text;
                        TextView secondaryOptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (secondaryOptionText != null) {
                            id = ResourceIds.settings_panel_secondary_option_icon;
                            ImageView secondaryOptionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (secondaryOptionIcon != null) {
                                id = ResourceIds.settings_panel_primary_icon_slot;
                                LinearLayout primaryIconSlot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (primaryIconSlot != null) {
                                    id = ResourceIds.settings_panel_secondary_icon_slot;
                                    LinearLayout secondaryIconSlot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (secondaryIconSlot != null) {
                                        id = ResourceIds.settings_panel_footer;
                                        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (footerText != null) {
                                            id = ResourceIds.settings_panel_center_guideline;
                                            Guideline centerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                            if (centerGuideline != null) {
                                                // Arguments follow the constructor's parameter
                                                // order, not the field declaration order. The root
                                                // is cast to ConstraintLayout only here, once every
                                                // lookup has succeeded.
                                                SettingsPanelBinding binding = new SettingsPanelBinding(
                                                        (ConstraintLayout) rootView,
                                                        groupBinding,
                                                        titleText,
                                                        primaryOptionText,
                                                        primaryOptionIcon,
                                                        secondaryOptionText,
                                                        secondaryOptionIcon,
                                                        primaryIconSlot,
                                                        secondaryIconSlot,
                                                        footerText,
                                                        centerGuideline
                                                );
                                                MethodTrace.exit(68233);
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
        // Reached only when a lookup of this panel returned null. Example: if the group and title
        // are found but settings_panel_primary_option_text is missing, the message is the fixed
        // prefix followed by that id's resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(68233);
        throw exception;
    }

    /**
     * Stores the references as given, with no checks. The group binding comes second, right after
     * the root, while its field is declared after the text views.
     */
    public SettingsPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextGroupBinding textGroupBinding,
            @NonNull TextView titleText,
            @NonNull TextView primaryOptionText,
            @NonNull ImageView primaryOptionIcon,
            @NonNull TextView secondaryOptionText,
            @NonNull ImageView secondaryOptionIcon,
            @NonNull LinearLayout primaryIconSlot,
            @NonNull LinearLayout secondaryIconSlot,
            @NonNull TextView footerText,
            @NonNull Guideline centerGuideline) {
        this.rootView = rootView;
        this.textGroupBinding = textGroupBinding;
        this.titleText = titleText;
        this.primaryOptionText = primaryOptionText;
        this.primaryOptionIcon = primaryOptionIcon;
        this.secondaryOptionText = secondaryOptionText;
        this.secondaryOptionIcon = secondaryOptionIcon;
        this.primaryIconSlot = primaryIconSlot;
        this.secondaryIconSlot = secondaryIconSlot;
        this.footerText = footerText;
        this.centerGuideline = centerGuideline;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        // Same object that getRoot returns, kept with its ConstraintLayout type.
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(68235);
        ConstraintLayout rootView = getRootLayout();
        MethodTrace.exit(68235);
        return rootView;
    }
}
