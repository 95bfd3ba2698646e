/*
 * Exposes the views of the checkable_list layout as typed public fields. Both inflate overloads
 * build the tree from LayoutRes.checkable_list, optionally add it to a parent, and pass the new
 * root to bind. bind looks up each required child by id in a fixed order and builds the binding
 * only when every lookup returns a view. Otherwise it throws a NullPointerException that names the
 * first id it could not find. inflate, bind and getRoot each open with MethodTrace.enter and call
 * MethodTrace.exit with the same number before they return or throw.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding for layout/checkable_list.
 */
public final class CheckableListBinding implements ViewBinding {

    /**
     * Root returned by getRoot; because of how bind calls the constructor, this is the same object
     * as listLayout.
     */
    public final ConstraintLayout rootView;
    /**
     * Every view field below is a descendant found by id in bind, and bind only constructs the
     * binding once all of them are non-null.
     */
    public final CheckBox checkBox;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final LinearLayout footerLayout;
    public final ConstraintLayout listLayout;
    public final ImageView emptyImage;
    public final RecyclerView recyclerView;
    public final ConstraintLayout bottomLayout;
    public final TitleBar titleBar;

    public CheckableListBinding(@NonNull ConstraintLayout rootView,
                                @NonNull CheckBox checkBox, @NonNull ConstraintLayout contentLayout,
                                @NonNull TextView titleText, @NonNull LinearLayout footerLayout,
                                @NonNull ConstraintLayout listLayout, @NonNull ImageView emptyImage,
                                @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout bottomLayout,
                                @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.listLayout = listLayout;
        this.emptyImage = emptyImage;
        this.recyclerView = recyclerView;
        this.bottomLayout = bottomLayout;
        this.titleBar = titleBar;
    }

    /**
     * Typed accessor for the root that skips the tracing done in getRoot.
     */
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The enter and exit calls share one number so the trace can pair them; the root itself is
        // fetched through getRootLayout.
        MethodTrace.enter(3632);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(3632);
        return constraintLayout;
    }

    @NonNull
    public static CheckableListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(3616);
        // Delegates with no parent and attachToParent false, so the returned root is detached and
        // has no layout params from a parent.
        CheckableListBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(3616);
        return inflate;
    }

    @NonNull
    public static CheckableListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(3618);
        // Inflating with attachToRoot false still lets the inflater size the root from parent's
        // layout params, but makes it return the new root rather than the parent, so bind receives
        // the layout's own top view.
        View root = inflater.inflate(LayoutRes.checkable_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        CheckableListBinding bind = bind(root);
        MethodTrace.exit(3618);
        return bind;
    }

    @NonNull
    public static CheckableListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(3631);
        // This single id variable is reassigned just before each lookup, so when a lookup fails it
        // still holds that view's id for the error message; for example, a missing title text
        // leaves it at checkable_list_title_text.
        int idCheckBox = IdRes.checkable_list_check_box;
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, idCheckBox);
        // Checks run in declaration order and each later lookup happens only if all earlier ones
        // succeeded, so only the first missing view is ever reported.
        if (checkBox != null) {
            idCheckBox = IdRes.checkable_list_content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, idCheckBox);
            if (contentLayout != null) {
                idCheckBox = IdRes.checkable_list_title_text;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, idCheckBox);
                if (titleText != null) {
                    idCheckBox = IdRes.checkable_list_footer_layout;
                    LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, idCheckBox);
                    if (footerLayout != null) {
                        // The root view itself is bound as listLayout.
                        ConstraintLayout listLayout = (ConstraintLayout) rootView;
                        idCheckBox = IdRes.checkable_list_empty_image;
                        ImageView emptyImage = (ImageView) ViewBindings.findChildViewById(rootView, idCheckBox);
                        if (emptyImage != null) {
                            idCheckBox = IdRes.checkable_list_recycler_view;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, idCheckBox);
                            if (recyclerView != null) {
                                idCheckBox = IdRes.checkable_list_bottom_layout;
                                ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, idCheckBox);
                                if (bottomLayout != null) {
                                    idCheckBox = IdRes.checkable_list_title_bar;
                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, idCheckBox);
                                    if (titleBar != null) {
                                        // The same root object fills both the rootView and
                                        // listLayout parameters.
                                        CheckableListBinding checkableListBinding = new CheckableListBinding(listLayout, checkBox, contentLayout, titleText, footerLayout, listLayout, emptyImage, recyclerView, bottomLayout, titleBar);
                                        MethodTrace.exit(3631);
                                        return checkableListBinding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Built from the id left by the failed branch; Resources.getResourceName turns that id
        // into its full resource name for the message, and exit is recorded before the throw.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idCheckBox)));
        MethodTrace.exit(3631);
        throw nullPointerException;
    }
}
