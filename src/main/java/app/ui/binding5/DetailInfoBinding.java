/*
 * Binds the detailInfo layout to typed references: inflate builds the view tree and hands it to
 * bind, which finds nine required child views by id and passes them, with the root cast to
 * ConstraintLayout, into the constructor. A caller uses either inflate, or bind on a view tree it
 * already has. The result exposes each child as a final public field and the root through getRoot.
 * Every method brackets its work with MethodTrace.enter and exit, passing the same number to both
 * and calling exit on each return and throw path.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class DetailInfoBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView detailText;

    public final TextView footerText;

    public final ConstraintLayout infoContainer;

    public final TextView infoText;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final TextView subtitleText;

    public final TextView titleText;

    public final TitleBar topBar;

    /**
     * Stores the views as given, without checking them; bind passes only views it has already
     * found to be non-null, so an instance built there holds no null field.
     */
    public DetailInfoBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
            ConstraintLayout infoContainer, TextView footerText, TextView infoText, ImageView leftIcon,
            ImageView rightIcon, TitleBar topBar, TextView detailText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.infoContainer = infoContainer;
        this.footerText = footerText;
        this.infoText = infoText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.topBar = topBar;
        this.detailText = detailText;
    }

    /**
     * Returns the root with its ConstraintLayout type kept, for callers that need layout-specific
     * methods; getRoot returns the same object widened to View.
     */
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(24370);
        ConstraintLayout uiNotifyWrap = getRootLayout();
        MethodTrace.exit(24370);
        return uiNotifyWrap;
    }

    /**
     * Inflates with no parent and no attach, so the root's layout params from the XML are dropped
     * until the caller adds the view to a container.
     */
    public static DetailInfoBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(24329);
        DetailInfoBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(24329);
        return inflate;
    }

    public static DetailInfoBinding inflate(LayoutInflater inflater, ViewGroup taskBar,
            boolean itemTab) {
        MethodTrace.enter(24335);
        // Passing the parent while attachToRoot is false lets the inflater build layout params for
        // that parent without adding the view. Attaching happens below, only when itemTab is true,
        // and in that case taskBar must not be null.
        View inflate = inflater.inflate(LayoutIds.detailInfo, taskBar, false);
        if (itemTab) {
            taskBar.addView(inflate);
        }
        // Binding runs after any attach, so if a child view is missing, the exception is thrown
        // after the view has already been added to taskBar.
        DetailInfoBinding bind = bind(inflate);
        MethodTrace.exit(24335);
        return bind;
    }

    public static DetailInfoBinding bind(View rootView) {
        MethodTrace.enter(24367);
        // i always holds the id of the view being looked up, so when a lookup returns null, the
        // exception built after the nested checks names exactly that view.
        int i = IdRes.detailInfoTitleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, i);
        if (titleText != null) {
            i = IdRes.detailInfoSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, i);
            if (subtitleText != null) {
                i = IdRes.detailInfoContainer;
                ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, i);
                if (infoContainer != null) {
                    i = IdRes.detailInfoFooterText;
                    TextView footerText = ViewBindings.findChildViewById(rootView, i);
                    if (footerText != null) {
                        i = IdRes.detailInfoText;
                        TextView infoText = ViewBindings.findChildViewById(rootView, i);
                        if (infoText != null) {
                            i = IdRes.detailInfoLeftIcon;
                            ImageView leftIcon = ViewBindings.findChildViewById(rootView, i);
                            if (leftIcon != null) {
                                i = IdRes.detailInfoRightIcon;
                                ImageView rightIcon = ViewBindings.findChildViewById(rootView, i);
                                if (rightIcon != null) {
                                    i = IdRes.detailInfoTopBar;
                                    TitleBar topBar = ViewBindings.findChildViewById(rootView, i);
                                    if (topBar != null) {
                                        i = IdRes.detailInfoDetailText;
                                        TextView detailText = ViewBindings.findChildViewById(rootView, i);
                                        if (detailText != null) {
                                            // The cast assumes the layout root is a
                                            // ConstraintLayout; any other root type fails here
                                            // with a ClassCastException even when all nine
                                            // children were found.
                                            DetailInfoBinding detailInfoBinding = new DetailInfoBinding((ConstraintLayout) rootView, titleText, subtitleText, infoContainer, footerText, infoText, leftIcon, rightIcon, topBar, detailText);
                                            MethodTrace.exit(24367);
                                            return detailInfoBinding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. For example, if the title and subtitle are found
        // but the container is missing, i equals IdRes.detailInfoContainer and the message ends
        // with that id's full resource name as Resources.getResourceName reports it.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        // exit runs before the throw so that the trace call pairs with the enter even on failure.
        MethodTrace.exit(24367);
        throw nullPointerException;
    }
}
