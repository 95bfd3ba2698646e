/*
 * Gives typed, final access to the 26 named children of the form screen layout plus its root
 * ConstraintLayout: text views, images, check boxes, layouts, dividers, a ScrollView, a
 * RecyclerView, a TitleBar and four edit-text combines. bind looks up the children by id in one
 * fixed, nested order. The first null result stops the chain, and the id variable then names that
 * child in the thrown NullPointerException. The inflate overloads build the view tree from
 * LayoutIds.formScreen and pass it to bind. getRoot and getRootLayout return the same stored root.
 * Every method opens and closes a MethodTrace span under one matching number.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPRightEnterEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * The binding keeps references only: it sets no listeners, text or adapters, so callers set up
 * each view after binding.
 */
public final class FormScreenBinding implements ViewBinding {
    /**
     * All fields are public and final and are set once by the constructor; after a successful bind
     * none of them is null.
     */
    public final ImageView badgeImage;
    public final ConstraintLayout bottomLayout;
    public final CheckBox checkBoxOne;
    public final CheckBox checkBoxTwo;
    public final RelativeLayout contentLayout;
    /**
     * The divider and separator fields are typed as plain View, so their lookups need no cast and
     * fail only on absence.
     */
    public final View dividerOne;
    public final View dividerThree;
    public final View dividerTwo;
    public final LinearLayout footerLayout;
    public final TextView headerText;
    public final TextView hintText;
    public final ImageView iconImage;
    /**
     * The screen holds two TPCommonEditTextCombine and two TPRightEnterEditTextCombine inputs;
     * each comes from its own id, so the pairs never share a view.
     */
    public final TPCommonEditTextCombine inputCombine;
    public final TPCommonEditTextCombine inputCombineTwo;
    public final TPRightEnterEditTextCombine inputRightEnter;
    public final TPRightEnterEditTextCombine inputRightEnterTwo;
    public final TextView noteText;
    public final LinearLayout optionLayout;
    public final RecyclerView recyclerView;
    /**
     * rootLayout is the bound view itself, while bottomLayout is a separate ConstraintLayout found
     * by id beneath it.
     */
    public final ConstraintLayout rootLayout;
    public final ScrollView scrollView;
    public final View separatorOne;
    public final View separatorTwo;
    public final TextView subtitleText;
    public final TextView summaryText;
    public final ImageView statusImage;
    public final TitleBar titleBar;

    /**
     * Parameters follow the lookup order in bind, with the root first, not the order the fields
     * are declared in. Reordering either side without the other would silently put views in the
     * wrong fields wherever adjacent parameters share a type, for example textView and textView2.
     */
    public FormScreenBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, ScrollView scrollView, TitleBar titleBar, TextView textView3, RelativeLayout relativeLayout, ImageView imageView, RecyclerView recyclerView, View view, TPRightEnterEditTextCombine tPRightEnterEditTextCombine, View view2, View view3, TPCommonEditTextCombine tPCommonEditTextCombine, ImageView imageView2, LinearLayout linearLayout, TextView textView4, TextView textView5, View view4, View view5, TPCommonEditTextCombine tPCommonEditTextCombine2, CheckBox checkBox, LinearLayout linearLayout2, CheckBox checkBox2, ImageView imageView3, ConstraintLayout constraintLayout2, TPRightEnterEditTextCombine tPRightEnterEditTextCombine2) {
        this.rootLayout = constraintLayout;
        this.headerText = textView;
        this.subtitleText = textView2;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.summaryText = textView3;
        this.contentLayout = relativeLayout;
        this.iconImage = imageView;
        this.recyclerView = recyclerView;
        this.dividerOne = view;
        this.inputRightEnter = tPRightEnterEditTextCombine;
        this.dividerTwo = view2;
        this.dividerThree = view3;
        this.inputCombine = tPCommonEditTextCombine;
        this.badgeImage = imageView2;
        this.footerLayout = linearLayout;
        this.hintText = textView4;
        this.noteText = textView5;
        this.separatorOne = view4;
        this.separatorTwo = view5;
        this.inputCombineTwo = tPCommonEditTextCombine2;
        this.checkBoxOne = checkBox;
        this.optionLayout = linearLayout2;
        this.checkBoxTwo = checkBox2;
        this.statusImage = imageView3;
        this.bottomLayout = constraintLayout2;
        this.inputRightEnterTwo = tPRightEnterEditTextCombine2;
    }

    public static FormScreenBinding bind(View view) {
        // The span opened here is closed on both exits, the return inside the nesting and the
        // throw at the end.
        MethodTrace.begin(57864);
        // id is set again before every lookup, so when a lookup fails it still holds that child's
        // id for the error message.
        int id = ViewIds.formHeaderText;
        // Each cast trusts the layout: a view that carries the expected id but has another class
        // throws ClassCastException here instead of the missing-view error.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ViewIds.formSubtitleText;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                // The ScrollView and the later children are found by id beneath the root, whatever
                // their nesting depth.
                id = ViewIds.formScrollView;
                ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                if (scrollView != null) {
                    id = ViewIds.formTitleBar;
                    // A TitleBar with this id must exist, or the chain stops here and the message
                    // names ViewIds.formTitleBar.
                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                    if (titleBar != null) {
                        id = ViewIds.formSummaryText;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            id = ViewIds.formContentLayout;
                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                            if (relativeLayout != null) {
                                id = ViewIds.formIconImage;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imageView != null) {
                                    // Worked trace: if the first seven lookups succeed and this
                                    // one returns null, control skips to the throw with id equal
                                    // to ViewIds.formRecyclerView. Later children are never looked
                                    // up.
                                    id = ViewIds.formRecyclerView;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                    if (recyclerView != null) {
                                        id = ViewIds.formDividerOne;
                                        // Stored uncast as View; any view class under this id is
                                        // accepted.
                                        View dividerOne = ViewBindings.findChildViewById(view, id);
                                        if (dividerOne != null) {
                                            id = ViewIds.formInputRightEnter;
                                            // The first of two right-enter inputs; the second is
                                            // looked up last, under
                                            // ViewIds.formInputRightEnterTwo.
                                            TPRightEnterEditTextCombine tPRightEnterEditTextCombine = (TPRightEnterEditTextCombine) ViewBindings.findChildViewById(view, id);
                                            if (tPRightEnterEditTextCombine != null) {
                                                id = ViewIds.formDividerTwo;
                                                // Worked trace: if ten lookups pass and this one
                                                // fails, id is ViewIds.formDividerTwo, the eleventh
                                                // id tried.
                                                View dividerTwo = ViewBindings.findChildViewById(view, id);
                                                if (dividerTwo != null) {
                                                    id = ViewIds.formDividerThree;
                                                    View dividerThree = ViewBindings.findChildViewById(view, id);
                                                    if (dividerThree != null) {
                                                        id = ViewIds.formInputCombine;
                                                        // The first common-edit combine; its twin under
                                                        // ViewIds.formInputCombineTwo comes seven lookups
                                                        // later.
                                                        TPCommonEditTextCombine tPCommonEditTextCombine = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, id);
                                                        if (tPCommonEditTextCombine != null) {
                                                            id = ViewIds.formBadgeImage;
                                                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                            if (imageView2 != null) {
                                                                id = ViewIds.formFooterLayout;
                                                                // footerLayout and optionLayout are both
                                                                // LinearLayout and are told apart only by their ids.
                                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                if (linearLayout != null) {
                                                                    id = ViewIds.formHintText;
                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (textView4 != null) {
                                                                        id = ViewIds.formNoteText;
                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (textView5 != null) {
                                                                            // The separators are looked up one after the other,
                                                                            // and when both are absent only separatorOne appears
                                                                            // in the message.
                                                                            id = ViewIds.formSeparatorOne;
                                                                            View separatorOne = ViewBindings.findChildViewById(view, id);
                                                                            if (separatorOne != null) {
                                                                                id = ViewIds.formSeparatorTwo;
                                                                                View separatorTwo = ViewBindings.findChildViewById(view, id);
                                                                                if (separatorTwo != null) {
                                                                                    id = ViewIds.formInputCombineTwo;
                                                                                    TPCommonEditTextCombine tPCommonEditTextCombine2 = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, id);
                                                                                    if (tPCommonEditTextCombine2 != null) {
                                                                                        id = ViewIds.formCheckBoxOne;
                                                                                        // The two check boxes are read with a LinearLayout
                                                                                        // lookup between them, so losing both reports
                                                                                        // formCheckBoxOne, the earlier one.
                                                                                        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, id);
                                                                                        if (checkBox != null) {
                                                                                            id = ViewIds.formOptionLayout;
                                                                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                            if (linearLayout2 != null) {
                                                                                                id = ViewIds.formCheckBoxTwo;
                                                                                                CheckBox checkBox2 = (CheckBox) ViewBindings.findChildViewById(view, id);
                                                                                                if (checkBox2 != null) {
                                                                                                    id = ViewIds.formStatusImage;
                                                                                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (imageView3 != null) {
                                                                                                        id = ViewIds.formBottomLayout;
                                                                                                        // This ConstraintLayout lies under the root and is
                                                                                                        // the second ConstraintLayout the binding holds; it
                                                                                                        // is not the root.
                                                                                                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                                        if (constraintLayout != null) {
                                                                                                            id = ViewIds.formInputRightEnterTwo;
                                                                                                            // The last of the 26 lookups; only when it succeeds
                                                                                                            // is the binding built.
                                                                                                            TPRightEnterEditTextCombine tPRightEnterEditTextCombine2 = (TPRightEnterEditTextCombine) ViewBindings.findChildViewById(view, id);
                                                                                                            if (tPRightEnterEditTextCombine2 != null) {
                                                                                                                // The root is cast from the view passed to bind; a
                                                                                                                // non-ConstraintLayout root throws
                                                                                                                // ClassCastException here after every lookup has
                                                                                                                // passed.
                                                                                                                FormScreenBinding formScreenBinding = new FormScreenBinding((ConstraintLayout) view, textView, textView2, scrollView, titleBar, textView3, relativeLayout, imageView, recyclerView, dividerOne, tPRightEnterEditTextCombine, dividerTwo, dividerThree, tPCommonEditTextCombine, imageView2, linearLayout, textView4, textView5, separatorOne, separatorTwo, tPCommonEditTextCombine2, checkBox, linearLayout2, checkBox2, imageView3, constraintLayout, tPRightEnterEditTextCombine2);
                                                                                                                MethodTrace.end(57864);
                                                                                                                return formScreenBinding;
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
        // Reached only through a null lookup, so id always holds a real child id at this point.
        // When several children are missing, only the first in lookup order is reported.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.end(57864);
        throw nullPointerException;
    }

    public static FormScreenBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(57799);
        // Delegates with a null parent and false, giving a detached view with no parent layout
        // params.
        FormScreenBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.end(57799);
        return inflate;
    }

    public static FormScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.begin(57805);
        // attachToRoot is false here even when attaching is requested, so the parent only shapes
        // the layout params. The addView below performs the attach itself.
        View inflate = layoutInflater.inflate(LayoutIds.formScreen, viewGroup, false);
        if (attachToParent) {
            // Runs before bind, so the view is already in the parent even if bind then throws.
            // With a null viewGroup this call throws NullPointerException.
            viewGroup.addView(inflate);
        }
        FormScreenBinding bind = bind(inflate);
        MethodTrace.end(57805);
        return bind;
    }

    @Override
    public View getRoot() {
        // Returns the same object as getRootLayout, widened to View for the ViewBinding contract.
        MethodTrace.begin(57866);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.end(57866);
        return rootLayout;
    }

    /**
     * Typed accessor for callers that need ConstraintLayout methods without casting.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }
}
