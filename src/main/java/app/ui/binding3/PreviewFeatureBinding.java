/*
 * Binds a preview card view, rooted in a ConstraintLayout, to its image, custom feature view and
 * three text views, held in final fields. bind is the only entry point here: it requires all five
 * children, checks them in a fixed order, and throws a NullPointerException naming the first one
 * missing. getRoot returns the root view that was passed to bind.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;

import tracelog.MethodTrace;

public final class PreviewFeatureBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ImageView previewImage;
    /**
     * Found by id like the other children; a view under this id that is not a
     * PreviewCustomFeatureView throws ClassCastException during lookup instead of producing the
     * missing-view message.
     */
    public final PreviewCustomFeatureView customFeature;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView footerText;

    public PreviewFeatureBinding(
            ConstraintLayout rootLayout,
            ImageView previewImage,
            PreviewCustomFeatureView customFeature,
            TextView titleText,
            TextView subtitleText,
            TextView footerText
    ) {
        this.rootLayout = rootLayout;
        this.previewImage = previewImage;
        this.customFeature = customFeature;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    /**
     * Checks run image, custom feature, title, subtitle, then footer. If, say, the subtitle is
     * missing, id holds the subtitle's id and the footer is never searched, so only the first gap
     * is reported. The root is cast only after all five are found.
     */
    public static PreviewFeatureBinding bind(View rootView) {
        MethodTrace.enter(15539);
        // id of the required view checked last, reported when it is missing
        int id = app.res.ViewIds.previewImage;
        ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
        if (previewImageView != null) {
            id = app.res.ViewIds.previewCustomFeature;
            PreviewCustomFeatureView customFeatureView = ViewBindings.findChildViewById(rootView, id);
            if (customFeatureView != null) {
                id = app.res.ViewIds.previewTitleText;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    id = app.res.ViewIds.previewSubtitleText;
                    TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = app.res.ViewIds.previewFooterText;
                        TextView footer = ViewBindings.findChildViewById(rootView, id);
                        if (footer != null) {
                            PreviewFeatureBinding binding = new PreviewFeatureBinding(
                                    (ConstraintLayout) rootView,
                                    previewImageView,
                                    customFeatureView,
                                    title,
                                    subtitle,
                                    footer
                            );
                            MethodTrace.exit(15539);
                            return binding;
                        }
                    }
                }
            }
        }
        // Only reached from a null lookup; getResourceName yields the package:id/entry name of
        // that id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(15539);
        throw exception;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(15541);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(15541);
        return rootLayout;
    }
}
