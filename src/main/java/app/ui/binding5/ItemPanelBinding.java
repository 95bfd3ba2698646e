/*
 * Wraps an inflated item-panel layout whose root is a ConstraintLayout and exposes its five
 * required children as final fields. inflateWithParent inflates the layout and hands the result to
 * bind. bind finds every child by id and throws if any is absent, so a binding built through it
 * always holds all six views. getRoot returns the same root that bind received, and each traced
 * method pairs MethodTrace.enter with an exit of the same number before it returns or throws.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * Holds the views of its layout, looked up by id in {@link #bind(View)}.
 */
public final class ItemPanelBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The exact view that bind received as root, cast to ConstraintLayout; both getRoot and
     * getRootLayout hand back this object.
     */
    public final ConstraintLayout rootLayout;

    public final ImageView imageView;

    public final TextView textView1;

    public final Button button;

    public final TextView textView2;

    public final TextView textView3;

    public ItemPanelBinding(ConstraintLayout rootLayout,
                            ImageView imageView,
                            TextView textView1,
                            Button button,
                            TextView textView2,
                            TextView textView3){
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.textView1 = textView1;
        this.button = button;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(30842);
        ConstraintLayout obtain = getRootLayout();
        MethodTrace.exit(30842);
        return obtain;
    }

    public static ItemPanelBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(30808);
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent without adding the view, and makes inflate return the layout's own root; the add
        // is done by hand below, so parent must be non-null whenever attachToParent is true, or
        // addView throws a NullPointerException.
        View inflate = layoutInflater.inflate(LayoutIds.itemPanel, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        ItemPanelBinding bind = bind(inflate);
        MethodTrace.exit(30808);
        return bind;
    }

    public static ItemPanelBinding bind(View root){
        int id;
        MethodTrace.enter(30839);
        // Each lookup first stores its id in id, so a failed null check falls through to the throw
        // with that id; for example, if the image view is found but textView1 is not, the message
        // names itemPanelTextView1.
        id = IdRes.itemPanelImageView;
        ImageView imageView = ViewBindings.findChildViewById(root, id);
        if (imageView != null) {
            id = IdRes.itemPanelTextView1;
            TextView textView1 = ViewBindings.findChildViewById(root, id);
            if (textView1 != null) {
                id = IdRes.itemPanelButton;
                Button button = ViewBindings.findChildViewById(root, id);
                if (button != null) {
                    id = IdRes.itemPanelTextView2;

                    TextView textView2 = ViewBindings.findChildViewById(root, id);
                    if (textView2 != null) {
                        id = IdRes.itemPanelTextView3;
                        TextView textView3 = ViewBindings.findChildViewById(root, id);
                        if (textView3 !=null){
                            // The cast runs only after all five children are found, so a root of
                            // another type fails here with a ClassCastException instead of the
                            // missing-view message.
                            ItemPanelBinding obtain = new ItemPanelBinding((ConstraintLayout) root,
                                    imageView,
                                    textView1,
                                    button,
                                    textView2,
                                    textView3);
                            MethodTrace.exit(30839);
                            return obtain;
                        }
                    }

                }
            }
        }
        // getResourceName turns the numeric id into its "package:type/entry" name for the message.
        String resName = root.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resName));
        // Recorded before the throw so the trace number 30839 is closed on the failure path as
        // well as on the return above.
        MethodTrace.exit(30839);
        throw nullPointerException;
    }
}
