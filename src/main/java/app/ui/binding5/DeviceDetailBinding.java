/*
 * Binds the nine required child views of the device detail layout to final fields alongside its
 * ConstraintLayout root. inflate builds the view tree from LayoutIds.deviceDetail, attaches it to
 * the parent on request and passes the root to bind. bind resolves the children in a set order and
 * throws at the first absent one. getRoot exposes the root for ViewBinding. Trace calls with a
 * matching number bracket bind, inflate and getRoot, including the throwing path of bind.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class DeviceDetailBinding implements ViewBinding {
    /**
     * Root view given to bind; it must be a ConstraintLayout for bind to succeed.
     */
    public final ConstraintLayout rootLayout;

    public final ImageView imageView;

    public final TextView nameText;

    public final LinearLayout infoLayout;

    public final TextView statusText;

    public final TextView addressText;

    public final ImageView iconImage;

    public final ImageView arrowImage;

    public final ImageView signalImage;

    public final TextView footerText;

    /**
     * Plain field assignment; the non-null guarantee comes from bind, which calls this only after
     * all nine lookups succeed.
     */
    public DeviceDetailBinding(ConstraintLayout rootLayout, ImageView imageView, TextView nameText,
            LinearLayout infoLayout, TextView statusText, TextView addressText, ImageView iconImage,
            ImageView arrowImage, ImageView signalImage, TextView footerText) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.nameText = nameText;
        this.infoLayout = infoLayout;
        this.statusText = statusText;
        this.addressText = addressText;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.signalImage = signalImage;
        this.footerText = footerText;
    }

    public static DeviceDetailBinding bind(View view) {
        // Updated before each lookup so that, when one fails, it holds the id to report.
        int viewId;
        MethodTrace.enter(27693);

        // Worked case: if the image, name, info layout and status are found but
        // IdRes.deviceDetailAddress is not, bind stops there, skips the last four lookups and
        // reports the address resource.
        viewId = IdRes.deviceDetailImage;
        // Searches the subtree under view through its children; null if view has no children or is
        // not a ViewGroup.
        ImageView imageView = ViewBindings.findChildViewById(view, viewId);
        if (imageView != null) {
            viewId = IdRes.deviceDetailName;
            TextView nameText = ViewBindings.findChildViewById(view, viewId);
            if (nameText != null) {
                viewId = IdRes.deviceDetailInfoLayout;
                LinearLayout infoLayout = ViewBindings.findChildViewById(view, viewId);
                if (infoLayout != null) {
                    viewId = IdRes.deviceDetailStatus;
                    TextView statusText = ViewBindings.findChildViewById(view, viewId);
                    if (statusText != null) {
                        viewId = IdRes.deviceDetailAddress;
                        TextView addressText = ViewBindings.findChildViewById(view, viewId);
                        if (addressText != null) {
                            viewId = IdRes.deviceDetailIcon;
                            ImageView iconImage = ViewBindings.findChildViewById(view, viewId);
                            if (iconImage != null) {
                                viewId = IdRes.deviceDetailArrow;
                                ImageView arrowImage = ViewBindings.findChildViewById(view, viewId);
                                if (arrowImage != null) {
                                    viewId = IdRes.deviceDetailSignal;
                                    ImageView signalImage = ViewBindings.findChildViewById(view, viewId);
                                    if (signalImage != null) {
                                        viewId = IdRes.deviceDetailFooter;
                                        TextView footerText = ViewBindings.findChildViewById(view, viewId);
                                        if (footerText != null) {
                                            // Every lookup succeeded; the cast throws
                                            // ClassCastException if the root is some other layout
                                            // type.
                                            DeviceDetailBinding object = new DeviceDetailBinding((ConstraintLayout) view,
                                                    imageView,
                                                    nameText,
                                                    infoLayout,
                                                    statusText,
                                                    addressText,
                                                    iconImage,
                                                    arrowImage,
                                                    signalImage,
                                                    footerText);
                                            MethodTrace.exit(27693);
                                            return object;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fall-through after any null lookup; viewId names the absent child, and getResourceName
        // throws Resources.NotFoundException for an id with no resource entry.
        String resourceName = view.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
        // Exit is recorded before throwing to keep trace pairs balanced.
        MethodTrace.exit(27693);
        throw exception;
    }

    /**
     * A null parent is accepted only with attachToParent false.
     */
    public static DeviceDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(27646);
        // Inflates unattached so the return value is the layout's own root rather than parent;
        // parent, when given, shapes the layout params.
        View root = inflater.inflate(LayoutIds.deviceDetail, parent, false);
        if (attachToParent) {
            // Adds before binding, so if bind throws the view has already joined parent.
            parent.addView(root);
        }
        DeviceDetailBinding result = bind(root);
        MethodTrace.exit(27646);
        return result;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns rootLayout through getRootLayout, bracketed by its own trace pair.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(27696);

        ConstraintLayout box = getRootLayout();
        MethodTrace.exit(27696);
        return box;
    }
}
