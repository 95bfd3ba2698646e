/*
 * Binds the progress_item layout. inflate creates the layout and hands its root to bind. bind
 * looks up three text views, a ProgressBar and a status text in that order, and builds a
 * ProgressItemBinding2 only if all five are found. The first missing view stops the lookups and is
 * reported by resource name in a NullPointerException. The root must be a ConstraintLayout:
 * getRootView returns it with that type, and getRoot returns the same object as a View.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ProgressItemBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView thirdText;

    /**
     * After the root, the parameters follow bind's lookup order. Changing a view means updating
     * this signature and the call in bind together.
     */
    public ProgressItemBinding2(
            @NonNull final ConstraintLayout rootView,
            @NonNull final TextView firstText,
            @NonNull final TextView secondText,
            @NonNull final TextView thirdText,
            @NonNull final ProgressBar progressBar,
            @NonNull final TextView statusText
    ) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }

    @NonNull
    public static ProgressItemBinding2 bind(@NonNull final View rootView) {
        // Each of the six exits, one return and five throws, is preceded by exit with the same
        // number as this enter.
        MethodTrace.enter(82200);
        final int viewId = ViewIds.progress_first_text;
        final TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (firstText != null) {
            final int viewId2 = ViewIds.progress_second_text;
            final TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, viewId2);
            if (secondText != null) {
                final int viewId3 = ViewIds.progress_third_text;
                final TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, viewId3);
                if (thirdText != null) {
                    final int viewId4 = ViewIds.progress_bar;
                    // A view of another type under progress_bar fails this cast with
                    // ClassCastException rather than with the missing-view message.
                    final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId4);
                    if (progressBar != null) {
                        final int viewId5 = ViewIds.progress_status_text;
                        final TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, viewId5);
                        if (statusText != null) {
                            // Reached only when all five views exist. The root cast is the last
                            // check and throws ClassCastException for a root that is not a
                            // ConstraintLayout.
                            final ProgressItemBinding2 result = new ProgressItemBinding2((ConstraintLayout) rootView, firstText, secondText, thirdText, progressBar, statusText);
                            MethodTrace.exit(82200);
                            return result;
                        }
                        // Failure branches run from the last lookup back to the first, so this one
                        // reports progress_status_text. The message is "Missing required view with
                        // ID: " followed by a name of the form package:id/entry.
                        final String missingId = rootView.getResources().getResourceName(viewId5);
                        final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
                        MethodTrace.exit(82200);
                        throw exception;
                    }
                    final String missingId2 = rootView.getResources().getResourceName(viewId4);
                    final NullPointerException exception2 = new NullPointerException("Missing required view with ID: ".concat(missingId2));
                    MethodTrace.exit(82200);
                    throw exception2;
                }
                final String missingId3 = rootView.getResources().getResourceName(viewId3);
                final NullPointerException exception3 = new NullPointerException("Missing required view with ID: ".concat(missingId3));
                MethodTrace.exit(82200);
                throw exception3;
            }
            final String missingId4 = rootView.getResources().getResourceName(viewId2);
            final NullPointerException exception4 = new NullPointerException("Missing required view with ID: ".concat(missingId4));
            MethodTrace.exit(82200);
            throw exception4;
        }
        // Reports progress_first_text. When it is absent, none of the later IDs is looked up.
        final String missingId5 = rootView.getResources().getResourceName(viewId);
        final NullPointerException exception5 = new NullPointerException("Missing required view with ID: ".concat(missingId5));
        MethodTrace.exit(82200);
        throw exception5;
    }

    @NonNull
    public static ProgressItemBinding2 inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        MethodTrace.enter(82194);
        // Inflates without attaching, so the returned view is the item root that bind expects. The
        // optional attach happens next and needs a non-null parent.
        final View view = inflater.inflate(LayoutIds.progress_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attach, so a failed lookup leaves the inflated view already added to
        // parent.
        final ProgressItemBinding2 result = bind(view);
        MethodTrace.exit(82194);
        return result;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Returns the same object as getRootView, widened to View for ViewBinding.
     */
    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(82202);
        final ConstraintLayout result = getRootView();
        MethodTrace.exit(82202);
        return result;
    }
}
