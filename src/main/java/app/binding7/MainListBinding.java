/*
 * Binds a list screen whose ConstraintLayout root holds an avatar, a name, a content container, a
 * summary, a RecyclerView, a nested header and a TitleBar. inflate builds the tree from
 * LayoutIds.main_list and passes its root to bind. bind checks seven children in a fixed order and
 * delegates the header subtree to ButtonImageTextBinding.bind. The first view it cannot find
 * produces a NullPointerException carrying that view's resource name.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class MainListBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView avatarImage;
    public final TextView nameText;
    public final RelativeLayout contentLayout;
    public final TextView summaryText;
    public final RecyclerView itemList;
    /**
     * The header is stored as a whole ButtonImageTextBinding. Its button, icon and label are
     * reached through it, and its own root through headerBinding.getRoot().
     */
    public final ButtonImageTextBinding headerBinding;
    public final TitleBar titleBar;

    /**
     * The constructor stores the arguments as given with no checks. Only bind guarantees that they
     * are non-null.
     */
    public MainListBinding(ConstraintLayout rootLayout, ImageView avatarImage,
                           TextView nameText,
                           RelativeLayout contentLayout,
                           TextView summaryText,
                           RecyclerView itemList,
                           ButtonImageTextBinding headerBinding,
                           TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.contentLayout = contentLayout;
        this.summaryText = summaryText;
        this.itemList = itemList;
        this.headerBinding = headerBinding;
        this.titleBar = titleBar;
    }

    public static MainListBinding bind(View rootView) {
        MethodTrace.enter(55639);
        int id = ViewIds.main_list_avatar_image;
        // findChildViewById searches the root's descendants and returns null if none has the id.
        // The typed assignment casts the result, so a non-ImageView under this id throws
        // ClassCastException.
        ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage != null) {
            id = ViewIds.main_list_name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText != null) {
                id = ViewIds.main_list_content_layout;
                RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = ViewIds.main_list_summary_text;
                    TextView summaryText = ViewBindings.findChildViewById(rootView, id);
                    if (summaryText != null) {
                        id = ViewIds.main_list_item_list;
                        RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
                        if (itemList != null) {
                            id = ViewIds.main_list_header;
                            // The header root is found as a plain View, because
                            // ButtonImageTextBinding.bind casts it to ConstraintLayout itself. If
                            // the header lacks one of its three children, that nested bind throws
                            // with the child's name. This method's exit trace is then skipped, and
                            // titleBar is never searched.
                            View headerRoot = ViewBindings.findChildViewById(rootView, id);
                            if (headerRoot != null) {
                                ButtonImageTextBinding headerBinding = ButtonImageTextBinding.bind(headerRoot);
                                id = ViewIds.main_list_title_bar;
                                TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                                if (titleBar != null) {
                                    // The root is cast only after every lookup, including the
                                    // nested header bind, has succeeded.
                                    MainListBinding binding = new MainListBinding((ConstraintLayout) rootView,
                                            avatarImage, nameText, contentLayout, summaryText, itemList, headerBinding, titleBar);
                                    MethodTrace.exit(55639);
                                    return binding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after the first null lookup. For example, a missing summary text leaves id at
        // main_list_summary_text, and the list, header and title bar are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(55639);
        throw npe;
    }

    /**
     * This overload inflates with no parent and no attaching, so the caller places getRoot() in
     * the hierarchy.
     */
    public static MainListBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(55596);
        MainListBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(55596);
        return binding;
    }

    public static MainListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        MethodTrace.enter(55603);
        // Passing parent with attach set to false only lets the root's layout params come from the
        // parent. Attaching happens below.
        View root = inflater.inflate(LayoutIds.main_list, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws. The view is
        // added before bind, so it stays attached even if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        MainListBinding binding = bind(root);
        MethodTrace.exit(55603);
        return binding;
    }

    /**
     * getRootLayout gives the typed ConstraintLayout, while getRoot returns the same instance as
     * View.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(55644);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(55644);
        return root;
    }
}
