/*
 * Binds a layout rooted at a RelativeLayout with a title bar and two text views. Both inflate
 * overloads end in bind, which resolves the three children by id in order. It then either returns
 * a holder of final references or throws a NullPointerException naming the first id not found.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class RelativeTitleBinding implements ViewBinding {
    /**
     * bind casts the root to RelativeLayout, so a layout with another root class fails there with
     * ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView textView2;

    public RelativeTitleBinding(@NonNull RelativeLayout rootView,
                                @NonNull TextView textView1, @NonNull TitleBar titleBar,
                                @NonNull TextView textView2) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.titleBar = titleBar;
        this.textView2 = textView2;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(27263);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(27263);
        return root;
    }

    @NonNull
    public static RelativeTitleBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(27240);
        RelativeTitleBinding relativeTitleBinding = inflate(inflater, null, false);
        MethodTrace.exit(27240);
        return relativeTitleBinding;
    }

    @NonNull
    public static RelativeTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        MethodTrace.enter(27243);
        // Inflates without attaching so bind receives the layout root; attaching happens below
        // only when requested.
        View root = inflater.inflate(LayoutIds.relativeTitle, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        RelativeTitleBinding relativeTitleBinding = bind(root);
        MethodTrace.exit(27243);
        return relativeTitleBinding;
    }

    @NonNull
    public static RelativeTitleBinding bind(@NonNull View rootView) {
        MethodTrace.enter(27259);
        // Leaves the block at the first missing child; id then holds the missing view's id.
        int id;
        // Lookups run text1, title bar, text2; if both text1 and the title bar are missing, only
        // relativeTitleText1 is reported, since the block exits at the first failure.
        missingId: {
            id = IdRes.relativeTitleText1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = IdRes.relativeTitleTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = IdRes.relativeTitleText2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            RelativeTitleBinding binding = new RelativeTitleBinding((RelativeLayout) rootView, textView1, titleBar,
                    textView2);
            MethodTrace.exit(27259);
            return binding;
        }
        // The resource name of the failing id goes into the message; the trace exit comes before
        // the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(27259);
        throw nullPointerException;
    }
}
