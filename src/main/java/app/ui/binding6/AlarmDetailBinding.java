/*
 * Gives callers typed, final references to the root and nineteen child views of the alarm_detail
 * layout, so they never look views up by id themselves. inflate builds the view tree from that
 * layout, optionally adds it to a parent, and passes the root to bind, which is the only place
 * views are located. bind searches for each child in a fixed order and calls the constructor only
 * when every one is found; otherwise it throws a NullPointerException naming the first absent id.
 * getRoot and the static factories wrap their work in MethodTrace begin and end calls that use the
 * same number on every exit path.
 */
package app.ui.binding6;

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

import com.jaltatia.uifoundation.imageview.RoundImageView;
import res.R;
import tracelog.MethodTrace;

/**
 * Every field of an instance is non-null and final. bind throws before construction if any lookup
 * fails, and the references never change afterwards, so a binding stays tied to the view tree it
 * was built from.
 */
public final class AlarmDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView imageLeft;

    @NonNull
    public final ImageView imageRight;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final ConstraintLayout layoutBottom;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ConstraintLayout layoutTop;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final View dividerView;

    @NonNull
    public final RoundImageView roundImageMain;

    @NonNull
    public final RoundImageView roundImageSub;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Parameters follow bind's lookup order rather than the field order above, and each one is
     * stored in the field of the same name. With six ImageView, six TextView and two
     * RoundImageView parameters, swapping two same-typed arguments still compiles but wires a
     * field to the wrong view, so keep call sites in step with this list. No null check is made
     * here; the non-null guarantee comes from bind.
     */
    public AlarmDetailBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ImageView imageLeft,
                              @NonNull ImageView imageRight,
                              @NonNull TextView titleText,
                              @NonNull FrameLayout frameContainer,
                              @NonNull TextView footerText,
                              @NonNull ConstraintLayout footerLayout,
                              @NonNull RoundImageView roundImageMain,
                              @NonNull RoundImageView roundImageSub,
                              @NonNull TextView statusText,
                              @NonNull View dividerView,
                              @NonNull ConstraintLayout layoutBottom,
                              @NonNull TextView labelText,
                              @NonNull ImageView firstImage,
                              @NonNull TextView countText,
                              @NonNull ImageView statusImage,
                              @NonNull ImageView secondImage,
                              @NonNull ConstraintLayout layoutTop,
                              @NonNull ImageView badgeImage,
                              @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.firstImage = firstImage;
        this.statusImage = statusImage;
        this.layoutBottom = layoutBottom;
        this.secondImage = secondImage;
        this.footerText = footerText;
        this.layoutTop = layoutTop;
        this.statusText = statusText;
        this.badgeImage = badgeImage;
        this.dividerView = dividerView;
        this.roundImageMain = roundImageMain;
        this.roundImageSub = roundImageSub;
        this.labelText = labelText;
        this.countText = countText;
        this.subtitleText = subtitleText;
    }

    /**
     * Returns the root with its ConstraintLayout type, so callers that need constraint-specific
     * methods skip a cast; unlike getRoot it records no trace.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.begin(73559);
        ConstraintLayout constraintLayout = getRootView();
        MethodTrace.end(73559);
        return constraintLayout;
    }

    /**
     * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
     * layout parameters for the root. Attachment, if requested, happens afterwards through
     * addView. Passing true for attachToParent with a null parent fails with a
     * NullPointerException at that addView call.
     */
    @NonNull
    public static AlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(73500);
        View root = inflater.inflate(R.layout.alarm_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView, so if a required view is missing the exception
        // is thrown with the root already added to the parent.
        AlarmDetailBinding binding = bind(root);
        MethodTrace.end(73500);
        return binding;
    }

    /**
     * Each step stores the next id in id before searching, so when a null check fails, id still
     * holds the id that was not found. Lookups stop at the first null, so only that view is
     * reported even if later ones are also absent. Each view is searched once, and the found views
     * go straight to the constructor in the same order.
     */
    @NonNull
    public static AlarmDetailBinding bind(@NonNull View rootView) {
        MethodTrace.begin(73557);
        int id = R.id.image_left;
        ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
        if (imageLeft != null) {
            id = R.id.image_right;
            ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
            if (imageRight != null) {
                // Example: if image_left and image_right are found but title_text is absent, id is
                // R.id.title_text when control leaves the nested ifs, and the thrown message ends
                // with that resource's name.
                id = R.id.title_text;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.frame_container;
                    FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
                    if (frameContainer != null) {
                        id = R.id.footer_text;
                        TextView footerText = ViewBindings.findChildViewById(rootView, id);
                        if (footerText != null) {
                            id = R.id.footer_layout;
                            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                            if (footerLayout != null) {
                                id = R.id.round_image_main;
                                RoundImageView roundImageMain = ViewBindings.findChildViewById(rootView, id);
                                if (roundImageMain != null) {
                                    id = R.id.round_image_sub;
                                    RoundImageView roundImageSub = ViewBindings.findChildViewById(rootView, id);
                                    if (roundImageSub != null) {
                                        id = R.id.status_text;
                                        TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                        if (statusText != null) {
                                            id = R.id.divider_view;
                                            View dividerView = ViewBindings.findChildViewById(rootView, id);
                                            if (dividerView != null) {
                                                id = R.id.layout_bottom;
                                                ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
                                                if (layoutBottom != null) {
                                                    id = R.id.label_text;
                                                    TextView labelText = ViewBindings.findChildViewById(rootView, id);
                                                    if (labelText != null) {
                                                        id = R.id.first_image;
                                                        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
                                                        if (firstImage != null) {
                                                            id = R.id.count_text;
                                                            TextView countText = ViewBindings.findChildViewById(rootView, id);
                                                            if (countText != null) {
                                                                id = R.id.status_image;
                                                                ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
                                                                if (statusImage != null) {
                                                                    id = R.id.second_image;
                                                                    ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
                                                                    if (secondImage != null) {
                                                                        id = R.id.layout_top;
                                                                        ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
                                                                        if (layoutTop != null) {
                                                                            id = R.id.badge_image;
                                                                            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                                                                            if (badgeImage != null) {
                                                                                id = R.id.subtitle_text;
                                                                                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                                                if (subtitleText != null) {
                                                                                    // Reached only after all nineteen lookups returned
                                                                                    // non-null.
                                                                                    AlarmDetailBinding binding = new AlarmDetailBinding(
                                                                                            (ConstraintLayout) rootView,
                                                                                            imageLeft,
                                                                                            imageRight,
                                                                                            titleText,
                                                                                            frameContainer,
                                                                                            footerText,
                                                                                            footerLayout,
                                                                                            roundImageMain,
                                                                                            roundImageSub,
                                                                                            statusText,
                                                                                            dividerView,
                                                                                            layoutBottom,
                                                                                            labelText,
                                                                                            firstImage,
                                                                                            countText,
                                                                                            statusImage,
                                                                                            secondImage,
                                                                                            layoutTop,
                                                                                            badgeImage,
                                                                                            subtitleText);
                                                                                    // Closes the trace on the success path; the failure
                                                                                    // path below makes its own matching end call.
                                                                                    MethodTrace.end(73557);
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
        // Every failed null check falls through its enclosing ifs to this point, so one error path
        // serves all nineteen lookups.
        String fmt = "Missing required view with ID: ";
        // getResourceName converts the numeric id into its package:type/entry form, such as a name
        // ending in id/title_text, which identifies the view more clearly than the raw integer. It
        // throws Resources.NotFoundException if the id is unknown to the view's resources.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ex = new NullPointerException(fmt.concat(missingId));
        // Ends the trace before throwing, so the begin at the top of bind is matched on this path
        // too.
        MethodTrace.end(73557);
        throw ex;
    }
}
