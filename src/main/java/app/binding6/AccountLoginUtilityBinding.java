/*
 * Inflates the QR-scan login layout and binds eleven required children to final fields under a
 * ConstraintLayout root. bind checks the children with a chain of nested null checks rather than a
 * labeled block; any null falls out through every closing brace to the single throw, with id still
 * naming that child. The constructor is public, so holders can also be built directly without
 * these checks. Both inflate overloads go through bind.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.ipc.R;
import com.jaltatia.scancode.view.ViewfinderView;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Binding for the account_login_utility layout: the scan page that logs a utility in by QR code
 * (AccountLoginUtilityByQRCodeFragment). A ConstraintLayout root holds the camera preview the scan
 * base class looks up, the viewfinder and its frame, the title bar, the album, settings and
 * flashlight buttons, the scan tips, the network error text and the error border.
 */
public final class AccountLoginUtilityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Camera preview surface; it comes first in the lookup order, so a missing preview is reported
     * before any other missing view.
     */
    @NonNull
    public final SurfaceView previewView;
    @NonNull
    public final ViewfinderView viewfinderView;
    /**
     * Typed as plain View, like borderView, so any view class the layout uses for this ID is
     * accepted.
     */
    @NonNull
    public final View scanFrameView;
    @NonNull
    public final View borderView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView albumButton;
    @NonNull
    public final TextView settingsButton;
    @NonNull
    public final ImageView flashlightButton;
    @NonNull
    public final TextView scanTipsView;
    @NonNull
    public final TextView scanTipsSubView;
    @NonNull
    public final TextView networkErrorView;

    /**
     * Public and unchecked: arguments are stored as given, so a caller using it directly must
     * supply the non-null views the annotations ask for.
     */
    public AccountLoginUtilityBinding(@NonNull ConstraintLayout rootLayout, @NonNull SurfaceView previewView,
            @NonNull ViewfinderView viewfinderView, @NonNull View scanFrameView, @NonNull View borderView,
            @NonNull TitleBar titleBar, @NonNull TextView albumButton, @NonNull TextView settingsButton,
            @NonNull ImageView flashlightButton, @NonNull TextView scanTipsView, @NonNull TextView scanTipsSubView,
            @NonNull TextView networkErrorView) {
        this.rootLayout = rootLayout;
        this.previewView = previewView;
        this.viewfinderView = viewfinderView;
        this.scanFrameView = scanFrameView;
        this.borderView = borderView;
        this.titleBar = titleBar;
        this.albumButton = albumButton;
        this.settingsButton = settingsButton;
        this.flashlightButton = flashlightButton;
        this.scanTipsView = scanTipsView;
        this.scanTipsSubView = scanTipsSubView;
        this.networkErrorView = networkErrorView;
    }

    /**
     * No typed root accessor exists here; callers that need the ConstraintLayout use the
     * rootLayout field.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AccountLoginUtilityBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountLoginUtilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the optional addView below controls attachment; a true
        // attachToParent with a null parent throws on that call.
        View root = inflater.inflate(R.layout.account_login_utility, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountLoginUtilityBinding bind(@NonNull View rootView) {
        // id starts at the preview ID and is reassigned before each lookup, so after any failed
        // check it equals the ID that returned null.
        int id = R.id.preview_view;
        SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
        if (previewView != null) {
            id = R.id.viewfinderView;
            // Each later lookup runs only inside the previous non-null branch, so the checks stop
            // at the first missing view.
            ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
            if (viewfinderView != null) {
                id = R.id.scanFrameView;
                View scanFrameView = ViewBindings.findChildViewById(rootView, id);
                if (scanFrameView != null) {
                    id = R.id.borderView;
                    View borderView = ViewBindings.findChildViewById(rootView, id);
                    if (borderView != null) {
                        id = R.id.titleBar;
                        TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                        if (titleBar != null) {
                            id = R.id.albumButton;
                            TextView albumButton = ViewBindings.findChildViewById(rootView, id);
                            if (albumButton != null) {
                                id = R.id.settingsButton;
                                TextView settingsButton = ViewBindings.findChildViewById(rootView, id);
                                if (settingsButton != null) {
                                    id = R.id.flashlightButton;
                                    ImageView flashlightButton = ViewBindings.findChildViewById(rootView, id);
                                    if (flashlightButton != null) {
                                        id = R.id.scanTipsView;
                                        TextView scanTipsView = ViewBindings.findChildViewById(rootView, id);
                                        if (scanTipsView != null) {
                                            id = R.id.scanTipsSubView;
                                            TextView scanTipsSubView = ViewBindings.findChildViewById(rootView, id);
                                            if (scanTipsSubView != null) {
                                                id = R.id.networkErrorView;
                                                TextView networkErrorView = ViewBindings.findChildViewById(rootView, id);
                                                if (networkErrorView != null) {
                                                    // Deepest branch, reached only when all eleven
                                                    // lookups succeeded; the root must be a
                                                    // ConstraintLayout or the cast throws
                                                    // ClassCastException.
                                                    return new AccountLoginUtilityBinding((ConstraintLayout) rootView,
                                                            previewView, viewfinderView, scanFrameView, borderView,
                                                            titleBar, albumButton, settingsButton, flashlightButton,
                                                            scanTipsView, scanTipsSubView, networkErrorView);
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
        // Example: if scanTipsSubView is missing, nine lookups pass, id becomes
        // R.id.scanTipsSubView, the tenth check fails, and control falls out of all the nesting to
        // here, where that ID's resource name is fetched.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException signals the missing view; networkErrorView, the last lookup, is
        // reported only when every earlier view exists.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
