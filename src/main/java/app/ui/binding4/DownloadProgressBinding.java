/*
 * Binds a download-progress row, whose root is a ConstraintLayout, to five child views: a divider,
 * a title text, the DownloadProgressBar, a percent text and a status icon. The static bind method
 * looks each child up by its id in that fixed order. It stops at the first missing one with a
 * NullPointerException that names its resource, and builds the binding through the constructor
 * only after all five are found. getRoot returns the same root through getRootView inside a
 * MethodTrace begin/end pair.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.progressbar.DownloadProgressBar;

import res.LayoutIds;
import tracelog.MethodTrace;

/**
 * 下载进度视图 ViewBinding
 */
public final class DownloadProgressBinding implements ViewBinding {
    /**
     * Always the view given to bind, cast to ConstraintLayout; it is never the result of an id
     * lookup.
     */
    public final ConstraintLayout rootView;

    public final View divider;
    public final TextView titleText;
    public final DownloadProgressBar downloadProgress;
    public final TextView percentText;
    public final ImageView statusIcon;

    /**
     * Stores each argument as given without checking it; the fields are guaranteed non-null only
     * when the instance comes from bind.
     */
    public DownloadProgressBinding(ConstraintLayout rootView,
                                    View divider,
                                    TextView titleText,
                                    DownloadProgressBar downloadProgress,
                                    TextView percentText,
                                    ImageView statusIcon) {
        this.rootView = rootView;
        this.divider = divider;
        this.titleText = titleText;
        this.downloadProgress = downloadProgress;
        this.percentText = percentText;
        this.statusIcon = statusIcon;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // Begin and end use the same number, so the trace records one closed span around reading
        // the root.
        MethodTrace.begin(24513);
        ConstraintLayout root = getRootView();
        MethodTrace.end(24513);
        return root;
    }

    /**
     * The view must be a ConstraintLayout; if it is not, the cast at the end throws
     * ClassCastException, but only after all five lookups have succeeded.
     */
    public static DownloadProgressBinding bind(View view) {
        MethodTrace.begin(24511);
        int id = LayoutIds.download_progress_divider;
        // findChildViewById searches the children of view and returns null when none carries the
        // id; the generic result is cast to the variable's type on assignment.
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            // The trace span is closed before each throw, so a failed bind still leaves begin and
            // end paired.
            MethodTrace.end(24511);
            throw exception;
        }

        id = LayoutIds.download_progress_title_text;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24511);
            throw exception;
        }

        id = LayoutIds.download_progress_bar;
        DownloadProgressBar downloadProgress = ViewBindings.findChildViewById(view, id);
        if (downloadProgress == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24511);
            throw exception;
        }

        id = LayoutIds.download_progress_percent_text;
        TextView percentText = ViewBindings.findChildViewById(view, id);
        if (percentText == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24511);
            throw exception;
        }

        id = LayoutIds.download_progress_status_icon;
        ImageView statusIcon = ViewBindings.findChildViewById(view, id);
        if (statusIcon == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24511);
            throw exception;
        }

        DownloadProgressBinding binding = new DownloadProgressBinding(
                (ConstraintLayout) view,
                divider,
                titleText,
                downloadProgress,
                percentText,
                statusIcon);

        MethodTrace.end(24511);
        return binding;
    }
}
