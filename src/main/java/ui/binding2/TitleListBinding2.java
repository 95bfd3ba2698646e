/*
 * Holds typed references to a LinearLayout screen with a RecyclerView, a TextView and a TitleBar.
 * The one-argument inflate delegates to inflateInto with no parent. inflateInto builds the tree
 * from LayoutIds.titleList and passes its root to bind, which checks the list, the text and the
 * title bar in that order. bind returns a binding only if all three exist; otherwise it throws a
 * NullPointerException naming the first missing id. MethodTrace enter and exit calls wrap each
 * public method on every path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TitleListBinding2 implements ViewBinding {

    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView listA;

    @NonNull
    public final TextView textA;

    @NonNull
    public final TitleBar titleBar;

    public TitleListBinding2(
        @NonNull LinearLayout rootLayout,
        @NonNull RecyclerView listA,
        @NonNull TextView textA,
        @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.listA = listA;
        this.textA = textA;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(81051);
        LinearLayout view = getRootLayout();
        MethodTrace.exit(81051);
        return view;
    }

    @NonNull
    public static TitleListBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(81038);
        // With a null parent, the inflated root gets no layout params from a parent and is
        // attached nowhere.
        TitleListBinding2 titleListBinding2 = inflateInto(inflater, null, false);
        MethodTrace.exit(81038);
        return titleListBinding2;
    }

    @NonNull
    public static TitleListBinding2 inflateInto(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81042);

        // parent is used only for layout params; attachToRoot stays false, and addView below
        // attaches when asked.
        View root = inflater.inflate(LayoutIds.titleList, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or this call fails.
            parent.addView(root);
        }
        TitleListBinding2 titleListBinding2 = bind(root);
        MethodTrace.exit(81042);
        return titleListBinding2;
    }

    @NonNull
    public static TitleListBinding2 bind(@NonNull View view) {
        MethodTrace.enter(81049);
        // Set before each lookup, so after a break it names the first missing child, checked in
        // the order list, text, title bar.
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId:
        {
            id = ViewIds.titleListList;
            RecyclerView listA = ViewBindings.findChildViewById(view, id);
            if (listA == null) {
                break missingId;
            }

            id = ViewIds.titleListText;
            TextView textA = ViewBindings.findChildViewById(view, id);
            if (textA == null) {
                break missingId;
            }

            id = ViewIds.titleListTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(view, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            TitleListBinding2 titleListBinding2 = new TitleListBinding2((LinearLayout) view, listA, textA, titleBar);
            MethodTrace.exit(81049);
            return titleListBinding2;
        }
        // getResourceName gives the package:type/entry name of the missing id for the message.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is logged before the throw, so the trace stays paired with the enter.
        MethodTrace.exit(81049);
        throw nullPointerException;
    }
}
