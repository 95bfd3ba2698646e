/*
 * Holds direct references to the fourteen views of the detail panel layout, so callers need no
 * findViewById calls of their own. inflateWithGroup inflates the layout and hands the new view to
 * bind. bind looks up thirteen child views by ID in a fixed order and fails on the first one that
 * is absent. The root is the view given to bind, cast to ConstraintLayout, and getRoot returns it.
 * Each method except getRootLayout is bracketed by MethodTrace.enter and exit calls carrying the
 * same number, on the throwing path as well.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class DetailPanelBinding implements ViewBinding {
    /**
     * The view passed to bind itself, not looked up by ID; getRoot and getRootLayout both return
     * it.
     */
    public final ConstraintLayout rootLayout;

    public final FrameLayout frameContainer;

    public final View topDivider;

    public final TextView primaryText;

    public final View secondDivider;

    public final Space spacer;

    /**
     * A ConstraintLayout helper: visibility set on it is applied to every view it references, so
     * toggling it can show or hide several other views at once.
     */
    public final Group groupView;

    public final TextView captionText;

    public final TextView subtitleText;

    public final View leftDivider;

    public final View rightDivider;

    public final TextView footnoteText;

    public final TextView badgeText;

    public final TextView buttonText;

    /**
     * Stores the views without checking them. bind only calls this once every lookup has returned
     * non-null, but a direct caller gets no such check.
     */
    public DetailPanelBinding(ConstraintLayout rootLayout, FrameLayout frameContainer, View topDivider,
            TextView primaryText, View secondDivider, Space spacer, Group groupView,
            TextView captionText, TextView subtitleText, View leftDivider, View rightDivider,
            TextView footnoteText, TextView badgeText, TextView buttonText) {
        this.rootLayout = rootLayout;
        this.frameContainer = frameContainer;
        this.topDivider = topDivider;
        this.primaryText = primaryText;
        this.secondDivider = secondDivider;
        this.spacer = spacer;
        this.groupView = groupView;
        this.captionText = captionText;
        this.subtitleText = subtitleText;
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.footnoteText = footnoteText;
        this.badgeText = badgeText;
        this.buttonText = buttonText;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // The exit call carries the same number as the enter call so the trace can pair them.
        MethodTrace.enter(31937);
        View localview = getRootLayout();
        MethodTrace.exit(31937);
        return localview;
    }

    @NonNull
    public static DetailPanelBinding inflateWithGroup(@NonNull LayoutInflater layoutinflater, ViewGroup vg,
            boolean flag) {
        MethodTrace.enter(31838);
        // attachToRoot is false, so vg only supplies layout parameters and may be null; attaching
        // is left to the flag check below.
        View v = layoutinflater.inflate(LayoutIds.detailPanel, vg, false);
        // When flag is true, vg must be non-null because addView is called on it; the new view
        // becomes vg's last child.
        if (flag) {
            vg.addView(v);
        }
        // If bind throws, a view already added above stays attached to vg.
        DetailPanelBinding ret = bind(v);
        MethodTrace.exit(31838);
        return ret;
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View view) {
        MethodTrace.enter(31934);
        // i always holds the ID of the lookup in progress, so the exception below names the view
        // that failed. Example: if the frame container and top divider are found but
        // detailPrimaryText is not, i equals detailPrimaryText when the throw is reached.
        int i = ViewIds.detailFrameContainer;
        // findChildViewById searches the children of view and their subtrees, and returns null
        // when nothing matches.
        FrameLayout fl = ViewBindings.findChildViewById(view, i);
        if (fl != null) {
            i = ViewIds.detailTopDivider;
            View td = ViewBindings.findChildViewById(view, i);
            if (td != null) {
                i = ViewIds.detailPrimaryText;
                TextView pt = ViewBindings.findChildViewById(view, i);
                if (pt != null) {
                    i = ViewIds.detailSecondDivider;
                    View sd = ViewBindings.findChildViewById(view, i);
                    if (sd != null) {
                        i = ViewIds.detailSpacer;
                        Space s = ViewBindings.findChildViewById(view, i);
                        if (s != null) {
                            i = ViewIds.detailGroupView;
                            Group g = ViewBindings.findChildViewById(view, i);
                            if (g != null) {
                                i = ViewIds.detailCaptionText;
                                TextView ct = ViewBindings.findChildViewById(view, i);
                                if (ct != null) {
                                    i = ViewIds.detailSubtitleText;
                                    TextView st = ViewBindings.findChildViewById(view, i);
                                    if (st != null) {
                                        i = ViewIds.detailLeftDivider;
                                        View ld = ViewBindings.findChildViewById(view, i);
                                        if (ld != null) {
                                            i = ViewIds.detailRightDivider;
                                            View rd = ViewBindings.findChildViewById(view, i);
                                            if (rd != null) {
                                                i = ViewIds.detailFootnoteText;
                                                TextView ft = ViewBindings.findChildViewById(view, i);
                                                if (ft != null) {
                                                    i = ViewIds.detailBadgeText;
                                                    TextView bt = ViewBindings.findChildViewById(view, i);
                                                    if (bt != null) {
                                                        i = ViewIds.detailButtonText;
                                                        TextView bt2 = ViewBindings.findChildViewById(view, i);
                                                        if (bt2 != null) {
                                                            // Reached only when all thirteen lookups succeeded;
                                                            // the cast throws ClassCastException if the layout's
                                                            // root is not a ConstraintLayout.
                                                            DetailPanelBinding ret = new DetailPanelBinding((ConstraintLayout) view, fl, td, pt, sd, s, g, ct, st, ld, rd, ft, bt, bt2);
                                                            MethodTrace.exit(31934);
                                                            return ret;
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
        // getResourceName turns the failing ID into its full resource name for the message. The
        // trace exit runs before the throw, so the enter at the top is still matched.
        NullPointerException t = new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
        MethodTrace.exit(31934);
        throw t;
    }
}
