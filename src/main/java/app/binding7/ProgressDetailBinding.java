/*
 * Gives typed fields for the twenty-two identified children of the layout LayoutIds.progressDetail
 * and for its ConstraintLayout root. Among them are a round progress bar, a title bar, two images,
 * four rows and twelve text views. inflate loads the layout unattached, optionally adds it to a
 * parent and passes the root to bind. bind checks the children one at a time in a fixed order; it
 * either builds the binding from all of them or throws a NullPointerException naming the first one
 * missing. Nothing here fills any view, so callers set text, progress and images through the
 * fields.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class ProgressDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    /**
     * infoRow, progressRow, detailRow and actionRow are four LinearLayouts told apart only by
     * their position in the constructor call. Any edit to that call must keep this order.
     */
    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final LinearLayout progressRow;

    /**
     * Typed as RoundProgressBar, so the view under this id must be that class or a subclass of it.
     * A plain ProgressBar in the layout fails the cast in bind.
     */
    @NonNull
    public final RoundProgressBar progressBar;

    @NonNull
    public final LinearLayout detailRow;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final LinearLayout actionRow;

    /**
     * primaryText, secondaryText and tertiaryText are three of the twelve TextView fields. They
     * are adjacent in both the argument list and the lookup order.
     */
    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView tertiaryText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView statusText;

    /**
     * iconImage and badgeImage are the two ImageView fields, looked up eighteenth and
     * twenty-second in bind.
     */
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ConstraintLayout badgeLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView extraText;

    @NonNull
    public final ImageView badgeImage;

    public ProgressDetailBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull TextView titleText,
                                 @NonNull LinearLayout infoRow,
                                 @NonNull LinearLayout progressRow,
                                 @NonNull RoundProgressBar progressBar,
                                 @NonNull LinearLayout detailRow,
                                 @NonNull TextView valueText,
                                 @NonNull LinearLayout actionRow,
                                 @NonNull TextView primaryText,
                                 @NonNull TextView secondaryText,
                                 @NonNull TextView tertiaryText,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull TitleBar titleBar,
                                 @NonNull TextView captionText,
                                 @NonNull TextView subtitleText,
                                 @NonNull TextView amountText,
                                 @NonNull TextView noteText,
                                 @NonNull TextView statusText,
                                 @NonNull ImageView iconImage,
                                 @NonNull ConstraintLayout badgeLayout,
                                 @NonNull TextView footerText,
                                 @NonNull TextView extraText,
                                 @NonNull ImageView badgeImage) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.infoRow = infoRow;
        this.progressRow = progressRow;
        this.progressBar = progressBar;
        this.detailRow = detailRow;
        this.valueText = valueText;
        this.actionRow = actionRow;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
        this.captionText = captionText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.noteText = noteText;
        this.statusText = statusText;
        this.iconImage = iconImage;
        this.badgeLayout = badgeLayout;
        this.footerText = footerText;
        this.extraText = extraText;
        this.badgeImage = badgeImage;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        // Returns the root typed as ConstraintLayout; getRoot returns the same object typed as
        // View.
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Only tracing is added around getRootLayout, so either accessor yields one instance.
        MethodTrace.enter(57985);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(57985);
        return rootLayout;
    }

    @NonNull
    public static ProgressDetailBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(57899);
        // With no parent, the root gets no parent-supplied layout parameters and is attached
        // nowhere. The caller must place it, for example through an activity's setContentView.
        ProgressDetailBinding progressDetailBinding = inflate(inflater, null, false);
        MethodTrace.exit(57899);
        return progressDetailBinding;
    }

    @NonNull
    public static ProgressDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(57905);
        // Always inflates with attachment off, so the returned view is the layout root that bind
        // expects, not parent. When parent is non-null, it only shapes the root's layout
        // parameters.
        View root = inflater.inflate(LayoutIds.progressDetail, parent, false);
        // Adding happens before bind, so if bind throws, the root is already a child of parent.
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        ProgressDetailBinding bind = bind(root);
        MethodTrace.exit(57905);
        return bind;
    }

    @NonNull
    public static ProgressDetailBinding bind(@NonNull View rootView) {
        int id;
        MethodTrace.enter(57981);
        // titleText is checked first, so a layout lacking it reports titleText even if other views
        // are missing too; no later lookup runs.
        id = ViewIds.progressDetailTitleText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = ViewIds.progressDetailInfoRow;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout != null) {
                id = ViewIds.progressDetailProgressRow;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (linearLayout2 != null) {
                    id = ViewIds.progressDetailProgressBar;
                    // A view of another class under this id throws ClassCastException at the cast,
                    // which bypasses the missing-view message. The same holds for every typed
                    // lookup below.
                    RoundProgressBar roundProgressBar = (RoundProgressBar) ViewBindings.findChildViewById(rootView, id);
                    if (roundProgressBar != null) {
                        id = ViewIds.progressDetailDetailRow;
                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (linearLayout3 != null) {
                            id = ViewIds.progressDetailValueText;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView2 != null) {
                                id = ViewIds.progressDetailActionRow;
                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (linearLayout4 != null) {
                                    id = ViewIds.progressDetailPrimaryText;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textView3 != null) {
                                        id = ViewIds.progressDetailSecondaryText;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textView4 != null) {
                                            id = ViewIds.progressDetailTertiaryText;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textView5 != null) {
                                                id = ViewIds.progressDetailContentLayout;
                                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (constraintLayout != null) {
                                                    id = ViewIds.progressDetailTitleBar;
                                                    // titleBar is the twelfth lookup. If it fails, the
                                                    // first eleven views were all found and are
                                                    // discarded.
                                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                                    if (titleBar != null) {
                                                        id = ViewIds.progressDetailCaptionText;
                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (textView6 != null) {
                                                            id = ViewIds.progressDetailSubtitleText;
                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (textView7 != null) {
                                                                id = ViewIds.progressDetailAmountText;
                                                                TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (textView8 != null) {
                                                                    id = ViewIds.progressDetailNoteText;
                                                                    TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (textView9 != null) {
                                                                        id = ViewIds.progressDetailStatusText;
                                                                        TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (textView10 != null) {
                                                                            id = ViewIds.progressDetailIconImage;
                                                                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (imageView != null) {
                                                                                id = ViewIds.progressDetailBadgeLayout;
                                                                                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (constraintLayout2 != null) {
                                                                                    id = ViewIds.progressDetailFooterText;
                                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (textView11 != null) {
                                                                                        id = ViewIds.progressDetailExtraText;
                                                                                        TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (textView12 != null) {
                                                                                            id = ViewIds.progressDetailBadgeImage;
                                                                                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (imageView2 != null) {
                                                                                                // Reached only when all twenty-two lookups returned
                                                                                                // non-null. The root cast runs last, so a root of
                                                                                                // another type fails only after every child was
                                                                                                // found.
                                                                                                ProgressDetailBinding progressDetailBinding = new ProgressDetailBinding((ConstraintLayout) rootView, textView, linearLayout, linearLayout2, roundProgressBar, linearLayout3, textView2, linearLayout4, textView3, textView4, textView5, constraintLayout, titleBar, textView6, textView7, textView8, textView9, textView10, imageView, constraintLayout2, textView11, textView12, imageView2);
                                                                                                MethodTrace.exit(57981);
                                                                                                return progressDetailBinding;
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
        // Example: with the first seventeen views present but iconImage missing, id equals
        // ViewIds.progressDetailIconImage and the message ends with that resource's name.
        // badgeLayout and the views after it are never checked.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // The trace is closed before throwing, so enter and exit stay paired on this path.
        MethodTrace.exit(57981);
        throw nullPointerException;
    }
}
