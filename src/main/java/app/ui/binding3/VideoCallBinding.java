/*
 * Gives typed access to the 37 views of one inflated layout whose root is a ConstraintLayout: the
 * root plus 36 descendants. Among them are ImageButtons, LinearLayouts, TextViews, two Guidelines,
 * a VideoCallFloatCardLayout and one child kept as a plain View. inflate and inflateWithParent
 * build the tree from LayoutIds.videoCall and pass it to bind. bind checks each child ID in a
 * fixed order and either constructs the binding or throws a NullPointerException naming the first
 * ID it cannot find. Every public method except getRootLayout wraps its work in MethodTrace.enter
 * and exit calls sharing one number.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpplayimplement.ui.videocall.VideoCallFloatCardLayout;

import res.LayoutIds;
import app.res.ViewIds;

import tracelog.MethodTrace;

public final class VideoCallBinding implements ViewBinding {
    /**
     * The view given to bind, stored under its own type as the binding's root; getRoot and
     * getRootLayout both return it.
     */
    public final ConstraintLayout rootLayout;
    /**
     * Every field from here through constraintLayout4 is a descendant found by bind under its own
     * ViewIds constant, in the order declared here. The constructor parameters, its assignments,
     * the lookups in bind and the final constructor call share that order. A new view must
     * therefore go in at the same position in all of them.
     */
    public final ConstraintLayout constraintLayout1;
    public final ImageButton imageButton1;
    public final LinearLayout linearLayout1;
    public final TextView textView1;
    public final FrameLayout frameLayout;
    public final ConstraintLayout constraintLayout2;
    /**
     * Guideline is a View subclass from ConstraintLayout, so it is looked up and cast like any
     * visible child and its ID is just as required.
     */
    public final Guideline guideline1;
    public final ImageButton imageButton2;
    public final LinearLayout linearLayout2;
    public final TextView textView2;
    public final LinearLayout linearLayout3;
    public final ImageButton imageButton3;
    public final TextView textView3;
    public final TextView textView4;
    public final ConstraintLayout constraintLayout3;
    public final TextView textView5;
    public final TextView textView6;
    public final ImageView imageView;
    public final TextView textView7;
    public final ImageButton imageButton4;
    public final LinearLayout linearLayout4;
    public final TextView textView8;
    /**
     * Typed as the imported VideoCallFloatCardLayout. Because of bind's cast, the view carrying
     * videoCallFloatCardLayout must be that class or a subclass.
     */
    public final VideoCallFloatCardLayout floatCardLayout;
    /**
     * The only child kept as a plain View. bind passes it to the constructor without a cast, so
     * any view class with the videoCallChildView ID is accepted, whereas every other child must
     * match its declared type.
     */
    public final View childView;
    public final TextView textView9;
    public final LinearLayout linearLayout5;
    public final Guideline guideline2;
    public final TextView textView10;
    public final ImageButton imageButton5;
    public final LinearLayout linearLayout6;
    public final TextView textView11;
    public final ImageButton imageButton6;
    public final LinearLayout linearLayout7;
    public final TextView textView12;
    public final LinearLayout linearLayout8;
    public final ConstraintLayout constraintLayout4;

    /**
     * Copies the 37 references into final fields with no checks. The binding and the view tree
     * share the same objects, so changes made through a field show up in the layout. bind never
     * passes null, but direct callers must supply matching, non-null views.
     */
    public VideoCallBinding(ConstraintLayout rootLayout, ConstraintLayout constraintLayout1,
                            ImageButton imageButton1, LinearLayout linearLayout1,
                            TextView textView1, FrameLayout frameLayout,
                            ConstraintLayout constraintLayout2, Guideline guideline1,
                            ImageButton imageButton2, LinearLayout linearLayout2,
                            TextView textView2, LinearLayout linearLayout3,
                            ImageButton imageButton3, TextView textView3,
                            TextView textView4, ConstraintLayout constraintLayout3,
                            TextView textView5, TextView textView6,
                            ImageView imageView, TextView textView7,
                            ImageButton imageButton4, LinearLayout linearLayout4,
                            TextView textView8, VideoCallFloatCardLayout floatCardLayout,
                            View childView, TextView textView9,
                            LinearLayout linearLayout5, Guideline guideline2,
                            TextView textView10, ImageButton imageButton5,
                            LinearLayout linearLayout6, TextView textView11,
                            ImageButton imageButton6, LinearLayout linearLayout7,
                            TextView textView12,
                            LinearLayout linearLayout8, ConstraintLayout constraintLayout4) {
        this.rootLayout = rootLayout;
        this.constraintLayout1 = constraintLayout1;
        this.imageButton1 = imageButton1;
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.frameLayout = frameLayout;
        this.constraintLayout2 = constraintLayout2;
        this.guideline1 = guideline1;
        this.imageButton2 = imageButton2;
        this.linearLayout2 = linearLayout2;
        this.textView2 = textView2;
        this.linearLayout3 = linearLayout3;
        this.imageButton3 = imageButton3;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.constraintLayout3 = constraintLayout3;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.imageView = imageView;
        this.textView7 = textView7;
        this.imageButton4 = imageButton4;
        this.linearLayout4 = linearLayout4;
        this.textView8 = textView8;
        this.floatCardLayout = floatCardLayout;
        this.childView = childView;
        this.textView9 = textView9;
        this.linearLayout5 = linearLayout5;
        this.guideline2 = guideline2;
        this.textView10 = textView10;
        this.imageButton5 = imageButton5;
        this.linearLayout6 = linearLayout6;
        this.textView11 = textView11;
        this.imageButton6 = imageButton6;
        this.linearLayout7 = linearLayout7;
        this.textView12 = textView12;
        this.linearLayout8 = linearLayout8;
        this.constraintLayout4 = constraintLayout4;
    }

    /**
     * Satisfies ViewBinding by delegating to getRootLayout inside a trace pair; both return the
     * same root, this one typed as View.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(12152);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(12152);
        return root;
    }

    /**
     * Untraced accessor for the same root, typed as ConstraintLayout so callers need no cast.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attaching by delegating to inflateWithParent. Without a
     * parent, LayoutInflater makes no LayoutParams for the root element, so its layout_ attributes
     * apply only once a caller adds the view with its own params.
     */
    public static VideoCallBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(12048);
        VideoCallBinding fromBindResult =
                inflateWithParent(layoutInflater, null, false);
        // This trace pair encloses the pairs of inflateWithParent and bind, which run between
        // enter and exit here.
        MethodTrace.exit(12048);
        return fromBindResult;
    }

    /**
     * Supplying viewGroup to inflate while keeping attachToRoot false lets LayoutInflater create
     * LayoutParams for that parent without adding the view. The explicit addView then attaches it
     * only when asked. With attachToParent true, viewGroup must be non-null because addView is
     * invoked on it.
     */
    public static VideoCallBinding inflateWithParent(LayoutInflater layoutInflater,
                                                     ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(12055);
        // attachToRoot is false whatever attachToParent says, so inflate returns the inflated root
        // rather than viewGroup. That root is the view bind must receive.
        View inflate = layoutInflater.inflate(LayoutIds.videoCall, viewGroup, false);
        if (attachToParent) {
            // The tree is added before bind runs, so a failing bind leaves it already attached to
            // viewGroup.
            viewGroup.addView(inflate);
        }
        // bind gets the new root, not viewGroup, so its ID lookups search only the freshly
        // inflated tree.
        VideoCallBinding bind = VideoCallBinding.bind(inflate);
        MethodTrace.exit(12055);
        return bind;
    }

    /**
     * Takes any view whose subtree holds the 36 required IDs, using the view itself as the root
     * and casting it to ConstraintLayout. Each lookup is nested in the previous null check, so
     * checking stops at the first missing ID. For example, if videoCallTextView2 and
     * videoCallTextView12 are both absent, the tenth lookup fails. Only videoCallTextView2 is
     * reported, and the other 26 IDs go unchecked.
     */
    public static VideoCallBinding bind(View view) {
        // Declared ahead of the checks so the throw can read it. Each ID is written here before
        // its lookup, so whenever control falls out of the nest, i holds the ID whose lookup
        // returned null.
        int i;
        MethodTrace.enter(12148);
        i = ViewIds.videoCallConstraintLayout1;
        // findChildViewById searches the children of view and their subtrees but not view itself,
        // and returns null for a view that is not a ViewGroup. In that case this first check fails
        // and videoCallConstraintLayout1 is the ID reported.
        View constraintLayout1 = ViewBindings.findChildViewById(view, i);
        if (constraintLayout1 != null) {
            // Second lookup; its ID replaces the first in i, so from here a failure can no longer
            // name videoCallConstraintLayout1.
            i = ViewIds.videoCallImageButton1;
            View imageButton1 = ViewBindings.findChildViewById(view, i);
            if (imageButton1 != null) {
                i = ViewIds.videoCallLinearLayout1;
                View linearLayout1 = ViewBindings.findChildViewById(view, i);
                if (linearLayout1 != null) {
                    i = ViewIds.videoCallTextView1;
                    View textView1 = ViewBindings.findChildViewById(view, i);
                    if (textView1 != null) {
                        i = ViewIds.videoCallFrameLayout;
                        View frameLayout = ViewBindings.findChildViewById(view, i);
                        if (frameLayout != null) {
                            i = ViewIds.videoCallConstraintLayout2;
                            View constraintLayout2 = ViewBindings.findChildViewById(view, i);
                            if (constraintLayout2 != null) {
                                // Seventh lookup. The Guideline must sit inside the searched
                                // subtree with this ID even though it draws nothing, or bind stops
                                // here.
                                i = ViewIds.videoCallGuideline1;
                                View guideline1 = ViewBindings.findChildViewById(view, i);
                                if (guideline1 != null) {
                                    i = ViewIds.videoCallImageButton2;
                                    View imageButton2 = ViewBindings.findChildViewById(view, i);
                                    if (imageButton2 != null) {
                                        i = ViewIds.videoCallLinearLayout2;
                                        View linearLayout2 = ViewBindings.findChildViewById(view, i);
                                        if (linearLayout2 != null) {
                                            i = ViewIds.videoCallTextView2;
                                            View textView2 = ViewBindings.findChildViewById(view, i);
                                            if (textView2 != null) {
                                                i = ViewIds.videoCallLinearLayout3;
                                                View linearLayout3 = ViewBindings.findChildViewById(view, i);
                                                if (linearLayout3 != null) {
                                                    i = ViewIds.videoCallImageButton3;
                                                    View imageButton3 = ViewBindings.findChildViewById(view, i);
                                                    if (imageButton3 != null) {
                                                        i = ViewIds.videoCallTextView3;
                                                        View textView3 = ViewBindings.findChildViewById(view, i);
                                                        if (textView3 != null) {
                                                            i = ViewIds.videoCallTextView4;
                                                            View textView4 = ViewBindings.findChildViewById(view, i);
                                                            if (textView4 != null) {
                                                                i = ViewIds.videoCallConstraintLayout3;
                                                                View constraintLayout3 = ViewBindings.findChildViewById(view, i);
                                                                if (constraintLayout3 != null) {
                                                                    i = ViewIds.videoCallTextView5;
                                                                    View textView5 = ViewBindings.findChildViewById(view, i);
                                                                    if (textView5 != null) {
                                                                        i = ViewIds.videoCallTextView6;
                                                                        View textView6 = ViewBindings.findChildViewById(view, i);
                                                                        if (textView6 != null) {
                                                                            // The 18th lookup. If it fails, i holds
                                                                            // videoCallImageView and the 17 views already found
                                                                            // are dropped along with everything after them.
                                                                            i = ViewIds.videoCallImageView;
                                                                            View imageView = ViewBindings.findChildViewById(view, i);
                                                                            if (imageView != null) {
                                                                                i = ViewIds.videoCallTextView7;
                                                                                View textView7 = ViewBindings.findChildViewById(view, i);
                                                                                if (textView7 != null) {
                                                                                    i = ViewIds.videoCallImageButton4;
                                                                                    View imageButton4 = ViewBindings.findChildViewById(view, i);
                                                                                    if (imageButton4 != null) {
                                                                                        i = ViewIds.videoCallLinearLayout4;
                                                                                        View linearLayout4 = ViewBindings.findChildViewById(view, i);
                                                                                        if (linearLayout4 != null) {
                                                                                            i = ViewIds.videoCallTextView8;
                                                                                            View textView8 = ViewBindings.findChildViewById(view, i);
                                                                                            if (textView8 != null) {
                                                                                                // The 23rd lookup. A view found here passes the null
                                                                                                // check whatever its class; only the cast in the
                                                                                                // final constructor call checks that it is a
                                                                                                // VideoCallFloatCardLayout.
                                                                                                i = ViewIds.videoCallFloatCardLayout;
                                                                                                View floatCardLayout = ViewBindings.findChildViewById(view, i);
                                                                                                if (floatCardLayout != null) {
                                                                                                    // The 24th lookup, and the one child whose class is
                                                                                                    // never checked, since it reaches the constructor
                                                                                                    // uncast.
                                                                                                    i = ViewIds.videoCallChildView;
                                                                                                    View childView = ViewBindings.findChildViewById(view, i);
                                                                                                    if (childView != null) {
                                                                                                        i = ViewIds.videoCallTextView9;
                                                                                                        View textView9 = ViewBindings.findChildViewById(view, i);
                                                                                                        if (textView9 != null) {
                                                                                                            i = ViewIds.videoCallLinearLayout5;
                                                                                                            View linearLayout5 = ViewBindings.findChildViewById(view, i);
                                                                                                            if (linearLayout5 != null) {
                                                                                                                i = ViewIds.videoCallGuideline2;
                                                                                                                // The 27th lookup, for the second Guideline; like
                                                                                                                // guideline1, it must be inside the searched
                                                                                                                // subtree.
                                                                                                                View guideline2 = ViewBindings.findChildViewById(view, i);
                                                                                                                if (guideline2 != null) {
                                                                                                                    i = ViewIds.videoCallTextView10;
                                                                                                                    View textView10 = ViewBindings.findChildViewById(view, i);
                                                                                                                    if (textView10 != null) {
                                                                                                                        i = ViewIds.videoCallImageButton5;
                                                                                                                        View imageButton5 = ViewBindings.findChildViewById(view, i);
                                                                                                                        if (imageButton5 != null) {
                                                                                                                            i = ViewIds.videoCallLinearLayout6;
                                                                                                                            View linearLayout6 = ViewBindings.findChildViewById(view, i);
                                                                                                                            if (linearLayout6 != null) {
                                                                                                                                i = ViewIds.videoCallTextView11;
                                                                                                                                View textView11 = ViewBindings.findChildViewById(view, i);
                                                                                                                                if (textView11 != null) {
                                                                                                                                    i = ViewIds.videoCallImageButton6;
                                                                                                                                    View imageButton6 = ViewBindings.findChildViewById(view, i);
                                                                                                                                    if (imageButton6 != null) {
                                                                                                                                        i = ViewIds.videoCallLinearLayout7;
                                                                                                                                        View linearLayout7 = ViewBindings.findChildViewById(view, i);
                                                                                                                                        if (linearLayout7 != null) {
                                                                                                                                            i = ViewIds.videoCallTextView12;
                                                                                                                                            View textView12 = ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (textView12 != null) {
                                                                                                                                                i = ViewIds.videoCallLinearLayout8;
                                                                                                                                                View linearLayout8 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                if (linearLayout8 != null) {
                                                                                                                                                    // The 36th and last lookup. Only when it succeeds
                                                                                                                                                    // has every required child been found, so no binding
                                                                                                                                                    // object exists before this point and a failure
                                                                                                                                                    // leaves nothing half built.
                                                                                                                                                    i = ViewIds.videoCallConstraintLayout4;
                                                                                                                                                    View constraintLayout4 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                    if (constraintLayout4 != null) {
                                                                                                                                                        // Runs only after all 36 lookups returned views. A
                                                                                                                                                        // child of the wrong class makes its cast throw
                                                                                                                                                        // ClassCastException here, a different exception
                                                                                                                                                        // from the missing-ID one and without a resource
                                                                                                                                                        // name. childView is the exception, since it is
                                                                                                                                                        // passed uncast.
                                                                                                                                                        VideoCallBinding videoCallBinding = new VideoCallBinding((ConstraintLayout) view, (ConstraintLayout) constraintLayout1,
                                                                                                                                                                (ImageButton) imageButton1, (LinearLayout) linearLayout1, (TextView) textView1,
                                                                                                                                                                (FrameLayout) frameLayout, (ConstraintLayout) constraintLayout2, (Guideline) guideline1,
                                                                                                                                                                (ImageButton) imageButton2, (LinearLayout) linearLayout2, (TextView) textView2,
                                                                                                                                                                (LinearLayout) linearLayout3, (ImageButton) imageButton3, (TextView) textView3,
                                                                                                                                                                (TextView) textView4, (ConstraintLayout) constraintLayout3, (TextView) textView5,
                                                                                                                                                                (TextView) textView6, (ImageView) imageView, (TextView) textView7,
                                                                                                                                                                (ImageButton) imageButton4, (LinearLayout) linearLayout4, (TextView) textView8,
                                                                                                                                                                (VideoCallFloatCardLayout) floatCardLayout, childView,
                                                                                                                                                                (TextView) textView9, (LinearLayout) linearLayout5,
                                                                                                                                                                (Guideline) guideline2, (TextView) textView10, (ImageButton) imageButton5,
                                                                                                                                                                (LinearLayout) linearLayout6, (TextView) textView11, (ImageButton) imageButton6,
                                                                                                                                                                (LinearLayout) linearLayout7, (TextView) textView12,
                                                                                                                                                                (LinearLayout) linearLayout8, (ConstraintLayout) constraintLayout4);
                                                                                                                                                        // exit precedes the return so enter(12148) is
                                                                                                                                                        // matched on the success path.
                                                                                                                                                        MethodTrace.exit(12148);
                                                                                                                                                        return videoCallBinding;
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns i into the full
        // package:type/entry name, so the message points to the missing view by resource name
        // instead of a raw integer. An ID the view's resources do not know makes getResourceName
        // throw Resources.NotFoundException instead.
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // Called before the throw so the trace pair also closes on this failure path.
        MethodTrace.exit(12148);
        throw nullPointerException;
    }
}
