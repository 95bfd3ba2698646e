package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resid.LayoutIds;
import app.resid.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding for the title list layout. It holds ten required children and the ConstraintLayout
 * root, and is built only when all of them are found.
 */
public final class TitleListBinding implements androidx.viewbinding.ViewBinding {

    public final ConstraintLayout rootView;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final ImageView imageView1;
    public final TextView textView4;
    public final ImageView imageView2;
    public final ConstraintLayout layout1;
    public final TextView textView5;
    public final TitleBar titleBar;
    public final TextView textView6;

    /**
     * There are six TextView parameters, and titleBar falls between textView5 and textView6. Any
     * reordering here must be mirrored in the call inside bind, because the compiler cannot catch
     * a swap between same-typed arguments.
     */
    public TitleListBinding(ConstraintLayout rootView, TextView textView1, TextView textView2, TextView textView3, ImageView imageView1, TextView textView4, ImageView imageView2, ConstraintLayout layout1, TextView textView5, TitleBar titleBar, TextView textView6) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.imageView1 = imageView1;
        this.textView4 = textView4;
        this.imageView2 = imageView2;
        this.layout1 = layout1;
        this.textView5 = textView5;
        this.titleBar = titleBar;
        this.textView6 = textView6;
    }

    /**
     * Each lookup is nested inside the previous non-null check, so a miss skips all later lookups
     * and falls through to the throw. id then names the first absent view.
     */
    public static TitleListBinding bind(View view) {
        MethodTrace.enter(25704);
        int id = ViewIds.titleListTextView1;
        TextView textView1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textView1 != null) {
            id = ViewIds.titleListTextView2;
            TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                id = ViewIds.titleListTextView3;
                TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (textView3 != null) {
                    id = ViewIds.titleListImageView1;
                    ImageView imageView1 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (imageView1 != null) {
                        id = ViewIds.titleListTextView4;
                        TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (textView4 != null) {
                            id = ViewIds.titleListImageView2;
                            ImageView imageView2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (imageView2 != null) {
                                id = ViewIds.titleListLayout1;
                                ConstraintLayout layout1 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (layout1 != null) {
                                    id = ViewIds.titleListTextView5;
                                    TextView textView5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (textView5 != null) {
                                        // The title bar lookup comes before textView6, so if both
                                        // are absent the error names the title bar.
                                        id = ViewIds.titleListTitleBar;
                                        TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                        if (titleBar != null) {
                                            id = ViewIds.titleListTextView6;
                                            TextView textView6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                            if (textView6 != null) {
                                                TitleListBinding titleListBinding = new TitleListBinding((ConstraintLayout) view, textView1, textView2, textView3, imageView1, textView4, imageView2, layout1, textView5, titleBar, textView6);
                                                MethodTrace.exit(25704);
                                                return titleListBinding;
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
        // Only reached on a failed lookup. The message uses the resource name of id, not its
        // number, so the missing view can be traced to the layout.
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(25704);
        throw npe;
    }

    /**
     * Shortcut with no parent. The root is returned detached, and the caller must add getRoot() to
     * the hierarchy itself.
     */
    public static TitleListBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(25660);
        TitleListBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(25660);
        return binding;
    }

    /**
     * Passing false to inflate keeps the returned view as the layout root even when a parent is
     * given. The parent is only used to build the layout params until addView runs.
     */
    public static TitleListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(25667);
        View root = inflater.inflate(LayoutIds.titleList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleListBinding binding = bind(root);
        MethodTrace.exit(25667);
        return binding;
    }

    /**
     * Returns the same root that bind was given. The trace enter and exit around it are the only
     * side effect.
     */
    @Override
    public ConstraintLayout getRoot() {
        MethodTrace.enter(25707);
        ConstraintLayout constraintLayout = this.rootView;
        MethodTrace.exit(25707);
        return constraintLayout;
    }
}
