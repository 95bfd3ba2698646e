/*
 * Gives typed access to the views of the extended panel layout. inflate builds
 * LayoutIds.extended_panel, can attach it to a parent, and passes the root to bind. bind finds
 * twenty child views by id in a fixed chain and builds the binding only when all of them exist.
 * Otherwise it throws a NullPointerException carrying the first missing view's resource name. The
 * root is exposed twice, as rootView and as contentView, and both hold the same ConstraintLayout.
 * All references are final and set once in the constructor. inflate, bind and getRoot each wrap
 * their work in a matching pair of MethodTrace calls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class ExtendedPanelBinding implements ViewBinding {
    /**
     * Returned by both getRoot and getRootLayout. It is the same object as contentView.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView primaryTitleView;

    @NonNull
    public final ImageView primaryIconOne;

    @NonNull
    public final ImageView primaryIconTwo;

    @NonNull
    public final ImageView primaryIconThree;

    /**
     * Never looked up by id. bind fills it with the root view cast to ConstraintLayout, so
     * anything done through contentView acts directly on the root.
     */
    @NonNull
    public final ConstraintLayout contentView;

    @NonNull
    public final TextView secondaryTitleView;

    @NonNull
    public final ImageView secondaryIconOne;

    /**
     * A nested ConstraintLayout found under the root by its own id. It is separate from both the
     * root and extendedContentLayout, each of which is found by a different id.
     */
    @NonNull
    public final ConstraintLayout extendedTextLayout;

    @NonNull
    public final ImageView secondaryIconTwo;

    @NonNull
    public final ImageView secondaryIconThree;

    @NonNull
    public final ImageView secondaryIconFour;

    /**
     * Typed as ScaledImageView. The cast in bind throws ClassCastException if the view with that
     * id is of another type.
     */
    @NonNull
    public final ScaledImageView scaledImage;

    @NonNull
    public final ImageView secondaryIconFive;

    /**
     * A FrameLayout found by id. In bind it is looked up between the fifth and sixth secondary
     * icons.
     */
    @NonNull
    public final FrameLayout extendedContentFrame;

    @NonNull
    public final ImageView secondaryIconSix;

    /**
     * Both action panels are LinearLayouts. bind checks the primary panel's id immediately before
     * the secondary one's, so when both are missing the message names the primary.
     */
    @NonNull
    public final LinearLayout primaryActionPanel;

    @NonNull
    public final LinearLayout secondaryActionPanel;

    @NonNull
    public final TextView extendedTextPrimary;

    @NonNull
    public final ImageView secondaryIconSeven;

    /**
     * A ConstraintLayout found by id near the end of the chain. Only extendedTextSecondary is
     * checked after it.
     */
    @NonNull
    public final ConstraintLayout extendedContentLayout;

    @NonNull
    public final TextView extendedTextSecondary;

    /**
     * Inflates with attachToRoot set to false and adds the view afterwards, so the returned root
     * is always the panel itself. parent is still passed to the inflater so it can supply layout
     * parameters. attachToParent set to true requires a non-null parent, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static ExtendedPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(67594);
        View root = inflater.inflate(LayoutIds.extended_panel, parent, false);
        if (attachToParent) {
            // The panel is added before bind runs, so it is already in parent if bind then throws.
            parent.addView(root);
        }

        // A missing child view surfaces from inflate as bind's NullPointerException.
        ExtendedPanelBinding bindResult = bind(root);
        MethodTrace.exit(67594);
        return bindResult;
    }

    /**
     * Accepts any already inflated tree. id is updated before every lookup, and each null check
     * nests the next one. The first view that is not found ends the chain, with id pointing at it
     * for the error message below.
     */
    @NonNull
    public static ExtendedPanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(67614);
        // The lookup order here decides which missing view is reported. For example, if
        // extended_panel_text_layout and extended_panel_scaled_image are both absent, the text
        // layout's id is the one named.
        int id = ResourceIds.extended_panel_primary_title;
        TextView primaryTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (primaryTitleView != null) {
            id = ResourceIds.extended_panel_primary_icon_one;
            ImageView primaryIconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (primaryIconOne != null) {
                id = ResourceIds.extended_panel_primary_icon_two;
                ImageView primaryIconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (primaryIconTwo != null) {
                    id = ResourceIds.extended_panel_primary_icon_three;
                    ImageView primaryIconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (primaryIconThree != null) {
                        // The root cast happens midway through the chain, after the three primary
                        // icons are found. A root that is not a ConstraintLayout throws
                        // ClassCastException here, before any later id is checked, instead of
                        // producing a missing-view message.
                        ConstraintLayout contentView = (ConstraintLayout) rootView;
                        id = ResourceIds.extended_panel_secondary_title;
                        TextView secondaryTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (secondaryTitleView != null) {
                            id = ResourceIds.extended_panel_secondary_icon_one;
                            ImageView secondaryIconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (secondaryIconOne != null) {
                                id = ResourceIds.extended_panel_text_layout;
                                ConstraintLayout extendedTextLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                if (extendedTextLayout != null) {
                                    id = ResourceIds.extended_panel_secondary_icon_two;
                                    ImageView secondaryIconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (secondaryIconTwo != null) {
                                        id = ResourceIds.extended_panel_secondary_icon_three;
                                        ImageView secondaryIconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (secondaryIconThree != null) {
                                            id = ResourceIds.extended_panel_secondary_icon_four;
                                            ImageView secondaryIconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (secondaryIconFour != null) {
                                                id = ResourceIds.extended_panel_scaled_image;
                                                // The cast runs before the null check. A null result
                                                // still reaches the missing-view path, while a view
                                                // of another type throws ClassCastException.
                                                ScaledImageView scaledImage = (ScaledImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (scaledImage != null) {
                                                    id = ResourceIds.extended_panel_secondary_icon_five;
                                                    ImageView secondaryIconFive = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (secondaryIconFive != null) {
                                                        id = ResourceIds.extended_panel_content_frame;
                                                        FrameLayout extendedContentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (extendedContentFrame != null) {
                                                            id = ResourceIds.extended_panel_secondary_icon_six;
                                                            ImageView secondaryIconSix = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (secondaryIconSix != null) {
                                                                id = ResourceIds.extended_panel_primary_actions;
                                                                LinearLayout primaryActionPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (primaryActionPanel != null) {
                                                                    id = ResourceIds.extended_panel_secondary_actions;
                                                                    LinearLayout secondaryActionPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (secondaryActionPanel != null) {
                                                                        id = ResourceIds.extended_panel_text_primary;
                                                                        TextView extendedTextPrimary = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (extendedTextPrimary != null) {
                                                                            id = ResourceIds.extended_panel_secondary_icon_seven;
                                                                            ImageView secondaryIconSeven = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (secondaryIconSeven != null) {
                                                                                id = ResourceIds.extended_panel_content_layout;
                                                                                ConstraintLayout extendedContentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (extendedContentLayout != null) {
                                                                                    id = ResourceIds.extended_panel_text_secondary;
                                                                                    TextView extendedTextSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    // The last lookup in the chain. Passing this check
                                                                                    // means all twenty lookups succeeded.
                                                                                    if (extendedTextSecondary != null) {
                                                                                        // The root layout is passed both as the root and as the content view.
                                                                                        ExtendedPanelBinding binding = new ExtendedPanelBinding(
                                                                                                contentView,
                                                                                                primaryTitleView,
                                                                                                primaryIconOne,
                                                                                                primaryIconTwo,
                                                                                                primaryIconThree,
                                                                                                contentView,
                                                                                                secondaryTitleView,
                                                                                                secondaryIconOne,
                                                                                                extendedTextLayout,
                                                                                                secondaryIconTwo,
                                                                                                secondaryIconThree,
                                                                                                secondaryIconFour,
                                                                                                scaledImage,
                                                                                                secondaryIconFive,
                                                                                                extendedContentFrame,
                                                                                                secondaryIconSix,
                                                                                                primaryActionPanel,
                                                                                                secondaryActionPanel,
                                                                                                extendedTextPrimary,
                                                                                                secondaryIconSeven,
                                                                                                extendedContentLayout,
                                                                                                extendedTextSecondary
                                                                                        );
                                                                                        // The trace exit is recorded before the return,
                                                                                        // pairing with the enter at the start of bind.
                                                                                        MethodTrace.exit(67614);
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
        // Reached only when some lookup returned null, because success returns from the innermost
        // block. Example: if the three primary icons exist but extended_panel_secondary_title does
        // not, id holds that title's id and the message is the fixed prefix followed by its
        // resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The exit trace is recorded before the throw, so the failure path also closes the enter
        // made at the top.
        MethodTrace.exit(67614);
        throw exception;
    }

    /**
     * Copies each argument into its field without checking anything. The two ConstraintLayout
     * parameters rootView and contentView sit apart in the list, and bind passes the same object
     * to both. Several neighbouring parameters share the ImageView type, so reordering them still
     * compiles and only the names show which is which.
     */
    public ExtendedPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView primaryTitleView,
            @NonNull ImageView primaryIconOne,
            @NonNull ImageView primaryIconTwo,
            @NonNull ImageView primaryIconThree,
            @NonNull ConstraintLayout contentView,
            @NonNull TextView secondaryTitleView,
            @NonNull ImageView secondaryIconOne,
            @NonNull ConstraintLayout extendedTextLayout,
            @NonNull ImageView secondaryIconTwo,
            @NonNull ImageView secondaryIconThree,
            @NonNull ImageView secondaryIconFour,
            @NonNull ScaledImageView scaledImage,
            @NonNull ImageView secondaryIconFive,
            @NonNull FrameLayout extendedContentFrame,
            @NonNull ImageView secondaryIconSix,
            @NonNull LinearLayout primaryActionPanel,
            @NonNull LinearLayout secondaryActionPanel,
            @NonNull TextView extendedTextPrimary,
            @NonNull ImageView secondaryIconSeven,
            @NonNull ConstraintLayout extendedContentLayout,
            @NonNull TextView extendedTextSecondary) {
        this.rootView = rootView;
        this.primaryTitleView = primaryTitleView;
        this.primaryIconOne = primaryIconOne;
        this.primaryIconTwo = primaryIconTwo;
        this.primaryIconThree = primaryIconThree;
        this.contentView = contentView;
        this.secondaryTitleView = secondaryTitleView;
        this.secondaryIconOne = secondaryIconOne;
        this.extendedTextLayout = extendedTextLayout;
        this.secondaryIconTwo = secondaryIconTwo;
        this.secondaryIconThree = secondaryIconThree;
        this.secondaryIconFour = secondaryIconFour;
        this.scaledImage = scaledImage;
        this.secondaryIconFive = secondaryIconFive;
        this.extendedContentFrame = extendedContentFrame;
        this.secondaryIconSix = secondaryIconSix;
        this.primaryActionPanel = primaryActionPanel;
        this.secondaryActionPanel = secondaryActionPanel;
        this.extendedTextPrimary = extendedTextPrimary;
        this.secondaryIconSeven = secondaryIconSeven;
        this.extendedContentLayout = extendedContentLayout;
        this.extendedTextSecondary = extendedTextSecondary;
    }

    /**
     * Returns the root typed as ConstraintLayout for callers that need layout-specific methods.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * The ViewBinding entry point. It delegates to getRootLayout, so it returns the same object as
     * both rootView and contentView.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(67617);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(67617);
        return root;
    }
}
