package app.binding4;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res2.LayoutIds;
import app.res2.ViewIds2;
import com.jaltatia.scancode.view.ViewfinderView;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

/**
 * View binding for the code-scanning screen. All eleven child views and a ConstraintLayout root
 * are required.
 */
public final class ScanCodeBinding implements ViewBinding {
    public final TextView albumLabel;
    public final SurfaceView cameraPreview;
    public final View divider;
    public final ImageButton flashButton;
    public final TextView hintText;
    public final ConstraintLayout root;
    public final TextView statusText;
    public final TextView tipText;
    public final TitleBar titleBar;
    public final ConstraintLayout topPanel;
    public final TextView torchLabel;
    public final ViewfinderView viewfinder;

    public ScanCodeBinding(ConstraintLayout root, TextView hintText, ConstraintLayout topPanel, TextView torchLabel, TextView albumLabel, TextView tipText, ImageButton flashButton, View divider, TextView statusText, SurfaceView cameraPreview, TitleBar titleBar, ViewfinderView viewfinder) {
        this.root = root;
        this.hintText = hintText;
        this.topPanel = topPanel;
        this.torchLabel = torchLabel;
        this.albumLabel = albumLabel;
        this.tipText = tipText;
        this.flashButton = flashButton;
        this.divider = divider;
        this.statusText = statusText;
        this.cameraPreview = cameraPreview;
        this.titleBar = titleBar;
        this.viewfinder = viewfinder;
    }

    /**
     * Children are checked in declaration order, and the first missing one aborts. The divider is
     * kept as a plain View, so any view type is accepted for that id.
     */
    public static ScanCodeBinding bind(View view) {
        MethodTrace.enter(10268);
        int i = ViewIds2.scanHint;
        TextView hintText = (TextView) ViewBindings.findChildViewById(view, i);
        if (hintText != null) {
            i = ViewIds2.scanTopPanel;
            ConstraintLayout topPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (topPanel != null) {
                i = ViewIds2.scanTorchLabel;
                TextView torchLabel = (TextView) ViewBindings.findChildViewById(view, i);
                if (torchLabel != null) {
                    i = ViewIds2.scanAlbumLabel;
                    TextView albumLabel = (TextView) ViewBindings.findChildViewById(view, i);
                    if (albumLabel != null) {
                        i = ViewIds2.scanTip;
                        TextView tipText = (TextView) ViewBindings.findChildViewById(view, i);
                        if (tipText != null) {
                            i = ViewIds2.scanFlashButton;
                            ImageButton flashButton = (ImageButton) ViewBindings.findChildViewById(view, i);
                            if (flashButton != null) {
                                i = ViewIds2.scanDivider;
                                View divider = ViewBindings.findChildViewById(view, i);
                                if (divider != null) {
                                    i = ViewIds2.scanStatus;
                                    TextView statusText = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (statusText != null) {
                                        i = ViewIds2.scanPreview;
                                        SurfaceView cameraPreview = (SurfaceView) ViewBindings.findChildViewById(view, i);
                                        if (cameraPreview != null) {
                                            i = ViewIds2.scanTitleBar;
                                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, i);
                                            if (titleBar != null) {
                                                i = ViewIds2.scanViewfinder;
                                                ViewfinderView viewfinder = (ViewfinderView) ViewBindings.findChildViewById(view, i);
                                                if (viewfinder != null) {
                                                    ScanCodeBinding scanCodeBinding = new ScanCodeBinding((ConstraintLayout) view, hintText, topPanel, torchLabel, albumLabel, tipText, flashButton, divider, statusText, cameraPreview, titleBar, viewfinder);
                                                    MethodTrace.exit(10268);
                                                    return scanCodeBinding;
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
        // Names the first missing required view. Views later in the order are never looked up once
        // an earlier one is absent.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(10268);
        throw nullPointerException;
    }

    public static ScanCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(10241);
        // The root is inflated unattached so that bind() gets it directly. It is added to
        // viewGroup only when z is true.
        View root = layoutInflater.inflate(LayoutIds.scanCode, viewGroup, false);
        if (z) {
            viewGroup.addView(root);
        }
        ScanCodeBinding binding = bind(root);
        MethodTrace.exit(10241);
        return binding;
    }

    public ConstraintLayout getRootView() {
        return this.root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(10271);
        ConstraintLayout rootView = getRootView();
        MethodTrace.exit(10271);
        return rootView;
    }
}
