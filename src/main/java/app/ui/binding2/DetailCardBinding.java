/*
 * Binds the views of view_detail_card to typed fields: a ConstraintLayout root over a content
 * frame; header, profile, status and detail sections with dividers; title and subtitle texts;
 * info, action, summary and time label/value pairs; a footer with a divider and two icons; a
 * badge; and a bottom layout. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or call bind on a view they already have. bind checks the 28
 * child IDs one after another and builds the binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first missing ID. getRoot, both inflate methods and
 * bind each pair a MethodTrace begin with an end of the same number.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import tracelog.MethodTrace;

/**
 * 封装 view_detail_card 的视图绑定，便于代码直接操作对应控件。
 */
public final class DetailCardBinding implements ViewBinding {
    /**
     * This view is not looked up by ID: it is the view passed to bind, cast to ConstraintLayout,
     * and it is also what getRoot returns.
     */
    public final ConstraintLayout rootLayout;
    /**
     * contentFrame is the first ID bind checks; if it is absent, no other lookup runs.
     */
    public final FrameLayout contentFrame;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout profileLayout;
    public final ConstraintLayout statusLayout;
    /**
     * Declared as a plain View, so bind accepts any view class carrying this ID; the same holds
     * for detailDivider and footerDivider.
     */
    public final View statusDivider;
    public final ConstraintLayout detailLayout;
    public final View detailDivider;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ConstraintLayout infoLayout;
    public final TextView infoLabel;
    public final TextView infoValue;
    public final ConstraintLayout actionLayout;
    public final TextView actionLabel;
    public final TextView actionValue;
    public final TextView summaryText;
    public final TextView summaryValue;
    /**
     * timeLayout and badgeLayout are RelativeLayouts, while the other section containers are
     * ConstraintLayouts; bind casts to these exact types, so changing a container class in the
     * layout means changing the field type too.
     */
    public final RelativeLayout timeLayout;
    public final TextView timeText;
    public final TextView timeValue;
    public final ConstraintLayout footerLayout;
    public final View footerDivider;
    /**
     * footerIconLeft and footerIconRight share the ImageView type, so only the IDs used in bind
     * tell them apart.
     */
    public final ImageView footerIconLeft;
    public final ImageView footerIconRight;
    public final RelativeLayout badgeLayout;
    public final TextView badgeText;
    public final ImageView badgeIcon;
    /**
     * bottomLayout is the last constructor parameter and the last ID checked in bind, which keeps
     * the field, parameter and lookup orders aligned.
     */
    public final ConstraintLayout bottomLayout;

    /**
     * Assigns the 29 references in parameter order with no checks. The argument order in bind must
     * match this list, because neighbouring parameters such as headerLayout, profileLayout and
     * statusLayout share a type, and a swap would compile but bind the wrong views.
     */
    public DetailCardBinding(ConstraintLayout rootLayout, FrameLayout contentFrame, ConstraintLayout headerLayout,
                              ConstraintLayout profileLayout, ConstraintLayout statusLayout, View statusDivider,
                              ConstraintLayout detailLayout, View detailDivider, TextView titleText,
                              TextView subtitleText, ConstraintLayout infoLayout, TextView infoLabel,
                              TextView infoValue, ConstraintLayout actionLayout, TextView actionLabel,
                              TextView actionValue, TextView summaryText, TextView summaryValue,
                              RelativeLayout timeLayout, TextView timeText, TextView timeValue,
                              ConstraintLayout footerLayout, View footerDivider, ImageView footerIconLeft,
                              ImageView footerIconRight, RelativeLayout badgeLayout, TextView badgeText,
                              ImageView badgeIcon, ConstraintLayout bottomLayout) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.headerLayout = headerLayout;
        this.profileLayout = profileLayout;
        this.statusLayout = statusLayout;
        this.statusDivider = statusDivider;
        this.detailLayout = detailLayout;
        this.detailDivider = detailDivider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.infoLayout = infoLayout;
        this.infoLabel = infoLabel;
        this.infoValue = infoValue;
        this.actionLayout = actionLayout;
        this.actionLabel = actionLabel;
        this.actionValue = actionValue;
        this.summaryText = summaryText;
        this.summaryValue = summaryValue;
        this.timeLayout = timeLayout;
        this.timeText = timeText;
        this.timeValue = timeValue;
        this.footerLayout = footerLayout;
        this.footerDivider = footerDivider;
        this.footerIconLeft = footerIconLeft;
        this.footerIconRight = footerIconRight;
        this.badgeLayout = badgeLayout;
        this.badgeText = badgeText;
        this.badgeIcon = badgeIcon;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Plain accessor without tracing; getRoot is the traced route to the same view.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Satisfies ViewBinding by returning rootLayout through getRootLayout, bracketed by a begin
     * and end with the same trace number.
     */
    @Override
    public View getRoot() {
        MethodTrace.begin(26425);
        ConstraintLayout view = getRootLayout();
        MethodTrace.end(26425);
        return view;
    }

    /**
     * 从布局 inflater 创建绑定实例。
     */
    public static DetailCardBinding inflate(LayoutInflater inflater) {
        // Delegates to the three-argument inflate with no parent and no attachment, so the root is
        // inflated without a parent's layout parameters, and the caller must add it to a container
        // itself.
        MethodTrace.begin(26326);
        DetailCardBinding result = inflate(inflater, null, false);
        MethodTrace.end(26326);
        return result;
    }

    /**
     * 从布局 inflater 创建绑定实例，并按需添加到父容器。
     */
    public static DetailCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        MethodTrace.begin(26330);
        // Inflates with attachToRoot set to false even when a parent is given, so the parent only
        // supplies layout parameters; attaching is done separately below.
        View root = inflater.inflate(R.layout.view_detail_card, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException; the root is added before bind runs, so a missing child makes bind
        // throw after the view is already in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind both checks the inflated tree and fills the fields, so a layout lacking any
        // required ID makes inflate throw instead of returning.
        DetailCardBinding result = bind(root);
        MethodTrace.end(26330);
        return result;
    }

    /**
     * 根据视图层级绑定子视图。
     */
    public static DetailCardBinding bind(View view) {
        // Every exit below, whether a return or a throw, ends the trace with this same number.
        MethodTrace.begin(26423);
        // viewId always holds the ID of the lookup in progress; after a null result the nested ifs
        // fall through with it unchanged, so the code at the end reports exactly the view that was
        // missing.
        int viewId = R.id.detail_card_content_frame;
        // findChildViewById is generic, so the cast to FrameLayout happens at this assignment; a
        // view with this ID but another class throws ClassCastException rather than counting as
        // missing.
        FrameLayout contentFrame = ViewBindings.findChildViewById(view, viewId);
        // Each lookup runs only if the one before it succeeded, so when several views are absent
        // only the first in this order is reported, and later IDs are never searched.
        if (contentFrame != null) {
            viewId = R.id.detail_card_header_layout;
            // Every lookup starts from the root view passed to bind, not from the container found
            // in the previous step; if an ID occurs more than once in the tree, the first match in
            // the traversal is taken.
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, viewId);
            if (headerLayout != null) {
                viewId = R.id.detail_card_profile_layout;
                ConstraintLayout profileLayout = ViewBindings.findChildViewById(view, viewId);
                if (profileLayout != null) {
                    viewId = R.id.detail_card_status_layout;
                    ConstraintLayout statusLayout = ViewBindings.findChildViewById(view, viewId);
                    if (statusLayout != null) {
                        viewId = R.id.detail_card_status_divider;
                        // Typed as View, so this lookup can fail only by the view being absent,
                        // never by a class mismatch.
                        View statusDivider = ViewBindings.findChildViewById(view, viewId);
                        if (statusDivider != null) {
                            viewId = R.id.detail_card_detail_layout;
                            ConstraintLayout detailLayout = ViewBindings.findChildViewById(view, viewId);
                            if (detailLayout != null) {
                                viewId = R.id.detail_card_detail_divider;
                                View detailDivider = ViewBindings.findChildViewById(view, viewId);
                                if (detailDivider != null) {
                                    viewId = R.id.detail_card_title_text;
                                    TextView titleText = ViewBindings.findChildViewById(view, viewId);
                                    if (titleText != null) {
                                        viewId = R.id.detail_card_subtitle_text;
                                        TextView subtitleText = ViewBindings.findChildViewById(view, viewId);
                                        if (subtitleText != null) {
                                            viewId = R.id.detail_card_info_layout;
                                            ConstraintLayout infoLayout = ViewBindings.findChildViewById(view, viewId);
                                            if (infoLayout != null) {
                                                viewId = R.id.detail_card_info_label;
                                                TextView infoLabel = ViewBindings.findChildViewById(view, viewId);
                                                if (infoLabel != null) {
                                                    viewId = R.id.detail_card_info_value;
                                                    TextView infoValue = ViewBindings.findChildViewById(view, viewId);
                                                    if (infoValue != null) {
                                                        viewId = R.id.detail_card_action_layout;
                                                        ConstraintLayout actionLayout = ViewBindings.findChildViewById(view, viewId);
                                                        if (actionLayout != null) {
                                                            viewId = R.id.detail_card_action_label;
                                                            TextView actionLabel = ViewBindings.findChildViewById(view, viewId);
                                                            if (actionLabel != null) {
                                                                viewId = R.id.detail_card_action_value;
                                                                TextView actionValue = ViewBindings.findChildViewById(view, viewId);
                                                                if (actionValue != null) {
                                                                    viewId = R.id.detail_card_summary_text;
                                                                    TextView summaryText = ViewBindings.findChildViewById(view, viewId);
                                                                    if (summaryText != null) {
                                                                        viewId = R.id.detail_card_summary_value;
                                                                        TextView summaryValue = ViewBindings.findChildViewById(view, viewId);
                                                                        if (summaryValue != null) {
                                                                            viewId = R.id.detail_card_time_layout;
                                                                            RelativeLayout timeLayout = ViewBindings.findChildViewById(view, viewId);
                                                                            if (timeLayout != null) {
                                                                                viewId = R.id.detail_card_time_text;
                                                                                TextView timeText = ViewBindings.findChildViewById(view, viewId);
                                                                                if (timeText != null) {
                                                                                    viewId = R.id.detail_card_time_value;
                                                                                    TextView timeValue = ViewBindings.findChildViewById(view, viewId);
                                                                                    if (timeValue != null) {
                                                                                        viewId = R.id.detail_card_footer_layout;
                                                                                        ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, viewId);
                                                                                        if (footerLayout != null) {
                                                                                            viewId = R.id.detail_card_footer_divider;
                                                                                            View footerDivider = ViewBindings.findChildViewById(view, viewId);
                                                                                            if (footerDivider != null) {
                                                                                                viewId = R.id.detail_card_footer_icon_left;
                                                                                                ImageView footerIconLeft = ViewBindings.findChildViewById(view, viewId);
                                                                                                if (footerIconLeft != null) {
                                                                                                    viewId = R.id.detail_card_footer_icon_right;
                                                                                                    ImageView footerIconRight = ViewBindings.findChildViewById(view, viewId);
                                                                                                    if (footerIconRight != null) {
                                                                                                        viewId = R.id.detail_card_badge_layout;
                                                                                                        RelativeLayout badgeLayout = ViewBindings.findChildViewById(view, viewId);
                                                                                                        if (badgeLayout != null) {
                                                                                                            viewId = R.id.detail_card_badge_text;
                                                                                                            TextView badgeText = ViewBindings.findChildViewById(view, viewId);
                                                                                                            if (badgeText != null) {
                                                                                                                viewId = R.id.detail_card_badge_icon;
                                                                                                                ImageView badgeIcon = ViewBindings.findChildViewById(view, viewId);
                                                                                                                if (badgeIcon != null) {
                                                                                                                    viewId = R.id.detail_card_bottom_layout;
                                                                                                                    // bottomLayout is the 28th and last lookup; control
                                                                                                                    // reaches the constructor only when it is found as
                                                                                                                    // well.
                                                                                                                    ConstraintLayout bottomLayout = ViewBindings.findChildViewById(view, viewId);
                                                                                                                    if (bottomLayout != null) {
                                                                                                                        // The root cast requires the layout's top view to be
                                                                                                                        // a ConstraintLayout; the arguments follow the
                                                                                                                        // constructor's parameter order exactly, with the
                                                                                                                        // root first.
                                                                                                                        DetailCardBinding result = new DetailCardBinding((ConstraintLayout) view,
                                                                                                                                contentFrame, headerLayout, profileLayout, statusLayout,
                                                                                                                                statusDivider, detailLayout, detailDivider, titleText,
                                                                                                                                subtitleText, infoLayout, infoLabel, infoValue,
                                                                                                                                actionLayout, actionLabel, actionValue,
                                                                                                                                summaryText, summaryValue, timeLayout, timeText,
                                                                                                                                timeValue, footerLayout, footerDivider, footerIconLeft,
                                                                                                                                footerIconRight, badgeLayout, badgeText, badgeIcon,
                                                                                                                                bottomLayout);
                                                                                                                        // Closes the trace on the success path before
                                                                                                                        // returning the fully populated binding.
                                                                                                                        MethodTrace.end(26423);
                                                                                                                        return result;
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
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. For example, if everything up to the time
        // layout is found but the time text is missing, viewId is R.id.detail_card_time_text, and
        // getResourceName turns it into a package:id/detail_card_time_text name.
        String missingId = view.getResources().getResourceName(viewId);
        // A NullPointerException is unchecked, so callers of bind and of both inflate methods get
        // no compile-time prompt to handle a layout that does not match.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Ending the trace before the throw keeps begin and end paired on the failure path as
        // well.
        MethodTrace.end(26423);
        throw exception;
    }
}
