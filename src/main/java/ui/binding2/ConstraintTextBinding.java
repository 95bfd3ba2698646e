/*
 * Holds typed references to a ConstraintLayout screen with ten TextViews, two LinearLayouts and
 * one ImageView. inflate builds the tree from LayoutIds.constraintText and passes its root to
 * bind. bind looks up each child in field order and returns a binding only if all thirteen are
 * found; otherwise it throws a NullPointerException naming the first missing id. The references
 * are final, so a binding always reflects the tree it was built from. MethodTrace enter and exit
 * calls wrap each public method, with exit called on every return and throw path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ConstraintTextBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot and getRootLayout both return it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView textA;

    @NonNull
    public final TextView textB;

    @NonNull
    public final TextView textC;

    @NonNull
    public final TextView textD;

    /**
     * A LinearLayout child found between textD and textE, which is also where it sits in the
     * constructor's argument order.
     */
    @NonNull
    public final LinearLayout layoutA;

    @NonNull
    public final TextView textE;

    @NonNull
    public final TextView textF;

    @NonNull
    public final ImageView imageA;

    @NonNull
    public final LinearLayout layoutB;

    @NonNull
    public final TextView textG;

    @NonNull
    public final TextView textH;

    @NonNull
    public final TextView textI;

    @NonNull
    public final TextView textJ;

    public ConstraintTextBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull TextView textA,
        @NonNull TextView textB,
        @NonNull TextView textC,
        @NonNull TextView textD,
        @NonNull LinearLayout layoutA,
        @NonNull TextView textE,
        @NonNull TextView textF,
        @NonNull ImageView imageA,
        @NonNull LinearLayout layoutB,
        @NonNull TextView textG,
        @NonNull TextView textH,
        @NonNull TextView textI,
        @NonNull TextView textJ) {
        this.rootLayout = rootLayout;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.layoutA = layoutA;
        this.textE = textE;
        this.textF = textF;
        this.imageA = imageA;
        this.layoutB = layoutB;
        this.textG = textG;
        this.textH = textH;
        this.textI = textI;
        this.textJ = textJ;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Widens the ConstraintLayout root to View to meet the ViewBinding contract; the object
        // returned is the same.
        MethodTrace.enter(86202);
        ConstraintLayout view = getRootLayout();
        MethodTrace.exit(86202);
        return view;
    }

    @NonNull
    public static ConstraintTextBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(86186);

        // The parent is given only so the inflater can build matching layout params; attachToRoot
        // stays false, and attaching is done by hand below.
        View root = inflater.inflate(LayoutIds.constraintText, parent, false);
        if (attachToParent) {
            // Fails when attachToParent is true and parent is null, since the parent is then
            // dereferenced.
            parent.addView(root);
        }
        ConstraintTextBinding constraintTextBinding = bind(root);
        MethodTrace.exit(86186);
        return constraintTextBinding;
    }

    @NonNull
    public static ConstraintTextBinding bind(@NonNull View view) {
        MethodTrace.enter(86200);
        // Updated before each lookup so that, after a break, it still holds the id of the view
        // that was not found.
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId:
        {
            // Lookups stop at the first null, so if both textA and textJ are absent, only textA's
            // id appears in the error.
            id = ViewIds.constraintTextFirstText;
            TextView textA = ViewBindings.findChildViewById(view, id);
            if (textA == null) {
                break missingId;
            }

            id = ViewIds.constraintTextSecondText;
            TextView textB = ViewBindings.findChildViewById(view, id);
            if (textB == null) {
                break missingId;
            }

            id = ViewIds.constraintTextThirdText;
            TextView textC = ViewBindings.findChildViewById(view, id);
            if (textC == null) {
                break missingId;
            }

            id = ViewIds.constraintTextFourthText;
            TextView textD = ViewBindings.findChildViewById(view, id);
            if (textD == null) {
                break missingId;
            }

            id = ViewIds.constraintTextFirstLayout;
            LinearLayout layoutA = ViewBindings.findChildViewById(view, id);
            if (layoutA == null) {
                break missingId;
            }

            id = ViewIds.constraintTextFifthText;
            TextView textE = ViewBindings.findChildViewById(view, id);
            if (textE == null) {
                break missingId;
            }

            id = ViewIds.constraintTextSixthText;
            TextView textF = ViewBindings.findChildViewById(view, id);
            if (textF == null) {
                break missingId;
            }

            // The only ImageView lookup; the generic findChildViewById result is typed by the
            // local variable it is assigned to.
            id = ViewIds.constraintTextImage;
            ImageView imageA = ViewBindings.findChildViewById(view, id);
            if (imageA == null) {
                break missingId;
            }

            id = ViewIds.constraintTextSecondLayout;
            LinearLayout layoutB = ViewBindings.findChildViewById(view, id);
            if (layoutB == null) {
                break missingId;
            }

            id = ViewIds.constraintTextSeventhText;
            TextView textG = ViewBindings.findChildViewById(view, id);
            if (textG == null) {
                break missingId;
            }

            id = ViewIds.constraintTextEighthText;
            TextView textH = ViewBindings.findChildViewById(view, id);
            if (textH == null) {
                break missingId;
            }

            id = ViewIds.constraintTextNinthText;
            TextView textI = ViewBindings.findChildViewById(view, id);
            if (textI == null) {
                break missingId;
            }

            id = ViewIds.constraintTextTenthText;
            TextView textJ = ViewBindings.findChildViewById(view, id);
            if (textJ == null) {
                break missingId;
            }

            // Constructor arguments follow the lookup order; the root cast throws
            // ClassCastException if bind got a view that is not a ConstraintLayout.
            ConstraintTextBinding constraintTextBinding = new ConstraintTextBinding((ConstraintLayout) view, textA, textB, textC, textD, layoutA, textE, textF, imageA,
                                                                                     layoutB, textG, textH, textI, textJ);
            MethodTrace.exit(86200);
            return constraintTextBinding;
        }
        // Reached only by breaking out of the labelled block. getResourceName returns the
        // package:type/entry form of id, which is added to the fixed message prefix.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is logged before the throw, so every enter at the top has a matching exit on this
        // path as well.
        MethodTrace.exit(86200);
        throw nullPointerException;
    }
}
