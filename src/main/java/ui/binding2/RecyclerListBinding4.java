/*
 * Holds typed references to a LinearLayout screen that holds two RecyclerViews together with
 * images, texts and layouts around them. inflate builds the tree from
 * LayoutIds.recyclerListLinear2 and passes its root to bind. bind checks all eleven children in a
 * fixed order and builds the binding only when each one is present; the first null ends the search
 * and leads to a NullPointerException naming that id. MethodTrace enter and exit calls wrap each
 * public method, and exit is called on both the return path and the throw path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerListBinding4 implements ViewBinding {

    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it unchanged.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView imageA;

    @NonNull
    public final LinearLayout layoutA;

    @NonNull
    public final TextView textA;

    /**
     * The first of the two RecyclerViews. bind finds it fourth, after textA, and listB tenth.
     */
    @NonNull
    public final RecyclerView listA;

    /**
     * One of two RelativeLayouts, each followed in the lookup order by an ImageView, imageB and
     * then imageC.
     */
    @NonNull
    public final RelativeLayout layoutB;

    @NonNull
    public final ImageView imageB;

    @NonNull
    public final RelativeLayout layoutC;

    @NonNull
    public final ImageView imageC;

    @NonNull
    public final TextView textB;

    @NonNull
    public final RecyclerView listB;

    @NonNull
    public final LinearLayout layoutD;

    public RecyclerListBinding4(
        @NonNull LinearLayout rootLayout,
        @NonNull ImageView imageA,
        @NonNull LinearLayout layoutA,
        @NonNull TextView textA,
        @NonNull RecyclerView listA,
        @NonNull RelativeLayout layoutB,
        @NonNull ImageView imageB,
        @NonNull RelativeLayout layoutC,
        @NonNull ImageView imageC,
        @NonNull TextView textB,
        @NonNull RecyclerView listB,
        @NonNull LinearLayout layoutD) {
        this.rootLayout = rootLayout;
        this.imageA = imageA;
        this.layoutA = layoutA;
        this.textA = textA;
        this.listA = listA;
        this.layoutB = layoutB;
        this.imageB = imageB;
        this.layoutC = layoutC;
        this.imageC = imageC;
        this.textB = textB;
        this.listB = listB;
        this.layoutD = layoutD;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Same object as getRootLayout, returned as View because ViewBinding declares getRoot that
        // way.
        MethodTrace.enter(85524);
        LinearLayout view = getRootLayout();
        MethodTrace.exit(85524);
        return view;
    }

    @NonNull
    public static RecyclerListBinding4 inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(85510);

        // parent is passed only so the inflater can build layout params for it; attaching waits
        // for the explicit addView below.
        View root = inflater.inflate(LayoutIds.recyclerListLinear2, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or this call fails before any
            // binding is made.
            parent.addView(root);
        }
        RecyclerListBinding4 recyclerListBinding4 = bind(root);
        MethodTrace.exit(85510);
        return recyclerListBinding4;
    }

    @NonNull
    public static RecyclerListBinding4 bind(@NonNull View view) {
        MethodTrace.enter(85523);
        // Written before every lookup, so on a break it holds the id of the first child that came
        // back null.
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId:
        {
            // The order of these lookups decides which id the error reports: with imageA and listB
            // both absent, only imageA is named.
            id = ViewIds.recyclerListFirstImage;
            ImageView imageA = ViewBindings.findChildViewById(view, id);
            if (imageA == null) {
                break missingId;
            }

            id = ViewIds.recyclerListFirstLinearLayout;
            LinearLayout layoutA = ViewBindings.findChildViewById(view, id);
            if (layoutA == null) {
                break missingId;
            }

            id = ViewIds.recyclerListFirstText;
            TextView textA = ViewBindings.findChildViewById(view, id);
            if (textA == null) {
                break missingId;
            }

            // The generic findChildViewById result takes its type from the assignment, so a child
            // with this id that is not a RecyclerView fails with a ClassCastException rather than
            // a null.
            id = ViewIds.recyclerListFirstList;
            RecyclerView listA = ViewBindings.findChildViewById(view, id);
            if (listA == null) {
                break missingId;
            }

            id = ViewIds.recyclerListFirstRelativeLayout;
            RelativeLayout layoutB = ViewBindings.findChildViewById(view, id);
            if (layoutB == null) {
                break missingId;
            }

            id = ViewIds.recyclerListSecondImage;
            ImageView imageB = ViewBindings.findChildViewById(view, id);
            if (imageB == null) {
                break missingId;
            }

            id = ViewIds.recyclerListSecondRelativeLayout;
            RelativeLayout layoutC = ViewBindings.findChildViewById(view, id);
            if (layoutC == null) {
                break missingId;
            }

            id = ViewIds.recyclerListThirdImage;
            ImageView imageC = ViewBindings.findChildViewById(view, id);
            if (imageC == null) {
                break missingId;
            }

            id = ViewIds.recyclerListSecondText;
            TextView textB = ViewBindings.findChildViewById(view, id);
            if (textB == null) {
                break missingId;
            }

            id = ViewIds.recyclerListSecondList;
            RecyclerView listB = ViewBindings.findChildViewById(view, id);
            if (listB == null) {
                break missingId;
            }

            id = ViewIds.recyclerListSecondLinearLayout;
            LinearLayout layoutD = ViewBindings.findChildViewById(view, id);
            if (layoutD == null) {
                break missingId;
            }

            // Arguments follow the lookup order. The root cast throws ClassCastException if bind
            // received a view that is not a LinearLayout.
            RecyclerListBinding4 recyclerListBinding4 = new RecyclerListBinding4((LinearLayout) view, imageA, layoutA, textA, listA, layoutB, imageB, layoutC, imageC,
                                                                                 textB, listB, layoutD);
            MethodTrace.exit(85523);
            return recyclerListBinding4;
        }
        // Reached only through a break. getResourceName gives the id's package:type/entry name,
        // which is added to the message prefix.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit comes before the throw, so the trace pairs with the enter at the top on this path
        // too.
        MethodTrace.exit(85523);
        throw nullPointerException;
    }
}
