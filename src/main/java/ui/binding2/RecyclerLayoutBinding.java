/*
 * Binds the views of one ConstraintLayout-rooted layout that contains a RecyclerView and a
 * TitleBar, and gives callers a final field for each child. Both inflate overloads produce the
 * root and pass it to bind. bind resolves the 12 required children in a fixed order and either
 * builds the binding or throws, naming the first child it could not find.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class RecyclerLayoutBinding implements ViewBinding {
    /**
     * The view bind received; the cast in bind requires it to be a ConstraintLayout.
     */
    public final ConstraintLayout rootView;
    public final TextView firstText; public final ImageView firstIcon;
    public final ConstraintLayout secondLayout; public final TextView secondText; public final ImageView secondIcon;
    public final ConstraintLayout thirdLayout; public final TextView thirdText;
    public final TextView fourthText; public final ImageView fourthIcon; public final TextView fifthText;
    public final RecyclerView recyclerView; public final TitleBar titleBar;

    /**
     * Stores references without checks; parameter order matches the field declarations and the
     * lookup order in bind.
     */
    public RecyclerLayoutBinding(ConstraintLayout rootView,
            TextView firstText, ImageView firstIcon, ConstraintLayout secondLayout, TextView secondText, ImageView secondIcon, ConstraintLayout thirdLayout,
            TextView thirdText, TextView fourthText, ImageView fourthIcon, TextView fifthText, RecyclerView recyclerView, TitleBar titleBar) {
        this.rootView=rootView; this.firstText=firstText; this.firstIcon=firstIcon; this.secondLayout=secondLayout; this.secondText=secondText; this.secondIcon=secondIcon; this.thirdLayout=thirdLayout;
        this.thirdText=thirdText; this.fourthText=fourthText; this.fourthIcon=fourthIcon; this.fifthText=fifthText; this.recyclerView=recyclerView; this.titleBar=titleBar;
    }
    public ConstraintLayout getRootLayout() { return rootView; }
    /**
     * Delegates to getRootLayout between a trace enter and exit that share one number.
     */
    @Override public View getRoot() { MethodTrace.enter(81455); ConstraintLayout r=getRootLayout(); MethodTrace.exit(81455); return r; }

    /**
     * With no parent, the root is inflated detached, and this call cannot build layout params for
     * it from a parent; attaching it is left to the caller.
     */
    public static RecyclerLayoutBinding inflate(LayoutInflater inflater) { MethodTrace.enter(81439); RecyclerLayoutBinding r=inflate(inflater,null,false); MethodTrace.exit(81439); return r; }

    public static RecyclerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81441);
        // Never attaches during inflation, so the returned view is the layout root that bind
        // needs, not parent.
        View root = inflater.inflate(LayoutIds.recyclerLayout, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        RecyclerLayoutBinding r = bind(root);
        MethodTrace.exit(81441);
        return r;
    }

    public static RecyclerLayoutBinding bind(View rootView) {
        MethodTrace.enter(81454);
        int id;
        // Each missing child leaves the block with its id for the error message.
        missing: {
            // Stops at the first missing child; if firstText is found but firstIcon is not, the
            // break leaves id equal to ViewIds.recyclerFirstIcon.
            id = ViewIds.recyclerFirstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missing;
            id = ViewIds.recyclerFirstIcon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) break missing;
            id = ViewIds.recyclerSecondLayout;
            ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) break missing;
            id = ViewIds.recyclerSecondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) break missing;
            id = ViewIds.recyclerSecondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) break missing;
            id = ViewIds.recyclerThirdLayout;
            ConstraintLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) break missing;
            id = ViewIds.recyclerThirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) break missing;
            id = ViewIds.recyclerFourthText;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) break missing;
            id = ViewIds.recyclerFourthIcon;
            ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) break missing;
            id = ViewIds.recyclerFifthText;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) break missing;
            id = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missing;
            id = ViewIds.recyclerTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) break missing;
            // Reached only after all 12 lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException at this cast.
            RecyclerLayoutBinding r = new RecyclerLayoutBinding((ConstraintLayout) rootView, firstText, firstIcon, secondLayout, secondText, secondIcon, thirdLayout, thirdText, fourthText, fourthIcon, fifthText, recyclerView, titleBar);
            MethodTrace.exit(81454); return r;
        }
        // getResourceName converts the id left by the break into its full resource name, which
        // becomes the tail of the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(81454);
        // The exit is traced before the throw, so every enter has a matching exit on both paths.
        throw e;
    }
}
