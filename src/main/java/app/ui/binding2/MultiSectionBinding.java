/*
 * Binds the views of layout_multi_section: a ConstraintLayout root holding four sections, each a
 * LinearLayout with a title text; a footer area of rows, icons, a frame and texts; and an action
 * area with a text and a value row. inflate creates the view tree without attaching it during
 * inflation, optionally adds it to the parent, and then hands it to bind. bind looks up the 21
 * child IDs in a fixed sequence and builds the binding only if every one is found. Otherwise it
 * throws a NullPointerException that names the first missing ID. getRoot, inflate and bind each
 * pair a MethodTrace begin with an end of the same number on every exit.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import tracelog.MethodTrace;

/**
 * 封装 layout_multi_section 的视图绑定。
 */
public final class MultiSectionBinding implements ViewBinding {
    /**
     * This view is not found by ID: it is the view given to bind, cast to ConstraintLayout, and
     * getRoot returns it.
     */
    public final ConstraintLayout rootLayout;
    /**
     * The four sections follow one pattern, a LinearLayout container and its title TextView, and
     * bind checks each pair in container-then-title order.
     */
    public final LinearLayout sectionOne;
    public final TextView sectionOneTitle;
    public final LinearLayout sectionTwo;
    public final TextView sectionTwoTitle;
    public final LinearLayout sectionThree;
    public final TextView sectionThreeTitle;
    public final LinearLayout sectionFour;
    public final TextView sectionFourTitle;
    /**
     * The footer group mixes LinearLayout rows, a FrameLayout and ImageViews; each field's class
     * must match the class in the layout, because bind casts every lookup result to the field's
     * type.
     */
    public final ConstraintLayout footerLayout;
    public final LinearLayout footerRow;
    public final ImageView footerIcon;
    public final LinearLayout footerRowTwo;
    public final FrameLayout footerFrame;
    public final TextView footerText;
    public final ImageView footerBadgeIcon;
    public final LinearLayout footerBadgeRow;
    public final TextView footerBadgeText;
    public final LinearLayout actionLayout;
    public final TextView actionText;
    public final LinearLayout actionRow;
    public final TextView actionValue;

    /**
     * Stores the 22 references as given, without checks. The section containers and the footer and
     * action rows are all LinearLayouts, so an argument put in the wrong slot in bind would still
     * compile but bind the wrong view.
     */
    public MultiSectionBinding(ConstraintLayout rootLayout, LinearLayout sectionOne, TextView sectionOneTitle,
                                LinearLayout sectionTwo, TextView sectionTwoTitle, LinearLayout sectionThree,
                                TextView sectionThreeTitle, LinearLayout sectionFour, TextView sectionFourTitle,
                                ConstraintLayout footerLayout, LinearLayout footerRow, ImageView footerIcon,
                                LinearLayout footerRowTwo, FrameLayout footerFrame, TextView footerText,
                                ImageView footerBadgeIcon, LinearLayout footerBadgeRow, TextView footerBadgeText,
                                LinearLayout actionLayout, TextView actionText, LinearLayout actionRow,
                                TextView actionValue) {
        this.rootLayout = rootLayout;
        this.sectionOne = sectionOne;
        this.sectionOneTitle = sectionOneTitle;
        this.sectionTwo = sectionTwo;
        this.sectionTwoTitle = sectionTwoTitle;
        this.sectionThree = sectionThree;
        this.sectionThreeTitle = sectionThreeTitle;
        this.sectionFour = sectionFour;
        this.sectionFourTitle = sectionFourTitle;
        this.footerLayout = footerLayout;
        this.footerRow = footerRow;
        this.footerIcon = footerIcon;
        this.footerRowTwo = footerRowTwo;
        this.footerFrame = footerFrame;
        this.footerText = footerText;
        this.footerBadgeIcon = footerBadgeIcon;
        this.footerBadgeRow = footerBadgeRow;
        this.footerBadgeText = footerBadgeText;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.actionRow = actionRow;
        this.actionValue = actionValue;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Satisfies ViewBinding by returning rootLayout through getRootLayout, inside a trace pair
     * with one shared number.
     */
    @Override
    public View getRoot() {
        MethodTrace.begin(29561);
        ConstraintLayout view = getRootLayout();
        MethodTrace.end(29561);
        return view;
    }

    /**
     * 从布局 inflater 创建绑定实例。
     */
    public static MultiSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // The begin call precedes inflation and the end follows bind, so both steps fall inside
        // this trace pair.
        MethodTrace.begin(29517);
        // attachToRoot is false even when parent is non-null, so parent only provides layout
        // parameters during inflation, and attaching is handled separately below.
        View root = inflater.inflate(R.layout.layout_multi_section, parent, false);
        // With attachToParent true, parent must be non-null or addView throws; the root is
        // attached before bind runs, so a bind failure leaves it in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind validates the tree and fills the fields; if any of the 21 IDs is missing, inflate
        // throws instead of returning.
        MultiSectionBinding result = bind(root);
        MethodTrace.end(29517);
        return result;
    }

    /**
     * 根据视图层级绑定子视图。
     */
    public static MultiSectionBinding bind(View view) {
        MethodTrace.begin(29558);
        // viewId is reassigned before each lookup and left unchanged when the lookup returns null,
        // so the code after the nested checks can name the missing view.
        int viewId = R.id.multi_section_section_one;
        // findChildViewById is generic, and the cast to LinearLayout happens at this assignment; a
        // view with the right ID but a different class throws ClassCastException here.
        LinearLayout sectionOne = ViewBindings.findChildViewById(view, viewId);
        // Later lookups run only when this one succeeds, so with several views absent only the
        // first in this sequence is reported.
        if (sectionOne != null) {
            viewId = R.id.multi_section_section_one_title;
            TextView sectionOneTitle = ViewBindings.findChildViewById(view, viewId);
            if (sectionOneTitle != null) {
                viewId = R.id.multi_section_section_two;
                LinearLayout sectionTwo = ViewBindings.findChildViewById(view, viewId);
                if (sectionTwo != null) {
                    viewId = R.id.multi_section_section_two_title;
                    TextView sectionTwoTitle = ViewBindings.findChildViewById(view, viewId);
                    if (sectionTwoTitle != null) {
                        viewId = R.id.multi_section_section_three;
                        LinearLayout sectionThree = ViewBindings.findChildViewById(view, viewId);
                        if (sectionThree != null) {
                            viewId = R.id.multi_section_section_three_title;
                            TextView sectionThreeTitle = ViewBindings.findChildViewById(view, viewId);
                            if (sectionThreeTitle != null) {
                                viewId = R.id.multi_section_section_four;
                                LinearLayout sectionFour = ViewBindings.findChildViewById(view, viewId);
                                if (sectionFour != null) {
                                    viewId = R.id.multi_section_section_four_title;
                                    TextView sectionFourTitle = ViewBindings.findChildViewById(view, viewId);
                                    if (sectionFourTitle != null) {
                                        viewId = R.id.multi_section_footer_layout;
                                        // footerLayout is the only ConstraintLayout found by ID;
                                        // the root has the same type but comes from the argument.
                                        ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, viewId);
                                        if (footerLayout != null) {
                                            viewId = R.id.multi_section_footer_row;
                                            LinearLayout footerRow = ViewBindings.findChildViewById(view, viewId);
                                            if (footerRow != null) {
                                                viewId = R.id.multi_section_footer_icon;
                                                ImageView footerIcon = ViewBindings.findChildViewById(view, viewId);
                                                if (footerIcon != null) {
                                                    viewId = R.id.multi_section_footer_row_two;
                                                    LinearLayout footerRowTwo = ViewBindings.findChildViewById(view, viewId);
                                                    if (footerRowTwo != null) {
                                                        viewId = R.id.multi_section_footer_frame;
                                                        FrameLayout footerFrame = ViewBindings.findChildViewById(view, viewId);
                                                        if (footerFrame != null) {
                                                            viewId = R.id.multi_section_footer_text;
                                                            TextView footerText = ViewBindings.findChildViewById(view, viewId);
                                                            if (footerText != null) {
                                                                viewId = R.id.multi_section_footer_badge_icon;
                                                                ImageView footerBadgeIcon = ViewBindings.findChildViewById(view, viewId);
                                                                if (footerBadgeIcon != null) {
                                                                    viewId = R.id.multi_section_footer_badge_row;
                                                                    LinearLayout footerBadgeRow = ViewBindings.findChildViewById(view, viewId);
                                                                    if (footerBadgeRow != null) {
                                                                        viewId = R.id.multi_section_footer_badge_text;
                                                                        TextView footerBadgeText = ViewBindings.findChildViewById(view, viewId);
                                                                        if (footerBadgeText != null) {
                                                                            viewId = R.id.multi_section_action_layout;
                                                                            LinearLayout actionLayout = ViewBindings.findChildViewById(view, viewId);
                                                                            if (actionLayout != null) {
                                                                                viewId = R.id.multi_section_action_text;
                                                                                TextView actionText = ViewBindings.findChildViewById(view, viewId);
                                                                                if (actionText != null) {
                                                                                    viewId = R.id.multi_section_action_row;
                                                                                    LinearLayout actionRow = ViewBindings.findChildViewById(view, viewId);
                                                                                    if (actionRow != null) {
                                                                                        viewId = R.id.multi_section_action_value;
                                                                                        TextView actionValue = ViewBindings.findChildViewById(view, viewId);
                                                                                        if (actionValue != null) {
                                                                                            // The root must itself be a ConstraintLayout for
                                                                                            // this cast to succeed; the arguments follow the
                                                                                            // constructor's parameter order exactly.
                                                                                            MultiSectionBinding multiSectionBinding = new MultiSectionBinding((ConstraintLayout) view,
                                                                                                    sectionOne, sectionOneTitle, sectionTwo, sectionTwoTitle,
                                                                                                    sectionThree, sectionThreeTitle, sectionFour, sectionFourTitle,
                                                                                                    footerLayout, footerRow, footerIcon, footerRowTwo, footerFrame,
                                                                                                    footerText, footerBadgeIcon, footerBadgeRow, footerBadgeText,
                                                                                                    actionLayout, actionText, actionRow, actionValue);
                                                                                            // Closes the trace on the success path before
                                                                                            // returning the populated binding.
                                                                                            MethodTrace.end(29558);
                                                                                            return multiSectionBinding;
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
        // Reached only after a null lookup. For example, if the sections, footer, actionLayout and
        // actionText are found but actionRow is not, viewId is R.id.multi_section_action_row, and
        // getResourceName yields a package:id/multi_section_action_row name for the message.
        String missingId = view.getResources().getResourceName(viewId);
        // The exception is unchecked, so callers of bind and inflate are not forced by the
        // compiler to handle a layout mismatch.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Ending the trace before the throw keeps begin and end paired on the failure path too.
        MethodTrace.end(29558);
        throw exception;
    }
}
