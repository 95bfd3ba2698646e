/*
 * Resolves a large layout rooted at a ConstraintLayout into 29 typed child references: 15 image
 * views, 7 relative layouts, 3 text views, 2 linear layouts and 2 nested constraint layouts.
 * inflate builds the tree from LayoutIds2.mainPanel, optionally attaches it, and passes it to
 * bind. bind searches the children one by one in a fixed order, nesting each further lookup inside
 * a null check, and builds the binding only when all 29 are found; otherwise it throws a
 * NullPointerException naming the first id it missed. The fields are public and final, set once in
 * the constructor.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class MainPanelBinding implements ViewBinding {
    /**
     * Same object returned by getLayout and getRoot; it is the view passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Found under mainPanelIcon1, the first of the 29 lookups, so when it is absent no other id is
     * searched.
     */
    @NonNull
    public final ImageView iconView1;

    /**
     * Found under mainPanelConstraintLayout1, lookup 4; bind passes it through the constructor
     * parameter named constraintLayout2.
     */
    @NonNull
    public final ConstraintLayout constraintLayout1;

    /**
     * Found under mainPanelImage10, lookup 19.
     */
    @NonNull
    public final ImageView imageView10;

    /**
     * Found under mainPanelText2, lookup 22, the second of the three text views.
     */
    @NonNull
    public final TextView textView2;

    /**
     * Found under mainPanelImage11, lookup 21, just before the second text view.
     */
    @NonNull
    public final ImageView imageView11;

    /**
     * Found under mainPanelImage12, lookup 23.
     */
    @NonNull
    public final ImageView imageView12;

    /**
     * Found under mainPanelRelativeLayout4, lookup 17.
     */
    @NonNull
    public final RelativeLayout relativeLayout4;

    /**
     * Found under mainPanelImage13, lookup 25.
     */
    @NonNull
    public final ImageView imageView13;

    /**
     * Found under mainPanelImage15, lookup 28, the last image view checked.
     */
    @NonNull
    public final ImageView imageView15;

    /**
     * Found under mainPanelRelativeLayout6, lookup 24.
     */
    @NonNull
    public final RelativeLayout relativeLayout6;

    /**
     * Found under mainPanelText1, lookup 6; filled from the constructor parameter named textView.
     */
    @NonNull
    public final TextView textView1;

    /**
     * Found under mainPanelImage14, lookup 26.
     */
    @NonNull
    public final ImageView imageView14;

    /**
     * Found under mainPanelImage9, lookup 18.
     */
    @NonNull
    public final ImageView imageView9;

    /**
     * Found under mainPanelRelativeLayout5, lookup 20.
     */
    @NonNull
    public final RelativeLayout relativeLayout5;

    /**
     * Found under mainPanelLinearLayout1, lookup 2.
     */
    @NonNull
    public final LinearLayout linearLayout1;

    /**
     * Found under mainPanelRelativeLayout2, lookup 11.
     */
    @NonNull
    public final RelativeLayout relativeLayout2;

    /**
     * Found under mainPanelImage5, lookup 12.
     */
    @NonNull
    public final ImageView imageView5;

    /**
     * Found under mainPanelConstraintLayout2, lookup 5; filled from the constructor parameter
     * named constraintLayout3.
     */
    @NonNull
    public final ConstraintLayout constraintLayout2;

    /**
     * Found under mainPanelRelativeLayout1, lookup 8; filled from the constructor parameter named
     * relativeLayout.
     */
    @NonNull
    public final RelativeLayout relativeLayout1;

    /**
     * Found under mainPanelImage6, lookup 13.
     */
    @NonNull
    public final ImageView imageView6;

    /**
     * Found under mainPanelRelativeLayout3, lookup 14.
     */
    @NonNull
    public final RelativeLayout relativeLayout3;

    /**
     * Found under mainPanelImage3, lookup 9.
     */
    @NonNull
    public final ImageView imageView3;

    /**
     * Found under mainPanelImage4, lookup 10.
     */
    @NonNull
    public final ImageView imageView4;

    /**
     * Found under mainPanelLinearLayout2, lookup 3.
     */
    @NonNull
    public final LinearLayout linearLayout2;

    /**
     * Found under mainPanelImage2, lookup 7, the first image view after the icon.
     */
    @NonNull
    public final ImageView imageView2;

    /**
     * Found under mainPanelRelativeLayout7, lookup 27, the last relative layout checked.
     */
    @NonNull
    public final RelativeLayout relativeLayout7;

    /**
     * Found under mainPanelImage7, lookup 15.
     */
    @NonNull
    public final ImageView imageView7;

    /**
     * Found under mainPanelImage8, lookup 16.
     */
    @NonNull
    public final ImageView imageView8;

    /**
     * Found under mainPanelText3, lookup 29, the final check before the binding is built.
     */
    @NonNull
    public final TextView textView3;

    /**
     * Takes the root followed by the 29 children in bind's lookup order, not in field order.
     * Several parameter names sit one off from the fields they fill: imageView fills iconView1,
     * constraintLayout2 fills constraintLayout1, constraintLayout3 fills constraintLayout2,
     * textView fills textView1 and relativeLayout fills relativeLayout1. Since most parameters
     * share a type with their neighbours, a reordered argument still compiles and binds the wrong
     * view.
     */
    public MainPanelBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3, @NonNull TextView textView, @NonNull ImageView imageView2, @NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull RelativeLayout relativeLayout2, @NonNull ImageView imageView5, @NonNull ImageView imageView6, @NonNull RelativeLayout relativeLayout3, @NonNull ImageView imageView7, @NonNull ImageView imageView8, @NonNull RelativeLayout relativeLayout4, @NonNull ImageView imageView9, @NonNull ImageView imageView10, @NonNull RelativeLayout relativeLayout5, @NonNull ImageView imageView11, @NonNull TextView textView2, @NonNull ImageView imageView12, @NonNull RelativeLayout relativeLayout6, @NonNull ImageView imageView13, @NonNull ImageView imageView14, @NonNull RelativeLayout relativeLayout7, @NonNull ImageView imageView15, @NonNull TextView textView3) {
        // Each argument is stored once in a final field, so a binding keeps referring to the views
        // it was built with.
        this.rootLayout = constraintLayout;
        this.iconView1 = imageView;
        this.linearLayout1 = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.constraintLayout1 = constraintLayout2;
        this.constraintLayout2 = constraintLayout3;
        this.textView1 = textView;
        this.imageView2 = imageView2;
        this.relativeLayout1 = relativeLayout;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.relativeLayout2 = relativeLayout2;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.relativeLayout3 = relativeLayout3;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.relativeLayout4 = relativeLayout4;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        this.relativeLayout5 = relativeLayout5;
        this.imageView11 = imageView11;
        this.textView2 = textView2;
        this.imageView12 = imageView12;
        this.relativeLayout6 = relativeLayout6;
        this.imageView13 = imageView13;
        this.imageView14 = imageView14;
        this.relativeLayout7 = relativeLayout7;
        this.imageView15 = imageView15;
        this.textView3 = textView3;
    }

    @NonNull
    public static MainPanelBinding bind(@NonNull View view) {
        MethodTrace.enter(23463);
        // i is reassigned before each lookup and never after a failure, so when the nested chain
        // falls through, i holds the id of the first child that came back null.
        int i = LayoutIds.mainPanelIcon1;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = LayoutIds.mainPanelLinearLayout1;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                i = LayoutIds.mainPanelLinearLayout2;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout2 != null) {
                    i = LayoutIds.mainPanelConstraintLayout1;
                    // Each cast is checked at runtime: a view under this id that is not a
                    // ConstraintLayout throws ClassCastException instead of the missing-view
                    // error.
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                    if (constraintLayout != null) {
                        i = LayoutIds.mainPanelConstraintLayout2;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                        if (constraintLayout2 != null) {
                            i = LayoutIds.mainPanelText1;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView != null) {
                                // From lookup 7 on, the checks mostly alternate between image
                                // views and relative layouts; this order, not the field order,
                                // decides which id a failure reports.
                                i = LayoutIds.mainPanelImage2;
                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                if (imageView2 != null) {
                                    i = LayoutIds.mainPanelRelativeLayout1;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                    if (relativeLayout != null) {
                                        i = LayoutIds.mainPanelImage3;
                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView3 != null) {
                                            i = LayoutIds.mainPanelImage4;
                                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (imageView4 != null) {
                                                i = LayoutIds.mainPanelRelativeLayout2;
                                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                if (relativeLayout2 != null) {
                                                    i = LayoutIds.mainPanelImage5;
                                                    ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                    if (imageView5 != null) {
                                                        i = LayoutIds.mainPanelImage6;
                                                        ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                        if (imageView6 != null) {
                                                            i = LayoutIds.mainPanelRelativeLayout3;
                                                            RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                            if (relativeLayout3 != null) {
                                                                i = LayoutIds.mainPanelImage7;
                                                                ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                if (imageView7 != null) {
                                                                    i = LayoutIds.mainPanelImage8;
                                                                    ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                    if (imageView8 != null) {
                                                                        i = LayoutIds.mainPanelRelativeLayout4;
                                                                        RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                        if (relativeLayout4 != null) {
                                                                            i = LayoutIds.mainPanelImage9;
                                                                            ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                            if (imageView9 != null) {
                                                                                i = LayoutIds.mainPanelImage10;
                                                                                ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                if (imageView10 != null) {
                                                                                    // Worked case: with lookups 1 to 19 succeeding and
                                                                                    // the layout lacking both mainPanelRelativeLayout5
                                                                                    // and mainPanelText3, the chain stops at this 20th
                                                                                    // lookup and the message names
                                                                                    // mainPanelRelativeLayout5; lookups 21 to 29 never
                                                                                    // run.
                                                                                    i = LayoutIds.mainPanelRelativeLayout5;
                                                                                    RelativeLayout relativeLayout5 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                    if (relativeLayout5 != null) {
                                                                                        i = LayoutIds.mainPanelImage11;
                                                                                        ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                        if (imageView11 != null) {
                                                                                            // A TextView is expected under mainPanelText2
                                                                                            // between the lookups of images 11 and 12; a view of
                                                                                            // another type here fails the cast rather than the
                                                                                            // null check.
                                                                                            i = LayoutIds.mainPanelText2;
                                                                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                            if (textView2 != null) {
                                                                                                i = LayoutIds.mainPanelImage12;
                                                                                                ImageView imageView12 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                                if (imageView12 != null) {
                                                                                                    i = LayoutIds.mainPanelRelativeLayout6;
                                                                                                    RelativeLayout relativeLayout6 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                                    if (relativeLayout6 != null) {
                                                                                                        i = LayoutIds.mainPanelImage13;
                                                                                                        ImageView imageView13 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                                        if (imageView13 != null) {
                                                                                                            i = LayoutIds.mainPanelImage14;
                                                                                                            ImageView imageView14 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                                            if (imageView14 != null) {
                                                                                                                i = LayoutIds.mainPanelRelativeLayout7;
                                                                                                                RelativeLayout relativeLayout7 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                if (relativeLayout7 != null) {
                                                                                                                    i = LayoutIds.mainPanelImage15;
                                                                                                                    ImageView imageView15 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                    if (imageView15 != null) {
                                                                                                                        i = LayoutIds.mainPanelText3;
                                                                                                                        // Last lookup; once textView3 is non-null every
                                                                                                                        // local holds a non-null view, as the @NonNull
                                                                                                                        // fields require.
                                                                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (textView3 != null) {
                                                                                                                            // The root itself is cast to ConstraintLayout only
                                                                                                                            // here, after all 29 children are found, so a root
                                                                                                                            // of another type surfaces as ClassCastException
                                                                                                                            // rather than a missing-view message.
                                                                                                                            MainPanelBinding mainPanelBinding = new MainPanelBinding((ConstraintLayout) view, imageView, linearLayout, linearLayout2, constraintLayout, constraintLayout2, textView, imageView2, relativeLayout, imageView3, imageView4, relativeLayout2, imageView5, imageView6, relativeLayout3, imageView7, imageView8, relativeLayout4, imageView9, imageView10, relativeLayout5, imageView11, textView2, imageView12, relativeLayout6, imageView13, imageView14, relativeLayout7, imageView15, textView3);
                                                                                                                            MethodTrace.exit(23463);
                                                                                                                            return mainPanelBinding;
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
        // Reached from any failed null check; MethodTrace.exit is called before throwing, as it is
        // before the successful return.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(23463);
        throw nullPointerException;
    }

    @NonNull
    public static MainPanelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(23367);
        // attachToRoot is false so the parent only shapes layout params; z true adds the view by
        // hand and then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(LayoutIds2.mainPanel, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // Any exception from bind propagates from here; when z was true the view has already been
        // added to viewGroup by then.
        MainPanelBinding bind = bind(inflate);
        MethodTrace.exit(23367);
        return bind;
    }

    @NonNull
    public ConstraintLayout getLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        // Returns the same object as getLayout, widened to View as ViewBinding requires.
        MethodTrace.enter(23467);
        ConstraintLayout layout = getLayout();
        MethodTrace.exit(23467);
        return layout;
    }
}
