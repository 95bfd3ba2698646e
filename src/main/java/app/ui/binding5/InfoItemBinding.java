/*
 * Binds one information row laid out in a ConstraintLayout: a left icon, a title, a right icon, a
 * value and a description. bind looks up the five required children in turn. It returns a binding,
 * or throws a NullPointerException naming the first missing id. It works on a view the caller has
 * already inflated.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class InfoItemBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView leftIcon;
    public final TextView titleText;
    public final ImageView rightIcon;
    public final TextView valueText;
    public final TextView descriptionText;

    public InfoItemBinding(ConstraintLayout rootLayout, ImageView leftIcon, TextView titleText, ImageView rightIcon, TextView valueText, TextView descriptionText) {
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.titleText = titleText;
        this.rightIcon = rightIcon;
        this.valueText = valueText;
        this.descriptionText = descriptionText;
    }

    /**
     * Each lookup runs only if the previous one succeeded. i is set just before each lookup, so
     * after the first null it still holds the failing id.
     */
    public static InfoItemBinding bind(View rootView) {
        MethodTrace.enter(33239);
        int i;
        i = IdRes.infoItemLeftIcon;
        ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (leftIcon != null) {
            i = IdRes.infoItemTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (titleText != null) {
                i = IdRes.infoItemRightIcon;
                ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (rightIcon != null) {
                    i = IdRes.infoItemValueText;
                    TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (valueText != null) {
                        i = IdRes.infoItemDescriptionText;
                        TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (descriptionText != null) {
                            // The root must be a ConstraintLayout; it is stored as rootLayout and
                            // later returned from getRoot.
                            InfoItemBinding binding = new InfoItemBinding((ConstraintLayout) rootView, leftIcon, titleText, rightIcon, valueText, descriptionText);
                            MethodTrace.exit(33239);
                            return binding;
                        }
                    }
                }
            }
        }
        // For instance, a row without the value view arrives here with i equal to
        // IdRes.infoItemValueText, and getResourceName turns that int into a readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Closes the trace before throwing so enter and exit stay paired.
        MethodTrace.exit(33239);
        throw nullPointerException;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(33242);
        // Returns the same ConstraintLayout object that bind stored as rootLayout.
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(33242);
        return layout;
    }

}
