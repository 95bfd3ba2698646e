package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cloudservice.LayoutIds;
import app.cloudservice.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Binding for the profile page layout. Its three ConstraintLayout containers and all of its labels
 * must be present.
 */
public final class ProfilePageBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ImageView iconImage;

    public final TextView titleLabel;

    public final TextView subtitleLabel;

    public final ImageView arrowImage;

    public final TextView detailLabel;

    public final TextView valueLabel;

    public final ConstraintLayout firstContainer;

    public final TextView infoLabel;

    public final ConstraintLayout secondContainer;

    public final ConstraintLayout thirdContainer;

    public final TitleBar titleBar;

    /**
     * Stores views as given. Instances made through bind() have every field non-null.
     */
    public ProfilePageBinding(ConstraintLayout rootView, ImageView iconImage, TextView titleLabel,
                              TextView subtitleLabel, ImageView arrowImage, TextView detailLabel, TextView valueLabel,
                              ConstraintLayout firstContainer, TextView infoLabel, ConstraintLayout secondContainer,
                              ConstraintLayout thirdContainer, TitleBar titleBar2) {
        this.rootLayout = rootView;
        this.iconImage = iconImage;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.arrowImage = arrowImage;
        this.detailLabel = detailLabel;
        this.valueLabel = valueLabel;
        this.firstContainer = firstContainer;
        this.infoLabel = infoLabel;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.titleBar = titleBar2;
    }

    /**
     * Inflates with no parent and never attaches, so the caller is responsible for placing the
     * root in a container.
     */
    public static ProfilePageBinding inflate(LayoutInflater inflater) {
        tracelog.MethodTrace.enter(58594);
        ProfilePageBinding inflate = inflate(inflater, null, false);
        tracelog.MethodTrace.exit(58594);
        return inflate;
    }

    /**
     * Passing viewGroup lets the root's layout params be generated, while the attach is done
     * separately. A true z with a null viewGroup throws at addView.
     */
    public static ProfilePageBinding inflate(LayoutInflater inflater,
                                             ViewGroup viewGroup, boolean z) {
        tracelog.MethodTrace.enter(58599);
        View view = inflater.inflate(LayoutIds.profile_page, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        ProfilePageBinding bind = bind(view);
        tracelog.MethodTrace.exit(58599);
        return bind;
    }

    /**
     * view must be a ConstraintLayout. That cast is done only after all eleven lookups succeed.
     */
    public static ProfilePageBinding bind(View view) {
        tracelog.MethodTrace.enter(58632);
        // rootId tracks the ID being checked, so the thrown message names the first missing view
        // in this order.
        int rootId = ViewIds.profile_icon;
        ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
        if (iconImage != null) {
            rootId = ViewIds.profile_title;
            TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
            if (titleLabel != null) {
                rootId = ViewIds.profile_subtitle;
                TextView subtitleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
                if (subtitleLabel != null) {
                    rootId = ViewIds.profile_arrow;
                    ImageView arrowImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
                    if (arrowImage != null) {
                        rootId = ViewIds.profile_detail;
                        TextView detailLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
                        if (detailLabel != null) {
                            rootId = ViewIds.profile_value;
                            TextView valueLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
                            if (valueLabel != null) {
                                rootId = ViewIds.profile_first_container;
                                // The containers are cast to ConstraintLayout. A view of another
                                // type under these IDs throws ClassCastException rather than the
                                // missing-view error.
                                ConstraintLayout firstContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
                                if (firstContainer != null) {
                                    rootId = ViewIds.profile_info;
                                    TextView infoLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
                                    if (infoLabel != null) {
                                        rootId = ViewIds.profile_second_container;
                                        ConstraintLayout secondContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
                                        if (secondContainer != null) {
                                            rootId = ViewIds.profile_third_container;
                                            ConstraintLayout thirdContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
                                            if (thirdContainer != null) {
                                                rootId = ViewIds.profile_title_bar;
                                                TitleBar titleBar2 = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(view, rootId);
                                                if (titleBar2 != null) {
                                                    // Reached only when every lookup found its view.
                                                    // This is the only non-throwing exit.
                                                    ProfilePageBinding binding = new ProfilePageBinding((ConstraintLayout) view,
                                                            iconImage, titleLabel, subtitleLabel, arrowImage, detailLabel,
                                                            valueLabel, firstContainer, infoLabel, secondContainer,
                                                            thirdContainer, titleBar2);
                                                    tracelog.MethodTrace.exit(58632);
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

        // getResourceName throws on an ID with no resource entry, which would replace this
        // message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(rootId)));
        // Exit is traced before throwing so enter and exit stay balanced.
        tracelog.MethodTrace.exit(58632);
        throw nullPointerException;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(58633);
        ConstraintLayout rootLayout2 = getRootLayout();
        tracelog.MethodTrace.exit(58633);
        return rootLayout2;
    }

}
