/*
 * Holds typed references to a card row: a LinearLayout root with three RelativeLayout slots, each
 * holding an ImageView. inflate builds the view tree from LayoutIds.cardRow and passes its root to
 * bind. bind looks up the six children by id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. Every public method brackets its work with
 * MethodTrace.enter and exit using one number per method, and every return or throw path calls
 * exit first.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class CardRowBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to LinearLayout; getRoot returns this same object.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RelativeLayout firstLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final RelativeLayout secondLayout;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final RelativeLayout thirdLayout;

    @NonNull
    public final ImageView thirdImage;

    public CardRowBinding(
        @NonNull LinearLayout rootLayout,
        @NonNull RelativeLayout firstLayout,
        @NonNull ImageView firstImage,
        @NonNull RelativeLayout secondLayout,
        @NonNull ImageView secondImage,
        @NonNull RelativeLayout thirdLayout,
        @NonNull ImageView thirdImage) {
        this.rootLayout = rootLayout;
        this.firstLayout = firstLayout;
        this.firstImage = firstImage;
        this.secondLayout = secondLayout;
        this.secondImage = secondImage;
        this.thirdLayout = thirdLayout;
        this.thirdImage = thirdImage;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(84421);
        LinearLayout view = getRootLayout();
        MethodTrace.exit(84421);
        return view;
    }

    @NonNull
    public static CardRowBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84418);

        // Passing parent with false lets the inflater build layout params suited to that parent
        // without attaching the root; attaching, if asked for, happens on the next line.
        View root = inflater.inflate(LayoutIds.cardRow, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or this call fails before bind runs.
            parent.addView(root);
        }
        CardRowBinding cardRowBinding = bind(root);
        MethodTrace.exit(84418);
        return cardRowBinding;
    }

    @NonNull
    public static CardRowBinding bind(@NonNull View view) {
        MethodTrace.enter(84420);
        // Holds the id most recently looked up, so after a break it still names the view that came
        // back null.
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId:
        {
            id = ViewIds.cardRowFirstLayout;
            RelativeLayout firstLayout = ViewBindings.findChildViewById(view, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = ViewIds.cardRowFirstImage;
            ImageView firstImage = ViewBindings.findChildViewById(view, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ViewIds.cardRowSecondLayout;
            RelativeLayout secondLayout = ViewBindings.findChildViewById(view, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = ViewIds.cardRowSecondImage;
            ImageView secondImage = ViewBindings.findChildViewById(view, id);
            if (secondImage == null) {
                break missingId;
            }

            id = ViewIds.cardRowThirdLayout;
            RelativeLayout thirdLayout = ViewBindings.findChildViewById(view, id);
            if (thirdLayout == null) {
                break missingId;
            }

            id = ViewIds.cardRowThirdImage;
            ImageView thirdImage = ViewBindings.findChildViewById(view, id);
            if (thirdImage == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, even when all
            // six children were found.
            CardRowBinding cardRowBinding = new CardRowBinding((LinearLayout) view, firstLayout, firstImage, secondLayout,
                                                               secondImage, thirdLayout, thirdImage);
            MethodTrace.exit(84420);
            return cardRowBinding;
        }
        // Reached only through a break. getResourceName turns the id into its full
        // package:type/entry name, so a missing firstImage yields a message naming the
        // cardRowFirstImage resource.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is logged before the throw so the trace stays paired with the enter at the top.
        MethodTrace.exit(84420);
        throw nullPointerException;
    }
}
