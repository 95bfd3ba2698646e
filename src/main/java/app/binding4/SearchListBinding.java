/*
 * Gives typed access to the search_list layout's root and eleven required child views. Either
 * inflate overload builds the view tree from the layout and passes its root to bind. Bind finds
 * each child by id in a fixed order and builds a binding only when every one exists. Otherwise it
 * throws a NullPointerException naming the first id not found. getRoot, inflate and bind each wrap
 * their work in a MethodTrace enter and exit pair sharing one number per method.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView;

/**
 * Fields are only set in the constructor and are final, so a binding always points at the views
 * found when it was made.
 */
public final class SearchListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * bottomLayout and cardLayout are ConstraintLayouts found under the root; they are distinct
     * from rootLayout, which is the root itself.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final FrameLayout frameOne;

    @NonNull
    public final FrameLayout frameTwo;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout linearContainer;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Bind casts the found view to this custom search type, so an element of another class with
     * this id fails with ClassCastException.
     */
    @NonNull
    public final IosLikeSearchView searchView;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters follow bind's lookup order, not field order. Several share a type: three
     * TextViews, two FrameLayouts, and two ConstraintLayouts besides the root. Reordering them
     * compiles but mis-wires fields.
     */
    public SearchListBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView imageView,
            @NonNull TextView titleText,
            @NonNull FrameLayout frameOne,
            @NonNull TextView textTwo,
            @NonNull ConstraintLayout cardLayout,
            @NonNull LinearLayout linearContainer,
            @NonNull FrameLayout frameTwo,
            @NonNull TextView textThree,
            @NonNull RecyclerView recyclerView,
            @NonNull IosLikeSearchView searchView,
            @NonNull ConstraintLayout bottomLayout) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.frameOne = frameOne;
        this.textTwo = textTwo;
        this.cardLayout = cardLayout;
        this.linearContainer = linearContainer;
        this.frameTwo = frameTwo;
        this.textThree = textThree;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.bottomLayout = bottomLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(7328);
        ConstraintLayout constraintLayout = rootLayout;
        MethodTrace.exit(7328);
        return constraintLayout;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(7286);
        // With no parent and no attaching, the caller must place getRoot() in a hierarchy; the
        // inflater has no parent to build the root's layout params from.
        SearchListBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(7286);
        return inflate;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(7291);
        // The inflater is told not to attach so the returned view is the layout root, which bind
        // needs. A parent, if given, only supplies layout params.
        View root = inflater.inflate(LayoutIds.search_list, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        SearchListBinding bind = bind(root);
        MethodTrace.exit(7291);
        return bind;
    }

    @NonNull
    public static SearchListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(7324);
        // id changes before every lookup, so after a failure it holds the id that was missing.
        int id = ViewIds2.search_list_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        // Each lookup runs only if the previous view was found. The first null skips the rest and
        // drops to the throw.
        if (imageView != null) {
            id = ViewIds2.search_list_title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds2.search_list_frame_one;
                FrameLayout frameOne = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (frameOne != null) {
                    id = ViewIds2.search_list_text_two;
                    TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textTwo != null) {
                        id = ViewIds2.search_list_card_layout;
                        ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (cardLayout != null) {
                            id = ViewIds2.search_list_linear_container;
                            LinearLayout linearContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (linearContainer != null) {
                                id = ViewIds2.search_list_frame_two;
                                FrameLayout frameTwo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (frameTwo != null) {
                                    id = ViewIds2.search_list_text_three;
                                    TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textThree != null) {
                                        id = ViewIds2.search_list_recycler_view;
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                        if (recyclerView != null) {
                                            id = ViewIds2.search_list_search_view;
                                            IosLikeSearchView searchView = (IosLikeSearchView) ViewBindings.findChildViewById(rootView, id);
                                            if (searchView != null) {
                                                id = ViewIds2.search_list_bottom_layout;
                                                ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (bottomLayout != null) {
                                                    // Reached only after all eleven lookups succeed. The
                                                    // root cast to ConstraintLayout throws
                                                    // ClassCastException if the layout's root is another
                                                    // type.
                                                    SearchListBinding searchListBinding = new SearchListBinding((ConstraintLayout) rootView, imageView, titleText, frameOne, textTwo, cardLayout, linearContainer, frameTwo, textThree, recyclerView, searchView, bottomLayout);
                                                    MethodTrace.exit(7324);
                                                    return searchListBinding;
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
        // Example: if the first nine views are found but the search view is not, id equals
        // ViewIds2.search_list_search_view. The message then carries that id's resource name, and
        // the nine found views are discarded.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // The trace exit comes before the throw, so the enter for this method is matched on
        // failure too.
        MethodTrace.exit(7324);
        throw nullPointerException;
    }
}
