/*
 * Gives typed access to the 29 views of one inflated layout whose root is a ConstraintLayout: the
 * root plus 28 descendants of mixed platform and imported view types. inflate and
 * inflateWithParent build the tree from LayoutIds.recordDelayTimeAxis and pass it to bind. bind
 * checks every child ID in a fixed order and either constructs the binding or throws a
 * NullPointerException naming the first missing ID. Every public method except getRootLayout wraps
 * its work in MethodTrace.enter and exit calls sharing one number. The fields are final and set
 * once by the constructor.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.tplibcomm.ui.view.RecordDelayTimeAxisV2Layout;
import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.progressbar.LinearProgressBar;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class RecordDelayTimeAxisBinding implements ViewBinding {
    /**
     * The view handed to bind, stored as the binding's root; getRoot and getRootLayout both return
     * this object.
     */
    public final ConstraintLayout rootLayout;
    /**
     * From here to frameLayout2, every field is a descendant that bind locates by its own ViewIds
     * constant. The fields, constructor parameters, assignments, lookups and casts all follow the
     * same order. Adding or removing a view therefore means editing each of those five places at
     * the matching position.
     */
    public final ConstraintLayout constraintLayout1;
    public final TextView textView1;
    public final ConstraintLayout constraintLayout2;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final ConstraintLayout constraintLayout3;
    public final TextView textView6;
    public final ImageView imageView1;
    public final LinearLayout linearLayout1;
    public final TextView textView7;
    public final ImageView imageView2;
    public final FrameLayout frameLayout1;
    /**
     * ProgressButton, LinearProgressBar, TPSettingCheckBox, TitleBar and
     * RecordDelayTimeAxisV2Layout are imported view classes. Because bind casts to them, the view
     * carrying each ID in the layout must be that class or a subclass of it.
     */
    public final ProgressButton progressButton;
    public final LinearLayout linearLayout2;
    public final RelativeLayout relativeLayout1;
    public final ImageView imageView3;
    /**
     * A Space is bound like any other child, so its ID is just as required and its absence makes
     * bind fail.
     */
    public final Space space;
    public final RelativeLayout relativeLayout2;
    public final LinearProgressBar progressBar;
    public final TPSettingCheckBox settingCheckBox;
    public final LinearLayout linearLayout3;
    public final ImageView imageView4;
    public final ConstraintLayout constraintLayout4;
    public final RecordDelayTimeAxisV2Layout timeAxisLayout;
    public final TitleBar titleBar;
    public final FrameLayout frameLayout2;

    /**
     * Stores each argument as given, without null or type checks. bind never passes null, but code
     * calling this constructor directly must supply matching, non-null views itself.
     */
    public RecordDelayTimeAxisBinding(ConstraintLayout rootLayout, ConstraintLayout constraintLayout1,
                                      TextView textView1, ConstraintLayout constraintLayout2, TextView textView2,
                                      TextView textView3, TextView textView4, TextView textView5,
                                      ConstraintLayout constraintLayout3, TextView textView6,
                                      ImageView imageView1, LinearLayout linearLayout1, TextView textView7,
                                      ImageView imageView2, FrameLayout frameLayout1,
                                      ProgressButton progressButton, LinearLayout linearLayout2, RelativeLayout relativeLayout1,
                                      ImageView imageView3, Space space, RelativeLayout relativeLayout2,
                                      LinearProgressBar progressBar, TPSettingCheckBox settingCheckBox,
                                      LinearLayout linearLayout3, ImageView imageView4, ConstraintLayout constraintLayout4,
                                      RecordDelayTimeAxisV2Layout timeAxisLayout, TitleBar titleBar,
                                      FrameLayout frameLayout2) {
        this.rootLayout = rootLayout;
        this.constraintLayout1 = constraintLayout1;
        this.textView1 = textView1;
        this.constraintLayout2 = constraintLayout2;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.constraintLayout3 = constraintLayout3;
        this.textView6 = textView6;
        this.imageView1 = imageView1;
        this.linearLayout1 = linearLayout1;
        this.textView7 = textView7;
        this.imageView2 = imageView2;
        this.frameLayout1 = frameLayout1;
        this.progressButton = progressButton;
        this.linearLayout2 = linearLayout2;
        this.relativeLayout1 = relativeLayout1;
        this.imageView3 = imageView3;
        this.space = space;
        this.relativeLayout2 = relativeLayout2;
        this.progressBar = progressBar;
        this.settingCheckBox = settingCheckBox;
        this.linearLayout3 = linearLayout3;
        this.imageView4 = imageView4;
        this.constraintLayout4 = constraintLayout4;
        this.timeAxisLayout = timeAxisLayout;
        this.titleBar = titleBar;
        this.frameLayout2 = frameLayout2;
    }

    /**
     * Implements ViewBinding by delegating to getRootLayout inside a trace pair. Both methods
     * return the same ConstraintLayout; getRootLayout does so without tracing and with the
     * narrower type.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(12006);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(12006);
        return root;
    }

    /**
     * Returns the field directly with no trace calls; getRoot is the traced path to the same
     * object.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Delegates to inflateWithParent with no parent and no attaching. With a null parent,
     * LayoutInflater builds no LayoutParams for the root element, so its layout_ attributes take
     * effect only once a caller adds the view with new params.
     */
    public static RecordDelayTimeAxisBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(11937);
        RecordDelayTimeAxisBinding fromBindResult =
                inflateWithParent(layoutInflater, null, false);
        // This trace pair encloses the pairs of inflateWithParent and bind, which run between
        // enter and exit here.
        MethodTrace.exit(11937);
        return fromBindResult;
    }

    /**
     * Passing viewGroup into inflate while keeping attachToRoot false lets LayoutInflater create
     * LayoutParams suited to that parent without adding the view; attaching is then done by the
     * explicit addView. viewGroup may be null only when attachToParent is false, because addView
     * is otherwise invoked on it.
     */
    public static RecordDelayTimeAxisBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                                               boolean attachToParent) {
        MethodTrace.enter(11942);
        // attachToRoot is false whatever attachToParent says, so inflate returns the inflated root
        // itself rather than viewGroup. That root is the view bind must receive.
        View inflate = layoutInflater.inflate(LayoutIds.recordDelayTimeAxis, viewGroup, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws, the inflated tree is
            // already a child of viewGroup.
            viewGroup.addView(inflate);
        }
        // bind receives the new root rather than viewGroup, so its ID lookups search only the
        // freshly inflated tree.
        RecordDelayTimeAxisBinding bind = RecordDelayTimeAxisBinding.bind(inflate);
        MethodTrace.exit(11942);
        return bind;
    }

    /**
     * Accepts any view whose subtree carries the 28 required IDs; the view itself becomes the root
     * and is cast to ConstraintLayout. Each lookup sits inside the previous one's null check, so
     * the first missing ID ends the search. For example, if both recordDelayTextView3 and
     * recordDelayTitleBar are absent, the fifth lookup fails and only the textView3 ID is
     * reported.
     */
    public static RecordDelayTimeAxisBinding bind(View view) {
        // Declared before the checks so the code after them can read it. Each ID is stored here
        // before its lookup, so at the throw it holds exactly the ID whose lookup returned null.
        int i;
        MethodTrace.enter(12003);
        i = ViewIds.recordDelayConstraintLayout1;
        // findChildViewById searches the children of view and their subtrees, not view itself, and
        // returns null when view is not a ViewGroup. In that case this first lookup fails and the
        // message names recordDelayConstraintLayout1.
        View constraintLayout1 = ViewBindings.findChildViewById(view, i);
        if (constraintLayout1 != null) {

            i = ViewIds.recordDelayTextView1;
            View textView1 = ViewBindings.findChildViewById(view, i);
            if (textView1 != null) {
                // Third lookup; once its ID overwrites i, a failure from here on can no longer
                // name the two IDs already confirmed above.
                i = ViewIds.recordDelayConstraintLayout2;
                View constraintLayout2 = ViewBindings.findChildViewById(view, i);

                if (constraintLayout2 != null) {
                    i = ViewIds.recordDelayTextView2;
                    View textView2 = ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = ViewIds.recordDelayTextView3;
                        View textView3 = ViewBindings.findChildViewById(view, i);
                        if (textView3 != null) {
                            i = ViewIds.recordDelayTextView4;
                            View textView4 = ViewBindings.findChildViewById(view, i);
                            if (textView4 != null) {
                                i = ViewIds.recordDelayTextView5;
                                View textView5 = ViewBindings.findChildViewById(view, i);
                                if (textView5 != null) {
                                    i = ViewIds.recordDelayConstraintLayout3;
                                    View constraintLayout3 = ViewBindings.findChildViewById(view, i);
                                    if (constraintLayout3 != null) {
                                        i = ViewIds.recordDelayTextView6;
                                        View textView6 = ViewBindings.findChildViewById(view, i);
                                        if (textView6 != null) {
                                            i = ViewIds.recordDelayImageView1;
                                            View imageView1 = ViewBindings.findChildViewById(view, i);
                                            if (imageView1 != null) {
                                                i = ViewIds.recordDelayLinearLayout1;
                                                View linearLayout1 = ViewBindings.findChildViewById(view, i);
                                                if (linearLayout1 != null) {
                                                    i = ViewIds.recordDelayTextView7;
                                                    View textView7 = ViewBindings.findChildViewById(view, i);
                                                    if (textView7 != null) {
                                                        i = ViewIds.recordDelayImageView2;
                                                        View imageView2 = ViewBindings.findChildViewById(view, i);
                                                        if (imageView2 != null) {
                                                            i = ViewIds.recordDelayFrameLayout1;
                                                            View frameLayout1 = ViewBindings.findChildViewById(view, i);
                                                            if (frameLayout1 != null) {
                                                                i = ViewIds.recordDelayProgressButton;
                                                                View progressButton = ViewBindings.findChildViewById(view, i);
                                                                if (progressButton != null) {
                                                                    i = ViewIds.recordDelayLinearLayout2;
                                                                    View linearLayout2 = ViewBindings.findChildViewById(view, i);
                                                                    if (linearLayout2 != null) {
                                                                        i = ViewIds.recordDelayRelativeLayout1;
                                                                        View relativeLayout1 = ViewBindings.findChildViewById(view, i);
                                                                        if (relativeLayout1 != null) {
                                                                            i = ViewIds.recordDelayImageView3;
                                                                            View imageView3 = ViewBindings.findChildViewById(view, i);
                                                                            if (imageView3 != null) {
                                                                                // When recordDelaySpace is missing, eighteen lookups
                                                                                // have already succeeded, i holds recordDelaySpace,
                                                                                // and the remaining nine IDs are never checked.
                                                                                i = ViewIds.recordDelaySpace;
                                                                                View space = ViewBindings.findChildViewById(view, i);
                                                                                if (space != null) {
                                                                                    i = ViewIds.recordDelayRelativeLayout2;
                                                                                    View relativeLayout2 = ViewBindings.findChildViewById(view, i);
                                                                                    if (relativeLayout2 != null) {
                                                                                        i = ViewIds.recordDelayProgressBar;
                                                                                        View progressBar = ViewBindings.findChildViewById(view, i);
                                                                                        if (progressBar != null) {
                                                                                            i = ViewIds.recordDelaySettingCheckBox;
                                                                                            View settingCheckBox = ViewBindings.findChildViewById(view, i);
                                                                                            if (settingCheckBox != null) {
                                                                                                i = ViewIds.recordDelayLinearLayout3;
                                                                                                View linearLayout3 = ViewBindings.findChildViewById(view, i);
                                                                                                if (linearLayout3 != null) {
                                                                                                    i = ViewIds.recordDelayImageView4;
                                                                                                    View imageView4 = ViewBindings.findChildViewById(view, i);

                                                                                                    if (imageView4 != null) {
                                                                                                        i = ViewIds.recordDelayConstraintLayout4;
                                                                                                        View constraintLayout4 = ViewBindings.findChildViewById(view, i);
                                                                                                        if (constraintLayout4 != null) {
                                                                                                            // The 26th lookup. Its result is cast to
                                                                                                            // RecordDelayTimeAxisV2Layout only later, so a view
                                                                                                            // of a different class with this ID passes the null
                                                                                                            // check here but fails at the cast.
                                                                                                            i = ViewIds.recordDelayTimeAxisLayout;
                                                                                                            View timeAxisLayout = ViewBindings.findChildViewById(view, i);
                                                                                                            if (timeAxisLayout != null) {
                                                                                                                i = ViewIds.recordDelayTitleBar;
                                                                                                                View titleBar = ViewBindings.findChildViewById(view, i);

                                                                                                                if (titleBar != null) {
                                                                                                                    i = ViewIds.recordDelayFrameLayout2;
                                                                                                                    View frameLayout2 = ViewBindings.findChildViewById(view, i);

                                                                                                                    // The last of the 28 checks. Only here is every
                                                                                                                    // required child known to be present, so nothing is
                                                                                                                    // built before this point and a failure leaves no
                                                                                                                    // partial binding.
                                                                                                                    if (frameLayout2 != null) {
                                                                                                                        // Reached only after all 28 lookups returned views.
                                                                                                                        // A child of the wrong class makes its cast throw
                                                                                                                        // ClassCastException here. That case therefore
                                                                                                                        // surfaces as a different exception from a missing
                                                                                                                        // ID and carries no resource name.
                                                                                                                        RecordDelayTimeAxisBinding recordDelayTimeAxisBinding = new RecordDelayTimeAxisBinding((ConstraintLayout) view, (ConstraintLayout) constraintLayout1,
                                                                                                                                (TextView) textView1, (ConstraintLayout) constraintLayout2, (TextView) textView2,
                                                                                                                                (TextView) textView3, (TextView) textView4, (TextView) textView5,
                                                                                                                                (ConstraintLayout) constraintLayout3, (TextView) textView6, (ImageView) imageView1,
                                                                                                                                (LinearLayout) linearLayout1, (TextView) textView7, (ImageView) imageView2,
                                                                                                                                (FrameLayout) frameLayout1, (ProgressButton) progressButton, (LinearLayout) linearLayout2,
                                                                                                                                (RelativeLayout) relativeLayout1, (ImageView) imageView3, (Space) space,
                                                                                                                                (RelativeLayout) relativeLayout2, (LinearProgressBar) progressBar, (TPSettingCheckBox) settingCheckBox,
                                                                                                                                (LinearLayout) linearLayout3, (ImageView) imageView4,
                                                                                                                                (ConstraintLayout) constraintLayout4, (RecordDelayTimeAxisV2Layout) timeAxisLayout, (TitleBar) titleBar,
                                                                                                                                (FrameLayout) frameLayout2);
                                                                                                                        // exit is called before return so that enter(12003)
                                                                                                                        // has its matching exit on the success path.
                                                                                                                        MethodTrace.exit(12003);
                                                                                                                        return recordDelayTimeAxisBinding;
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
        // Reached only when some lookup returned null. getResourceName converts i to the full
        // package:type/entry name, so the message identifies the missing view by resource name
        // rather than by raw integer. An ID the view's resources do not know makes getResourceName
        // throw Resources.NotFoundException instead.
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // Called before the throw so the trace pair is closed on the failure path as well.
        MethodTrace.exit(12003);
        throw nullPointerException;
    }
}
