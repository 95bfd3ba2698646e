/*
 * Binds an already inflated LinearLayout-rooted view with two text views. Only bind and the
 * constructor create instances. Bind finds both children by id and returns a holder of final
 * references, or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;

import tracelog.MethodTrace;

public final class TwoTextBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    public TwoTextBinding2(@NonNull LinearLayout rootView,
                           @NonNull TextView textView1,
                           @NonNull TextView textView2) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(33496);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(33496);
        return root;
    }

    /**
     * Searches only the given tree; rootView must be a LinearLayout and must contain both ids.
     */
    @NonNull
    public static TwoTextBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(33495);
        // Leaves the block at the first missing child; id then holds the missing view's id.
        int id;
        // If both text views are missing, the block exits at twoTextText1 and the second lookup
        // never runs.
        missingId: {
            id = IdRes.twoTextText1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = IdRes.twoTextText2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            TwoTextBinding2 binding = new TwoTextBinding2((LinearLayout) rootView, textView1, textView2);
            MethodTrace.exit(33495);
            return binding;
        }
        // The message uses the resource name of the failing id; the trace exit runs before the
        // throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(33495);
        throw nullPointerException;
    }
}
