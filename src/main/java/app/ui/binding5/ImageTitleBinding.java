/*
 * Binds a LinearLayout-rooted layout with an image, a title bar and three text views. Either
 * inflate overload reaches bind, which resolves the five children by id in turn. It throws a
 * NullPointerException naming the first absent id, or otherwise returns a holder of final
 * references to those views.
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

public final class ImageTitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView firstTextView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final TextView thirdTextView;

    /**
     * Keeps the references without checking them; direct callers must pass the same views that
     * bind would have found.
     */
    public ImageTitleBinding(@NonNull LinearLayout rootView,
                             @NonNull ImageView imageView, @NonNull TextView firstTextView,
                             @NonNull TitleBar titleBar,
                             @NonNull TextView secondTextView,
                             @NonNull TextView thirdTextView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.firstTextView = firstTextView;
        this.titleBar = titleBar;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(27228);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(27228);
        return root;
    }

    @NonNull
    public static ImageTitleBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(27197);
        ImageTitleBinding imageTitleBinding = inflate(inflater, null, false);
        MethodTrace.exit(27197);
        return imageTitleBinding;
    }

    @NonNull
    public static ImageTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        MethodTrace.enter(27203);
        // With attachToRoot false the inflater returns the layout root, which is what bind needs;
        // parent only shapes the layout parameters.
        View root = inflater.inflate(LayoutIds.imageTitle, parent, false);
        // Needs a non-null parent when true, as addView is called on it unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        ImageTitleBinding imageTitleBinding = bind(root);
        MethodTrace.exit(27203);
        return imageTitleBinding;
    }

    @NonNull
    public static ImageTitleBinding bind(@NonNull View rootView) {
        MethodTrace.enter(27225);
        // Leaves the block at the first missing child; id then holds the missing view's id.
        int id;
        // Lookups go image, first text, title bar, second text, third text; a layout lacking both
        // the title bar and the third text reports imageTitleTitleBar.
        missingId: {
            id = IdRes.imageTitleImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = IdRes.imageTitleFirstText;
            TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = IdRes.imageTitleTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = IdRes.imageTitleSecondText;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = IdRes.imageTitleThirdText;
            TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
            if (thirdTextView == null) {
                break missingId;
            }

            // All five children were found; the root view must be a LinearLayout for this cast to
            // succeed.
            ImageTitleBinding binding = new ImageTitleBinding((LinearLayout) rootView, imageView, firstTextView,
                    titleBar, secondTextView, thirdTextView);
            MethodTrace.exit(27225);
            return binding;
        }
        // The resource name, not the raw number, goes into the message; the trace exit runs before
        // the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(27225);
        throw nullPointerException;
    }
}
