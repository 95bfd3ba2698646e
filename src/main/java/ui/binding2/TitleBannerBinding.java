package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.WarningBanner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import res.ViewIds;
import tracelog.MethodTrace;

/**
 * Binding for title_banner: a ConstraintLayout root holding a title bar, cards, labels, icons and
 * a warning banner. Fourteen children are required.
 */
public final class TitleBannerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView titleText;

    public final ImageView iconImage;

    public final ConstraintLayout contentLayout;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TitleBar titleBar;

    public final FrameLayout frameContainer;

    public final ImageView iconTwo;

    public final ConstraintLayout cardLayout;

    public final TextView captionText;

    public final ImageView iconThree;

    public final ConstraintLayout bottomCard;

    public final TextView footnoteText;

    public final WarningBanner warningBanner;

    public TitleBannerBinding(ConstraintLayout rootView, TextView titleText, ImageView iconImage,
            ConstraintLayout contentLayout, TextView labelOne, TextView labelTwo, TitleBar titleBar,
            FrameLayout frameContainer, ImageView iconTwo, ConstraintLayout cardLayout,
            TextView captionText, ImageView iconThree, ConstraintLayout bottomCard,
            TextView footnoteText, WarningBanner warningBanner) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.titleBar = titleBar;
        this.frameContainer = frameContainer;
        this.iconTwo = iconTwo;
        this.cardLayout = cardLayout;
        this.captionText = captionText;
        this.iconThree = iconThree;
        this.bottomCard = bottomCard;
        this.footnoteText = footnoteText;
        this.warningBanner = warningBanner;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(80721);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(80721);
        return constraintLayout;
    }

    /**
     * Convenience overload that inflates with no parent. Without a parent the root gets no layout
     * params from one, and nothing is attached.
     */
    public static TitleBannerBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(80695);
        // attachToParent is false here, so the null parent is never dereferenced.
        TitleBannerBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(80695);
        return inflate;
    }

    /**
     * Same contract as the other bindings: a non-null parent is needed when attachToParent is
     * true. Binding searches the inflated root.
     */
    public static TitleBannerBinding inflate(
            LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(80698);
        View root = inflater.inflate(ResourceIds2.title_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBannerBinding bind = bind(root);
        MethodTrace.exit(80698);
        return bind;
    }

    /**
     * Checks the fourteen children in declaration order. Nested, contentLayout, cardLayout and
     * bottomCard must each be a ConstraintLayout, and the root must be one too.
     */
    public static TitleBannerBinding bind(View rootView) {
        MethodTrace.enter(80720);
        int id = ViewIds.title_banner_title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.title_banner_icon_image;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage != null) {
                id = ViewIds.title_banner_content_layout;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = ViewIds.title_banner_label_one;
                    TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (labelOne != null) {
                        id = ViewIds.title_banner_label_two;
                        TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (labelTwo != null) {
                            id = ViewIds.title_banner_title_bar;
                            // The title bar is matched by id like any other child, so it must live
                            // under this root.
                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                            if (titleBar != null) {
                                id = ViewIds.title_banner_frame_container;
                                FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (frameContainer != null) {
                                    id = ViewIds.title_banner_icon_two;
                                    ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (iconTwo != null) {
                                        id = ViewIds.title_banner_card_layout;
                                        ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (cardLayout != null) {
                                            id = ViewIds.title_banner_caption_text;
                                            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (captionText != null) {
                                                id = ViewIds.title_banner_icon_three;
                                                ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (iconThree != null) {
                                                    id = ViewIds.title_banner_bottom_card;
                                                    ConstraintLayout bottomCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (bottomCard != null) {
                                                        id = ViewIds.title_banner_footnote_text;
                                                        TextView footnoteText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (footnoteText != null) {
                                                            id = ViewIds.title_banner_warning_banner;
                                                            // The warning banner is the last lookup. It is only
                                                            // reached when the thirteen before it exist.
                                                            WarningBanner warningBanner = (WarningBanner) ViewBindings.findChildViewById(rootView, id);
                                                            if (warningBanner != null) {
                                                                // The root cast to ConstraintLayout is unchecked.
                                                                // Any other root type throws ClassCastException
                                                                // here, after all lookups pass.
                                                                TitleBannerBinding titleBannerBinding = new TitleBannerBinding((ConstraintLayout) rootView, titleText, iconImage, contentLayout, labelOne, labelTwo, titleBar, frameContainer, iconTwo, cardLayout, captionText, iconThree, bottomCard, footnoteText, warningBanner);
                                                                MethodTrace.exit(80720);
                                                                return titleBannerBinding;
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
        // Names the first missing child. For example, if only footnote_text is absent, id holds
        // title_banner_footnote_text when this runs.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(80720);
        throw nullPointerException;
    }
}
