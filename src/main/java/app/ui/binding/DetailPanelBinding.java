/*
 * Holds typed references to the views of the detail panel layout, so callers can use them without
 * repeated lookups. inflate builds the layout from LayoutIds.detail_panel, can add it to a parent,
 * and passes the root to bind. bind looks up twenty-three child views by id, one after another,
 * and builds the binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first missing id. Every field is final and set once in the
 * constructor, so the references never change after creation. inflate, bind and getRoot each wrap
 * their body in a MethodTrace enter and exit pair with one shared number.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import com.jaltatia.uifoundation.imageview.ScaledImageView;

public final class DetailPanelBinding implements ViewBinding {
    /**
     * The view passed to bind, kept as a ConstraintLayout. bind casts it only after every child
     * lookup succeeds, so a root of another type fails with ClassCastException at construction
     * rather than with a missing-view message.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * iconPrimary through iconDenaryTertiary are twelve ImageViews. bind looks them up in a
     * different order from this declaration order, mixed in with the text and layout lookups.
     */
    @NonNull
    public final ImageView iconPrimary;

    @NonNull
    public final ImageView iconSecondary;

    @NonNull
    public final ImageView iconTertiary;

    @NonNull
    public final ImageView iconQuaternary;

    @NonNull
    public final ImageView iconQuinary;

    @NonNull
    public final ImageView iconSenary;

    @NonNull
    public final ImageView iconSeptenary;

    @NonNull
    public final ImageView iconOctonary;

    @NonNull
    public final ImageView iconNonary;

    @NonNull
    public final ImageView iconDenary;

    @NonNull
    public final ImageView iconDenarySecondary;

    @NonNull
    public final ImageView iconDenaryTertiary;

    @NonNull
    public final TextView labelText;

    /**
     * A nested ConstraintLayout found under the root by its own id, unlike rootView, which is the
     * view handed to bind.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Looked up last in bind, so a layout missing only this view fails after the other twenty-two
     * lookups have all succeeded.
     */
    @NonNull
    public final FrameLayout footerFrame;

    @NonNull
    public final TextView valueText;

    /**
     * Typed as ScaledImageView rather than plain ImageView. If the view with that id is of another
     * type, the cast in bind throws ClassCastException.
     */
    @NonNull
    public final ScaledImageView itemIcon;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView infoTextOne;

    @NonNull
    public final TextView infoTextTwo;

    /**
     * Kept as a plain View, so bind applies no cast to it and accepts any view type that carries
     * that id.
     */
    @NonNull
    public final View dividerView;

    /**
     * The layout is always inflated with attachToRoot set to false and then added by hand, so the
     * returned root is the inflated view itself and never the parent. parent is still passed to
     * the inflater so it can supply the root's layout parameters. When attachToParent is true,
     * parent must be non-null, or the addView call throws NullPointerException.
     */
    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(68123);
        View root = inflater.inflate(LayoutIds.detail_panel, parent, false);
        if (attachToParent) {
            // The view is added before bind runs. If bind then throws, the view has already been
            // placed in parent.
            parent.addView(root);
        }

        // bind does all the view lookups, and a missing child surfaces from inflate as bind's
        // NullPointerException.
        DetailPanelBinding bindResult = bind(root);
        MethodTrace.exit(68123);
        return bindResult;
    }

    /**
     * Works on an already inflated view tree, such as the one inflate produces. Before each
     * search, the view's id is stored in id, and each null check guards the next lookup. The chain
     * therefore stops at the first missing view and falls through to the error code below, with id
     * still holding that view's id.
     */
    @NonNull
    public static DetailPanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(68178);
        // The lookup order here, not the field order, decides which missing id is reported. For
        // example, if both detail_panel_label and detail_panel_footer are absent, the chain stops
        // at the label lookup and the message names only the label.
        int id = ResourceIds.detail_panel_title;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ResourceIds.detail_panel_subtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ResourceIds.detail_panel_icon_primary;
                ImageView iconPrimary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (iconPrimary != null) {
                    id = ResourceIds.detail_panel_icon_secondary;
                    ImageView iconSecondary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconSecondary != null) {
                        id = ResourceIds.detail_panel_icon_tertiary;
                        ImageView iconTertiary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (iconTertiary != null) {
                            id = ResourceIds.detail_panel_icon_quaternary;
                            ImageView iconQuaternary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (iconQuaternary != null) {
                                id = ResourceIds.detail_panel_icon_quinary;
                                ImageView iconQuinary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (iconQuinary != null) {
                                    id = ResourceIds.detail_panel_label;
                                    TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (labelText != null) {
                                        id = ResourceIds.detail_panel_item_icon;
                                        // The cast runs before the null check. A null result casts
                                        // without error and reaches the missing-view path, but a
                                        // view of another type throws ClassCastException here.
                                        ScaledImageView itemIcon = (ScaledImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (itemIcon != null) {
                                            id = ResourceIds.detail_panel_icon_senary;
                                            ImageView iconSenary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (iconSenary != null) {
                                                id = ResourceIds.detail_panel_value;
                                                TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (valueText != null) {
                                                    id = ResourceIds.detail_panel_icon_septenary;
                                                    ImageView iconSeptenary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (iconSeptenary != null) {
                                                        id = ResourceIds.detail_panel_divider;
                                                        // No cast is applied, matching the View-typed field.
                                                        View dividerView = ViewBindings.findChildViewById(rootView, id);
                                                        if (dividerView != null) {
                                                            id = ResourceIds.detail_panel_icon_octonary;
                                                            ImageView iconOctonary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (iconOctonary != null) {
                                                                id = ResourceIds.detail_panel_icon_nonary;
                                                                ImageView iconNonary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (iconNonary != null) {
                                                                    id = ResourceIds.detail_panel_icon_denary;
                                                                    ImageView iconDenary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (iconDenary != null) {
                                                                        id = ResourceIds.detail_panel_icon_denary_secondary;
                                                                        ImageView iconDenarySecondary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (iconDenarySecondary != null) {
                                                                            id = ResourceIds.detail_panel_content;
                                                                            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (contentLayout != null) {
                                                                                id = ResourceIds.detail_panel_caption;
                                                                                TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (captionText != null) {
                                                                                    id = ResourceIds.detail_panel_icon_denary_tertiary;
                                                                                    ImageView iconDenaryTertiary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (iconDenaryTertiary != null) {
                                                                                        id = ResourceIds.detail_panel_info_one;
                                                                                        TextView infoTextOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (infoTextOne != null) {
                                                                                            id = ResourceIds.detail_panel_info_two;
                                                                                            TextView infoTextTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (infoTextTwo != null) {
                                                                                                id = ResourceIds.detail_panel_footer;
                                                                                                FrameLayout footerFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (footerFrame != null) {
                                                                                                    // Arguments follow the constructor's parameter
                                                                                                    // order, which differs from both the lookup order
                                                                                                    // and the field order. Swapping two views of the
                                                                                                    // same type, such as two ImageViews, would still
                                                                                                    // compile, so each position must be matched by name.
                                                                                                    // The root is cast to ConstraintLayout only at this
                                                                                                    // point, after all children have been found.
                                                                                                    DetailPanelBinding binding = new DetailPanelBinding(
                                                                                                            (ConstraintLayout) rootView,
                                                                                                            titleText,
                                                                                                            subtitleText,
                                                                                                            iconPrimary,
                                                                                                            iconSecondary,
                                                                                                            iconTertiary,
                                                                                                            iconQuaternary,
                                                                                                            iconQuinary,
                                                                                                            labelText,
                                                                                                            itemIcon,
                                                                                                            iconSenary,
                                                                                                            valueText,
                                                                                                            iconSeptenary,
                                                                                                            dividerView,
                                                                                                            iconOctonary,
                                                                                                            iconNonary,
                                                                                                            iconDenary,
                                                                                                            iconDenarySecondary,
                                                                                                            contentLayout,
                                                                                                            captionText,
                                                                                                            iconDenaryTertiary,
                                                                                                            infoTextOne,
                                                                                                            infoTextTwo,
                                                                                                            footerFrame
                                                                                                    );
                                                                                                    // The trace exit is recorded before returning,
                                                                                                    // pairing with the enter at the top of bind.
                                                                                                    MethodTrace.exit(68178);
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
                }
            }
        }
        // Reached only when some lookup returned null, because the success path returns from the
        // innermost block. id is the id of that first missing view. Example: if detail_panel_title
        // exists but detail_panel_subtitle does not, id is detail_panel_subtitle and the message
        // is the fixed prefix followed by that id's full resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The exit trace is recorded before throwing, so enter and exit stay paired on the failure
        // path as well.
        MethodTrace.exit(68178);
        throw exception;
    }

    public DetailPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull ImageView iconPrimary,
            @NonNull ImageView iconSecondary,
            @NonNull ImageView iconTertiary,
            @NonNull ImageView iconQuaternary,
            @NonNull ImageView iconQuinary,
            @NonNull TextView labelText,
            @NonNull ScaledImageView itemIcon,
            @NonNull ImageView iconSenary,
            @NonNull TextView valueText,
            @NonNull ImageView iconSeptenary,
            @NonNull View dividerView,
            @NonNull ImageView iconOctonary,
            @NonNull ImageView iconNonary,
            @NonNull ImageView iconDenary,
            @NonNull ImageView iconDenarySecondary,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView captionText,
            @NonNull ImageView iconDenaryTertiary,
            @NonNull TextView infoTextOne,
            @NonNull TextView infoTextTwo,
            @NonNull FrameLayout footerFrame) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconPrimary = iconPrimary;
        this.iconSecondary = iconSecondary;
        this.iconTertiary = iconTertiary;
        this.iconQuaternary = iconQuaternary;
        this.iconQuinary = iconQuinary;
        this.labelText = labelText;
        this.itemIcon = itemIcon;
        this.iconSenary = iconSenary;
        this.valueText = valueText;
        this.iconSeptenary = iconSeptenary;
        this.dividerView = dividerView;
        this.iconOctonary = iconOctonary;
        this.iconNonary = iconNonary;
        this.iconDenary = iconDenary;
        this.iconDenarySecondary = iconDenarySecondary;
        this.contentLayout = contentLayout;
        this.captionText = captionText;
        this.iconDenaryTertiary = iconDenaryTertiary;
        this.infoTextOne = infoTextOne;
        this.infoTextTwo = infoTextTwo;
        this.footerFrame = footerFrame;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type, for callers that need
     * layout-specific methods. getRoot returns the same object typed as View.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Fulfils the ViewBinding contract by delegating to getRootLayout, so both methods return the
     * same rootView.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(68180);
        ConstraintLayout rootView = getRootLayout();
        MethodTrace.exit(68180);
        return rootView;
    }
}
