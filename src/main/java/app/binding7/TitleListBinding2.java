package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import tracelog.MethodTrace;
import app.cloudservice.LayoutIds;
import app.cloudservice.ViewIds;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Holds the views of the title-and-list layout: header, title bar, search input, scrolling item
 * list, empty text and footer. Every field is non-null after bind.
 */
public final class TitleListBinding2 implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    public final TextView actionText;

    @androidx.annotation.NonNull
    public final LinearLayout footerLayout;

    @androidx.annotation.NonNull
    public final TextView footerTextView;

    @androidx.annotation.NonNull
    public final RelativeLayout headerLayout;

    @androidx.annotation.NonNull
    public final RecyclerView itemList;

    @androidx.annotation.NonNull
    public final NestedScrollView scrollContainer;

    @androidx.annotation.NonNull
    public final TextView emptyText;

    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final TPCommonEditTextCombine searchInput;

    @androidx.annotation.NonNull
    public final RelativeLayout searchLayout;

    @androidx.annotation.NonNull
    public final TitleBar titleBar;

    @androidx.annotation.NonNull
    public final TextView titleText;

    /**
     * The parameter order follows the lookup order in bind, not the field declaration order.
     */
    public TitleListBinding2(@androidx.annotation.NonNull ConstraintLayout constraintLayout, @androidx.annotation.NonNull RelativeLayout relativeLayout, @androidx.annotation.NonNull TextView textView, @androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull RelativeLayout relativeLayout2, @androidx.annotation.NonNull NestedScrollView nestedScrollView, @androidx.annotation.NonNull TPCommonEditTextCombine tPCommonEditTextCombine, @androidx.annotation.NonNull TitleBar titleBar, @androidx.annotation.NonNull TextView textView2, @androidx.annotation.NonNull LinearLayout linearLayout, @androidx.annotation.NonNull TextView textView3, @androidx.annotation.NonNull TextView textView4) {
        this.rootView = constraintLayout;
        this.headerLayout = relativeLayout;
        this.titleText = textView;
        this.itemList = recyclerView;
        this.searchLayout = relativeLayout2;
        this.scrollContainer = nestedScrollView;
        this.searchInput = tPCommonEditTextCombine;
        this.titleBar = titleBar;
        this.emptyText = textView2;
        this.footerLayout = linearLayout;
        this.footerTextView = textView3;
        this.actionText = textView4;
    }

    @androidx.annotation.NonNull
    public static TitleListBinding2 bind(@androidx.annotation.NonNull View view) {
        MethodTrace.enter(56929);
        // Keeping id current before each lookup is what makes the error message point at the
        // missing child.
        int id = ViewIds.titleListHeader;
        RelativeLayout relativeLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (relativeLayout != null) {
            id = ViewIds.titleListTitle;
            TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = ViewIds.titleListItems;
                RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = ViewIds.titleListSearchLayout;
                    RelativeLayout relativeLayout2 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (relativeLayout2 != null) {
                        id = ViewIds.titleListScroll;
                        NestedScrollView nestedScrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (nestedScrollView != null) {
                            id = ViewIds.titleListSearchInput;
                            // The search input and title bar are custom views from a UI library; a
                            // layout that uses another class under these ids fails at the cast
                            // with a ClassCastException, not with the missing-view error.
                            TPCommonEditTextCombine tPCommonEditTextCombine = (TPCommonEditTextCombine) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (tPCommonEditTextCombine != null) {
                                id = ViewIds.titleListTitleBar;
                                TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (titleBar != null) {
                                    id = ViewIds.titleListEmpty;
                                    TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (textView2 != null) {
                                        id = ViewIds.titleListFooter;
                                        LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                        if (linearLayout != null) {
                                            id = ViewIds.titleListFooterText;
                                            TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                            if (textView3 != null) {
                                                id = ViewIds.titleListAction;
                                                TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                if (textView4 != null) {
                                                    // Built only once every required child has been
                                                    // found.
                                                    TitleListBinding2 titleListBinding2 = new TitleListBinding2((ConstraintLayout) view, relativeLayout, textView, recyclerView, relativeLayout2, nestedScrollView, tPCommonEditTextCombine, titleBar, textView2, linearLayout, textView3, textView4);
                                                    MethodTrace.exit(56929);
                                                    return titleListBinding2;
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
        // Any failed lookup ends here, and the resource name is taken from the id that failed.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(56929);
        throw nullPointerException;
    }

    @androidx.annotation.NonNull
    public static TitleListBinding2 inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        MethodTrace.enter(56879);
        TitleListBinding2 titleListBindingInflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(56879);
        return titleListBindingInflate;
    }

    @androidx.annotation.NonNull
    public static TitleListBinding2 inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(56887);
        View inflate = layoutInflater.inflate(LayoutIds.titleList, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Binding runs after the optional attach, so a missing child throws even though the view
        // has already been added to the parent.
        TitleListBinding2 titleListBindingBind = bind(inflate);
        MethodTrace.exit(56887);
        return titleListBindingBind;
    }

    @androidx.annotation.NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        MethodTrace.enter(56930);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(56930);
        return rootLayout;
    }
}
