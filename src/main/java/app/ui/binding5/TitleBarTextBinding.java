/*
 * Binds a LinearLayout-rooted layout with four text views, an image and a title bar. Inflation
 * through either overload ends in bind, which checks the six children by id in a set order. It
 * then either returns a holder of final references or throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class TitleBarTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    /**
     * Resolved through IdRes.titleBar, the same constant EditTextFormBinding uses, so both layouts
     * must define a view under that id.
     */
    @NonNull
    public final TitleBar titleBar;

    /**
     * Four TextView parameters sit side by side; an argument swap in bind would still compile and
     * bind the wrong views.
     */
    public TitleBarTextBinding(@NonNull LinearLayout rootView,
                               @NonNull TextView textView1, @NonNull TextView textView2,
                               @NonNull ImageView imageView,
                               @NonNull TextView textView3,
                               @NonNull TextView textView4,
                               @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.imageView = imageView;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(23613);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(23613);
        return root;
    }

    @NonNull
    public static TitleBarTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(23567);
        TitleBarTextBinding titleBarTextBinding = inflate(inflater, null, false);
        MethodTrace.exit(23567);
        return titleBarTextBinding;
    }

    @NonNull
    public static TitleBarTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.enter(23578);
        // attachToRoot false keeps the return value as the layout root whether or not parent is
        // given.
        View root = inflater.inflate(LayoutIds.titleBarText, parent, false);
        // A true flag with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarTextBinding titleBarTextBinding = bind(root);
        MethodTrace.exit(23578);
        return titleBarTextBinding;
    }

    @NonNull
    public static TitleBarTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(23610);
        // Leaves the block at the first missing child; id then holds the missing view's id.
        int id;
        // Order is text1, text2, image, text3, text4, title bar; with the image and the title bar
        // both gone, titleBarTextImage is the id in the message.
        missingId: {
            id = IdRes.titleBarText1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = IdRes.titleBarText2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = IdRes.titleBarTextImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = IdRes.titleBarText3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = IdRes.titleBarText4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = IdRes.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // All six children are present; this cast requires a LinearLayout root.
            TitleBarTextBinding binding = new TitleBarTextBinding((LinearLayout) rootView, textView1, textView2,
                    imageView, textView3, textView4, titleBar);
            MethodTrace.exit(23610);
            return binding;
        }
        // The thrown message uses the resource name of id; the trace exit precedes the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(23610);
        throw nullPointerException;
    }
}
