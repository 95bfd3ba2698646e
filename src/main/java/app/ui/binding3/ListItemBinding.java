/*
 * Binds one inflated list-row layout to typed references. inflate creates the row from
 * LayoutIds.listItemLinear, optionally attaches it to a parent, and hands it to bind. bind looks
 * up seventeen child views by id and passes them, with the root, to the constructor. Each lookup
 * must succeed in turn: the first one that returns null ends the chain, and bind throws a
 * NullPointerException naming that id. All fields are final, so the set of views is fixed at
 * binding time. bind, inflate and getRoot each wrap their work in matching MethodTrace enter and
 * exit calls.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Implements ViewBinding so callers that hold only the interface can reach the row through
 * getRoot; getRootLayout returns the same object typed as LinearLayout.
 */
public final class ListItemBinding implements ViewBinding {

    /**
     * Found under ViewIds.listItemImage1. Like every child field here it is non-null once bind
     * returns, because bind throws before constructing when any lookup fails.
     */
    @NonNull
    public final ImageView image1;

    @NonNull
    public final RelativeLayout container1;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final RelativeLayout container2;

    @NonNull
    public final ImageView image3;

    @NonNull
    public final RelativeLayout container3;

    @NonNull
    public final TextView title1;

    @NonNull
    public final RelativeLayout container4;

    @NonNull
    public final RelativeLayout container5;

    @NonNull
    public final ImageView image4;

    @NonNull
    public final TextView title2;

    @NonNull
    public final ImageView image5;

    @NonNull
    public final RelativeLayout container6;

    @NonNull
    public final TextView title3;

    @NonNull
    public final TextView title4;

    @NonNull
    public final TextView title5;

    @NonNull
    public final TextView title6;

    /**
     * The view given to bind, cast to LinearLayout; unlike the other fields it is not found by id
     * but is the layout's top-level view itself.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Stores each argument as given, with no checks. The parameters are positional and their order
     * differs from the field declaration order (for example, container4 and container5 come right
     * after title1). Any caller, bind included, must pass views in exactly this sequence; swapping
     * two views of the same type compiles but points fields at the wrong widgets.
     */
    public ListItemBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView2, @NonNull RelativeLayout relativeLayout2, @NonNull ImageView imageView3, @NonNull RelativeLayout relativeLayout3, @NonNull TextView textView, @NonNull RelativeLayout relativeLayout4, @NonNull RelativeLayout relativeLayout5, @NonNull ImageView imageView4, @NonNull TextView textView2, @NonNull ImageView imageView5, @NonNull RelativeLayout relativeLayout6, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6) {
        this.rootLayout = linearLayout;
        this.image1 = imageView;
        this.container1 = relativeLayout;
        this.image2 = imageView2;
        this.container2 = relativeLayout2;
        this.image3 = imageView3;
        this.container3 = relativeLayout3;
        this.title1 = textView;
        this.container4 = relativeLayout4;
        this.container5 = relativeLayout5;
        this.image4 = imageView4;
        this.title2 = textView2;
        this.image5 = imageView5;
        this.container6 = relativeLayout6;
        this.title3 = textView3;
        this.title4 = textView4;
        this.title5 = textView5;
        this.title6 = textView6;
    }

    /**
     * Expects the top-level view of the list-row layout. ViewBindings.findChildViewById searches
     * the children of view rather than view itself. Each cast throws ClassCastException if the
     * view found under an id has a different class.
     */
    @NonNull
    public static ListItemBinding bind(@NonNull View view) {
        // The same trace id is repeated in both exit calls below, so each path out of bind closes
        // the bracket opened here.
        MethodTrace.enter(13141);
        // i is reassigned before every lookup, so after a failed lookup it still holds the id that
        // was not found. For example, if image1 and container1 resolve but listItemImage2 does
        // not, i equals ViewIds.listItemImage2 when control reaches the throw.
        int i = ViewIds.listItemImage1;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = ViewIds.listItemContainer1;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
            if (relativeLayout != null) {
                i = ViewIds.listItemImage2;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = ViewIds.listItemContainer2;
                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                    if (relativeLayout2 != null) {
                        i = ViewIds.listItemImage3;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView3 != null) {
                            i = ViewIds.listItemContainer3;
                            RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                            if (relativeLayout3 != null) {
                                i = ViewIds.listItemTitle1;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView != null) {
                                    i = ViewIds.listItemContainer4;
                                    RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                    if (relativeLayout4 != null) {
                                        i = ViewIds.listItemContainer5;
                                        RelativeLayout relativeLayout5 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                        if (relativeLayout5 != null) {
                                            i = ViewIds.listItemImage4;
                                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (imageView4 != null) {
                                                i = ViewIds.listItemTitle2;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView2 != null) {
                                                    i = ViewIds.listItemImage5;
                                                    ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                    if (imageView5 != null) {
                                                        i = ViewIds.listItemContainer6;
                                                        RelativeLayout relativeLayout6 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                        if (relativeLayout6 != null) {
                                                            i = ViewIds.listItemTitle3;
                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                            if (textView3 != null) {
                                                                i = ViewIds.listItemTitle4;
                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView4 != null) {
                                                                    i = ViewIds.listItemTitle5;
                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                    if (textView5 != null) {
                                                                        i = ViewIds.listItemTitle6;
                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                        if (textView6 != null) {
                                                                            // The root is cast only here, after all seventeen
                                                                            // lookups have succeeded. A root that is not a
                                                                            // LinearLayout therefore fails with
                                                                            // ClassCastException rather than with the
                                                                            // missing-view exception.
                                                                            ListItemBinding listItemBinding = new ListItemBinding((LinearLayout) view, imageView, relativeLayout, imageView2, relativeLayout2, imageView3, relativeLayout3, textView, relativeLayout4, relativeLayout5, imageView4, textView2, imageView5, relativeLayout6, textView3, textView4, textView5, textView6);
                                                                            MethodTrace.exit(13141);
                                                                            return listItemBinding;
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
        // Reached only when some lookup returned null. getResourceName turns the id in i into its
        // resource name for the message, and the exit is logged before the throw so the trace
        // stays paired.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(13141);
        throw nullPointerException;
    }

    /**
     * Inflates with attachToRoot false even when a parent is given. With true,
     * LayoutInflater.inflate would return the parent and bind would search the wrong view. The
     * parent still supplies layout parameters for the new root. When z is true the row is then
     * added to viewGroup, so z true needs a non-null viewGroup. A failure in bind propagates after
     * that addView has already run.
     */
    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(13054);
        View inflate = layoutInflater.inflate(LayoutIds.listItemLinear, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        ListItemBinding bind = bind(inflate);
        MethodTrace.exit(13054);
        return bind;
    }

    /**
     * Delegates to getRootLayout so both accessors return the identical LinearLayout, bracketed by
     * trace calls; the narrower return type is available only through getRootLayout.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(13145);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(13145);
        return rootLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }
}
