/*
 * Holds typed references to the views of one screen layout, which has a RelativeLayout at its
 * root, so callers can reach each child without repeated lookups. A binding is made by bind, which
 * resolves twenty-one required child ids under a given root view in a fixed order and throws at
 * the first one absent, naming that id's resource. The inflate methods first build the view tree
 * from the layout resource and then pass its root to bind. bind, getRoot and both inflate methods
 * wrap their bodies in MethodTrace enter and exit calls that share one number per method.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class HeaderScreenBinding implements ViewBinding {

    /**
     * The top of the tree. bind takes it from its argument by a cast rather than by an id lookup,
     * and both getRoot and getRootLayout return it.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView imageB;

    @NonNull
    public final RelativeLayout relativeC;

    @NonNull
    public final ImageView imageD;

    @NonNull
    public final ConstraintLayout constraintE;

    @NonNull
    public final TextView textF;

    @NonNull
    public final ImageView imageG;

    @NonNull
    public final TextView textH;

    @NonNull
    public final ConstraintLayout constraintI;

    @NonNull
    public final TextView textJ;

    @NonNull
    public final ImageView imageK;

    @NonNull
    public final TextView textL;

    @NonNull
    public final TextView textM;

    @NonNull
    public final ImageView imageN;

    @NonNull
    public final ConstraintLayout constraintO;

    @NonNull
    public final TextView textP;

    @NonNull
    public final TextView textQ;

    @NonNull
    public final ImageView imageR;

    @NonNull
    public final TextView textS;

    /**
     * The view is only located here; nothing in this class sets an adapter or layout manager on
     * it.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final ConstraintLayout constraintU;

    /**
     * TitleBar is a library view class. Because bind casts the found view to it, the layout
     * element with this id has to be a TitleBar or a subclass.
     */
    @NonNull
    public final TitleBar titleBar;

    public HeaderScreenBinding(
        @NonNull RelativeLayout root,
        @NonNull ImageView imageB,
        @NonNull RelativeLayout relativeC,
        @NonNull ImageView imageD,
        @NonNull ConstraintLayout constraintE,
        @NonNull TextView textF,
        @NonNull ImageView imageG,
        @NonNull TextView textH,
        @NonNull ConstraintLayout constraintI,
        @NonNull TextView textJ,
        @NonNull ImageView imageK,
        @NonNull TextView textL,
        @NonNull TextView textM,
        @NonNull ImageView imageN,
        @NonNull ConstraintLayout constraintO,
        @NonNull TextView textP,
        @NonNull TextView textQ,
        @NonNull ImageView imageR,
        @NonNull TextView textS,
        @NonNull RecyclerView recycler,
        @NonNull ConstraintLayout constraintU,
        @NonNull TitleBar titleBar
    ) {
        this.root = root;
        this.imageB = imageB;
        this.relativeC = relativeC;
        this.imageD = imageD;
        this.constraintE = constraintE;
        this.textF = textF;
        this.imageG = imageG;
        this.textH = textH;
        this.constraintI = constraintI;
        this.textJ = textJ;
        this.imageK = imageK;
        this.textL = textL;
        this.textM = textM;
        this.imageN = imageN;
        this.constraintO = constraintO;
        this.textP = textP;
        this.textQ = textQ;
        this.imageR = imageR;
        this.textS = textS;
        this.recycler = recycler;
        this.constraintU = constraintU;
        this.titleBar = titleBar;
    }

    /**
     * Returns the root with its concrete RelativeLayout type, for callers that need
     * layout-specific methods; getRoot returns the same object typed as View.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return this.root;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(81199);
        RelativeLayout rootLayout = getRootLayout();
        MethodTrace.exit(81199);
        return rootLayout;
    }

    /**
     * Requires a tree that has already been inflated. rootView is both the search scope for every
     * child id and the object stored as root. Lookups run in field order, and nothing is built
     * unless all of them succeed.
     */
    @NonNull
    public static HeaderScreenBinding bind(@NonNull View rootView) {
        MethodTrace.enter(81198);
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup failed and the error path can name it.
        int id;
        // A break leaves this block and lands on the error path below. The block itself only ends
        // by returning, so reaching the code after it always means a lookup returned null.
        missingId: {
            id = ViewIds.headerScreenImageB;
            // findChildViewById returns null when no view with this id is found under rootView. If
            // a view is found but has another type, the cast throws ClassCastException instead of
            // taking the break.
            ImageView imageB = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageB == null) {
                break missingId;
            }

            id = ViewIds.headerScreenRelativeC;
            RelativeLayout relativeC = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
            if (relativeC == null) {
                break missingId;
            }

            id = ViewIds.headerScreenImageD;
            ImageView imageD = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageD == null) {
                break missingId;
            }

            id = ViewIds.headerScreenConstraintE;
            ConstraintLayout constraintE = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
            if (constraintE == null) {
                break missingId;
            }

            id = ViewIds.headerScreenTextF;
            TextView textF = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textF == null) {
                break missingId;
            }

            id = ViewIds.headerScreenImageG;
            ImageView imageG = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageG == null) {
                break missingId;
            }

            id = ViewIds.headerScreenTextH;
            TextView textH = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textH == null) {
                break missingId;
            }

            id = ViewIds.headerScreenConstraintI;
            ConstraintLayout constraintI = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
            if (constraintI == null) {
                break missingId;
            }

            id = ViewIds.headerScreenTextJ;
            TextView textJ = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textJ == null) {
                break missingId;
            }

            id = ViewIds.headerScreenImageK;
            ImageView imageK = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageK == null) {
                break missingId;
            }

            id = ViewIds.headerScreenTextL;
            TextView textL = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textL == null) {
                break missingId;
            }

            id = ViewIds.headerScreenTextM;
            TextView textM = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textM == null) {
                break missingId;
            }

            id = ViewIds.headerScreenImageN;
            ImageView imageN = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageN == null) {
                break missingId;
            }

            id = ViewIds.headerScreenConstraintO;
            ConstraintLayout constraintO = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
            if (constraintO == null) {
                break missingId;
            }

            id = ViewIds.headerScreenTextP;
            TextView textP = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textP == null) {
                break missingId;
            }

            id = ViewIds.headerScreenTextQ;
            TextView textQ = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textQ == null) {
                break missingId;
            }

            id = ViewIds.headerScreenImageR;
            ImageView imageR = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageR == null) {
                break missingId;
            }

            id = ViewIds.headerScreenTextS;
            TextView textS = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textS == null) {
                break missingId;
            }

            id = ViewIds.headerScreenRecycler;
            RecyclerView recycler = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = ViewIds.headerScreenConstraintU;
            ConstraintLayout constraintU = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
            if (constraintU == null) {
                break missingId;
            }

            id = ViewIds.headerScreenTitleBar;
            TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a rootView that is not a RelativeLayout
            // throws ClassCastException only after every child lookup has succeeded.
            HeaderScreenBinding binding = new HeaderScreenBinding((RelativeLayout) rootView, imageB,
                    relativeC, imageD, constraintE, textF, imageG, textH, constraintI, textJ,
                    imageK, textL, textM, imageN, constraintO, textP, textQ, imageR, textS,
                    recycler, constraintU, titleBar);
            MethodTrace.exit(81198);
            return binding;
        }
        // Example: if the lookup for imageD returns null, id still equals
        // ViewIds.headerScreenImageD. getResourceName then yields that id's full resource name,
        // and the message becomes "Missing required view with ID: " followed by it.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is recorded before the throw, so the failure path also closes the trace entry
        // opened at the top.
        MethodTrace.exit(81198);
        throw exception;
    }

    /**
     * Inflates with no parent, so the layout root's layout attributes have no parent to build
     * layout params from. The returned root is not attached anywhere, and the caller has to add it
     * to a hierarchy.
     */
    @NonNull
    public static HeaderScreenBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(81183);
        HeaderScreenBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(81183);
        return binding;
    }

    /**
     * When attachToParent is true, parent must be non-null, since it is then dereferenced to add
     * the view.
     */
    @NonNull
    public static HeaderScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81186);
        // The parent is passed so the root's layout params are generated from it. Attaching is
        // done separately: with attachToRoot false, inflate returns the inflated root itself
        // rather than the parent, and that root is what bind needs.
        View root = inflater.inflate(LayoutIds.headerScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after attaching, so when a required view is missing, the root is already in
        // parent at the moment the exception is thrown.
        HeaderScreenBinding binding = bind(root);
        MethodTrace.exit(81186);
        return binding;
    }
}
