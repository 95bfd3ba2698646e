package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.IdRes;
import app.resources.LayoutRes;
import tracelog.MethodTrace;

/**
 * Binding for the check-box list layout, including a Barrier helper and a divider held as a plain
 * View. Fields are final and are set only through the constructor.
 */
public final class CheckBoxListBinding implements ViewBinding {
    public final TextView caption;
    public final CheckBox checkBox;
    public final Barrier barrier;
    public final View divider;
    public final TextView footer;
    public final ImageView icon;
    public final RecyclerView list;
    public final ConstraintLayout root;
    public final RelativeLayout row1;
    public final RelativeLayout row2;
    public final TextView subtitle;
    public final TextView title;
    public final TitleBar titleBar;

    /**
     * Constructor order: divider, row1, title, check box, subtitle, barrier, row2, caption, icon,
     * footer, list, title bar. bind() must pass its locals in exactly this sequence.
     */
    public CheckBoxListBinding(ConstraintLayout constraintLayout, View view, RelativeLayout relativeLayout, TextView textView, CheckBox checkBox, TextView textView2, Barrier barrier, RelativeLayout relativeLayout2, TextView textView3, ImageView imageView, TextView textView4, RecyclerView recyclerView, TitleBar titleBar) {
        this.root = constraintLayout;
        this.divider = view;
        this.row1 = relativeLayout;
        this.title = textView;
        this.checkBox = checkBox;
        this.subtitle = textView2;
        this.barrier = barrier;
        this.row2 = relativeLayout2;
        this.caption = textView3;
        this.icon = imageView;
        this.footer = textView4;
        this.list = recyclerView;
        this.titleBar = titleBar;
    }

    /**
     * Twelve lookups, checked divider first and title bar last. A null at any step ends the chain
     * and reports that step's id.
     */
    public static CheckBoxListBinding bind(View view) {
        MethodTrace.enter(4156);
        int id = IdRes.checkBoxListDivider;
        // The divider has no cast, so any View type satisfies it. Every other child is cast and
        // throws ClassCastException on a type mismatch.
        View dividerView = ViewBindings.findChildViewById(view, id);
        if (dividerView != null) {
            id = IdRes.checkBoxListRow1;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (relativeLayout != null) {
                id = IdRes.checkBoxListTitle;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = IdRes.checkBoxListCheckBox;
                    CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, id);
                    if (checkBox != null) {
                        id = IdRes.checkBoxListSubtitle;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            // The Barrier is a constraint helper but is still required. If it is
                            // absent, the whole bind fails just as for a visible child.
                            id = IdRes.checkBoxListBarrier;
                            Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, id);
                            if (barrier != null) {
                                id = IdRes.checkBoxListRow2;
                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                if (relativeLayout2 != null) {
                                    id = IdRes.checkBoxListCaption;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView3 != null) {
                                        id = IdRes.checkBoxListIcon;
                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (imageView != null) {
                                            id = IdRes.checkBoxListFooter;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView4 != null) {
                                                id = IdRes.checkBoxListList;
                                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                if (recyclerView != null) {
                                                    id = IdRes.checkBoxListTitleBar;
                                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                                    if (titleBar != null) {
                                                        // The root cast to ConstraintLayout happens only
                                                        // after every child has been found.
                                                        CheckBoxListBinding checkBoxListBinding = new CheckBoxListBinding((ConstraintLayout) view, dividerView, relativeLayout, textView, checkBox, textView2, barrier, relativeLayout2, textView3, imageView, textView4, recyclerView, titleBar);
                                                        MethodTrace.exit(4156);
                                                        return checkBoxListBinding;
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
        // id is whichever lookup came back null, so the message names exactly one missing view.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(4156);
        throw nullPointerException;
    }

    public static CheckBoxListBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(4141);
        CheckBoxListBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(4141);
        return inflate;
    }

    /**
     * Inflates without attaching so that bind() receives the root and not the parent. A true
     * attachToParent requires a non-null viewGroup.
     */
    public static CheckBoxListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(4143);
        View inflate = layoutInflater.inflate(LayoutRes.checkBoxList, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        CheckBoxListBinding bind = bind(inflate);
        MethodTrace.exit(4143);
        return bind;
    }

    /**
     * Same root as getRootLayout(), widened to View.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(4158);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(4158);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.root;
    }
}
