/*
 * Holds typed references to the views of the form_screen layout so callers can use them without
 * repeated lookups. Either inflate overload builds the view tree and passes its root to bind. Bind
 * looks up sixteen required children by id, one after another, and builds a binding only when
 * every one is found. Otherwise it throws a NullPointerException naming the first id that was
 * missing. The binding keeps the root and each child in final fields, and getRoot hands back that
 * root. getRoot, inflate and bind each wrap their work in a MethodTrace enter and exit pair that
 * share one number per method.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Implementing ViewBinding lets code that only knows the interface ask for the root through
 * getRoot.
 */
public final class FormScreenBinding implements ViewBinding {
    /**
     * This is the same object bind received as rootView, cast to ConstraintLayout, so it is the
     * top of the inflated layout and not the parent it may be attached to.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView headerTitle;

    /**
     * Both dividers are typed as plain View because bind looks them up without a cast, so any view
     * class in the layout is accepted for them.
     */
    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final LinearLayout extraContainer;

    @NonNull
    public final LinearLayout linearContainer;

    /**
     * Bind casts the found view to this custom type, so a layout element of another class with the
     * right id fails with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final AppCompatEditText inputField;

    @NonNull
    public final RecyclerView detailList;

    @NonNull
    public final SettingItemView settingItem;

    @NonNull
    public final RecyclerView listView;

    /**
     * Views are taken by position in the order bind finds them, not the order the fields are
     * declared. Seven parameters share the type TextView, so swapping two of them still compiles
     * but wires the wrong view to a field. No null checks are made here; the NonNull marks rely on
     * callers such as bind.
     */
    public FormScreenBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull LinearLayout linearContainer,
            @NonNull TextView headerTitle,
            @NonNull TextView subtitle,
            @NonNull AppCompatEditText inputField,
            @NonNull RecyclerView listView,
            @NonNull TextView summaryText,
            @NonNull TextView hintText,
            @NonNull TextView statusText,
            @NonNull SettingItemView settingItem,
            @NonNull LinearLayout extraContainer,
            @NonNull RecyclerView detailList,
            @NonNull View dividerOne,
            @NonNull TextView footerText,
            @NonNull View dividerTwo,
            @NonNull TitleBar titleBar,
            @NonNull TextView actionText) {
        this.rootLayout = rootLayout;
        this.linearContainer = linearContainer;
        this.headerTitle = headerTitle;
        this.subtitle = subtitle;
        this.inputField = inputField;
        this.listView = listView;
        this.summaryText = summaryText;
        this.hintText = hintText;
        this.statusText = statusText;
        this.settingItem = settingItem;
        this.extraContainer = extraContainer;
        this.detailList = detailList;
        this.dividerOne = dividerOne;
        this.footerText = footerText;
        this.dividerTwo = dividerTwo;
        this.titleBar = titleBar;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // No lookup happens here; the stored root is read between a matched trace enter and exit.
        MethodTrace.enter(7105);
        ConstraintLayout constraintLayout = rootLayout;
        MethodTrace.exit(7105);
        return constraintLayout;
    }

    @NonNull
    public static FormScreenBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(7058);
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // hierarchy itself. With no parent, the inflater has nothing to build the root's layout
        // params from.
        FormScreenBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(7058);
        return inflate;
    }

    @NonNull
    public static FormScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(7062);
        // The inflater is always told not to attach, and parent is passed only so the root gets
        // layout params suited to it. Attaching by hand below keeps the returned view equal to the
        // layout's own root; with attachToRoot true, inflate would return the parent instead, and
        // bind would search the wrong tree.
        View root = inflater.inflate(LayoutIds.form_screen, parent, false);
        // With attachToParent true, parent must not be null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here, a root already added to parent stays attached to it.
        FormScreenBinding bind = bind(root);
        MethodTrace.exit(7062);
        return bind;
    }

    @NonNull
    public static FormScreenBinding bind(@NonNull View rootView) {
        MethodTrace.enter(7104);
        // id is reassigned before each lookup. When a lookup fails, id still holds the id that was
        // missing, so the error below can name it.
        int id = ViewIds2.form_linear_container;
        // findChildViewById searches the views below rootView. A null result means no child with
        // that id exists, and it ends the chain.
        LinearLayout linearContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        // Lookups nest so that each runs only after the previous view was found. The first null
        // skips every later lookup and falls through to the throw at the end.
        if (linearContainer != null) {
            id = ViewIds2.form_header_title;
            TextView headerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerTitle != null) {
                id = ViewIds2.form_subtitle;
                TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitle != null) {
                    id = ViewIds2.form_input_field;
                    AppCompatEditText inputField = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                    if (inputField != null) {
                        id = ViewIds2.form_list_view;
                        RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (listView != null) {
                            id = ViewIds2.form_summary_text;
                            TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (summaryText != null) {
                                id = ViewIds2.form_hint_text;
                                TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (hintText != null) {
                                    id = ViewIds2.form_status_text;
                                    TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (statusText != null) {
                                        id = ViewIds2.form_setting_item;
                                        SettingItemView settingItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                        if (settingItem != null) {
                                            id = ViewIds2.form_extra_container;
                                            LinearLayout extraContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (extraContainer != null) {
                                                id = ViewIds2.form_detail_list;
                                                RecyclerView detailList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                if (detailList != null) {
                                                    id = ViewIds2.form_divider_one;
                                                    View dividerOne = ViewBindings.findChildViewById(rootView, id);
                                                    if (dividerOne != null) {
                                                        id = ViewIds2.form_footer_text;
                                                        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (footerText != null) {
                                                            id = ViewIds2.form_divider_two;
                                                            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
                                                            if (dividerTwo != null) {
                                                                id = ViewIds2.form_title_bar;
                                                                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                                                if (titleBar != null) {
                                                                    id = ViewIds2.form_action_text;
                                                                    TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (actionText != null) {
                                                                        // This point is reached only when all sixteen
                                                                        // lookups succeeded. The root is cast to
                                                                        // ConstraintLayout here, so a layout whose root is
                                                                        // another type throws ClassCastException instead.
                                                                        FormScreenBinding formScreenBinding = new FormScreenBinding((ConstraintLayout) rootView, linearContainer, headerTitle, subtitle, inputField, listView, summaryText, hintText, statusText, settingItem, extraContainer, detailList, dividerOne, footerText, dividerTwo, titleBar, actionText);
                                                                        MethodTrace.exit(7104);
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
        // Example: if linearContainer and headerTitle are found but subtitle is not, id equals
        // ViewIds2.form_subtitle. The message then ends with the resource name getResourceName
        // returns for that id, and the two views already found are dropped.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // The trace exit runs before the throw, so the enter above is matched on the failing path
        // too.
        MethodTrace.exit(7104);
        throw nullPointerException;
    }
}
