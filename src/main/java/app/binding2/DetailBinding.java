package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import res.ViewIds;

import tracelog.MethodTrace;

/**
 * Typed view holder for activity_detail; holds seventeen children plus a nested
 * CheckBoxGroupBinding for the included item.
 */
public final class DetailBinding implements ViewBinding {
    public final Button actionButton;
    public final View divider1;
    public final View divider2;
    public final CheckBoxGroupBinding itemBinding;
    public final LinearLayout infoLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView nameText;
    public final TextView valueText;
    public final TextView statusText;
    public final TextView descText;
    public final TextView timeText;
    public final TextView labelText;
    public final TextView infoText;
    public final TextView noteText;
    public final TextView footerText;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout sectionLayout;
    public final TitleBar titleBar;

    public DetailBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, View view, View view2, ConstraintLayout constraintLayout2, TextView textView8, TextView textView9, TextView textView10, Button button, CheckBoxGroupBinding checkBoxGroupBinding, TextView textView11, TitleBar titleBar2) {
        this.rootLayout = constraintLayout;
        this.infoLayout = linearLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.nameText = textView3;
        this.valueText = textView4;
        this.statusText = textView5;
        this.descText = textView6;
        this.timeText = textView7;
        this.divider1 = view;
        this.divider2 = view2;
        this.sectionLayout = constraintLayout2;
        this.labelText = textView8;
        this.infoText = textView9;
        this.noteText = textView10;
        this.actionButton = button;
        this.itemBinding = checkBoxGroupBinding;
        this.footerText = textView11;
        this.titleBar = titleBar2;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(18990);
        ConstraintLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(18990);
        return rootLayout2;
    }

    public static DetailBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(18933);
        DetailBinding inflate = inflate(layoutInflater, (ViewGroup) null, false);
        MethodTrace.exit(18933);
        return inflate;
    }

    /**
     * Inflates detached and attaches only if z is true; a true z with a null viewGroup throws
     * NullPointerException.
     */
    public static DetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(18942);
        View inflate = layoutInflater.inflate(LayoutIds.activity_detail, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        DetailBinding bind = bind(inflate);
        MethodTrace.exit(18942);
        return bind;
    }

    /**
     * Seventeen lookups run in this exact order and the first null ends the chain. i is reassigned
     * before each lookup, so the error names the missing id. New children must reassign i before
     * their own lookup.
     */
    public static DetailBinding bind(View view) {
        MethodTrace.enter(18988);
        int i = ViewIds.info_ll;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = ViewIds.info_title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = ViewIds.info_subtitle;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = ViewIds.info_name;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView3 != null) {
                        i = ViewIds.value_tv;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView4 != null) {
                            i = ViewIds.status_tv;
                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView5 != null) {
                                i = ViewIds.info_desc;
                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView6 != null) {
                                    i = ViewIds.info_time;
                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView7 != null) {
                                        i = ViewIds.line1;
                                        // line1 and line2 are kept as plain Views, so any view
                                        // type passes.
                                        View findChildViewById = ViewBindings.findChildViewById(view, i);
                                        if (findChildViewById != null) {
                                            i = ViewIds.line2;
                                            View findChildViewById2 = ViewBindings.findChildViewById(view, i);
                                            if (findChildViewById2 != null) {
                                                i = ViewIds.section;
                                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                if (constraintLayout != null) {
                                                    i = ViewIds.title_tv;
                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView8 != null) {
                                                        i = ViewIds.info_tv;
                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (textView9 != null) {
                                                            i = ViewIds.notice_tv;
                                                            TextView textView10 = (TextView) ViewBindings.findChildViewById(view, i);
                                                            if (textView10 != null) {
                                                                i = ViewIds.trigger;
                                                                Button button = (Button) ViewBindings.findChildViewById(view, i);
                                                                if (button != null) {
                                                                    i = ViewIds.incl_item;
                                                                    // The include's root is found here and bound by
                                                                    // CheckBoxGroupBinding; failures inside that bind
                                                                    // propagate without the exit trace.
                                                                    View findChildViewById3 = ViewBindings.findChildViewById(view, i);
                                                                    if (findChildViewById3 != null) {
                                                                        CheckBoxGroupBinding bind = CheckBoxGroupBinding.bind(findChildViewById3);
                                                                        i = ViewIds.info_footer;
                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                        if (textView11 != null) {
                                                                            i = ViewIds.title_bar;
                                                                            TitleBar titleBar2 = (TitleBar) ViewBindings.findChildViewById(view, i);
                                                                            if (titleBar2 != null) {
                                                                                // The root must be a ConstraintLayout. The arguments
                                                                                // follow the constructor's parameter order, which
                                                                                // differs from the field order, so reordering either
                                                                                // side silently swaps views of the same type.
                                                                                DetailBinding detailBinding = new DetailBinding((ConstraintLayout) view, linearLayout, textView, textView2, textView3, textView4, textView5, textView6, textView7, findChildViewById, findChildViewById2, constraintLayout, textView8, textView9, textView10, button, bind, textView11, titleBar2);
                                                                                MethodTrace.exit(18988);
                                                                                return detailBinding;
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
        // Only reached after a null lookup; getResourceName throws if i is not a known resource.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(18988);
        throw nullPointerException;
    }
}
