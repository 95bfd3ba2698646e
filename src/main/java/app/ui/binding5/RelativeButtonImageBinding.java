/*
 * Gives typed access to a RelativeLayout-rooted layout with a Button, three TextViews and an
 * ImageView. inflate loads LayoutIds.relativeButtonImage, attaches it to parent only on request
 * and calls bind. bind resolves five ids in a fixed order and either returns a binding with no
 * null field or throws a NullPointerException naming the first id it did not find. MethodTrace
 * enter and exit calls with one shared number wrap each method.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class RelativeButtonImageBinding implements androidx.viewbinding.ViewBinding {
    public final RelativeLayout rootLayout;

    public final Button actionButton;

    public final TextView firstText;

    public final TextView secondText;

    public final ImageView iconImage;

    /**
     * Resolved through IdRes.relativeDetailText, the same constant RelativeButtonBinding uses,
     * while the other fields use image-prefixed ids.
     */
    public final TextView detailText;

    /**
     * Stores the six references as given; bind calls it only after every lookup returned non-null.
     */
    public RelativeButtonImageBinding(RelativeLayout rootLayout,
                                      Button actionButton, TextView firstText,
                                      TextView secondText, ImageView iconImage,
                                      TextView detailText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.firstText = firstText;
        this.secondText = secondText;
        this.iconImage = iconImage;
        this.detailText = detailText;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(30059);
        RelativeLayout result = getRootLayout();
        MethodTrace.exit(30059);
        return result;
    }

    public static RelativeButtonImageBinding inflate(LayoutInflater inflater,
                                                     ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(30027);
        // inflate is told not to attach so it returns the layout root; addView below does the
        // attaching when asked, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.relativeButtonImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RelativeButtonImageBinding result = bind(root);
        MethodTrace.exit(30027);
        return result;
    }

    public static RelativeButtonImageBinding bind(View rootView) {
        MethodTrace.enter(30058);
        int id;
        missingId:
        {
            // id holds the id currently sought. If the chain stops at the icon, for instance, id
            // is IdRes.imageIconImage and the message names it.
            id = IdRes.imageActionButton;
            Button actionButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                id = IdRes.imageFirstText;
                TextView firstText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (firstText != null) {
                    id = IdRes.imageSecondText;
                    TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (secondText != null) {
                        id = IdRes.imageIconImage;
                        ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (iconImage != null) {
                            id = IdRes.relativeDetailText;
                            TextView detailText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (detailText != null) {
                                RelativeButtonImageBinding result = new RelativeButtonImageBinding((RelativeLayout) rootView, actionButton, firstText, secondText, iconImage, detailText);
                                MethodTrace.exit(30058);
                                return result;
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Builds 'Missing required view with ID: ' plus the package-qualified name of id,
        // recording exit before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(30058);
        throw nullPointerException;
    }
}
