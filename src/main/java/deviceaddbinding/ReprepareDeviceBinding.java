/*
 * Holds the title text and six option rows of fragment_onboarding_reprepare_device under a
 * LinearLayout root. Its child ids come from DeviceAddIds rather than R.id, and it carries no
 * nullness annotations. inflate creates the tree unattached, attaches it on request and defers to
 * bind. bind looks up the title and then options one to six, throwing on the first that is absent.
 */
package deviceaddbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.ipc.R;

import deviceaddres.DeviceAddIds;

/**
 * View binding of the onboarding reprepare page (OnBoardingReprepareDeviceFragment): its title and the six
 * reasons a setup can fail, which the page looks up by id.
 */
public final class ReprepareDeviceBinding implements ViewBinding {
    /**
     * Stored as a LinearLayout field, while getRoot returns it typed only as View.
     */
    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final LinearLayout option1;
    public final LinearLayout option2;
    public final LinearLayout option3;
    public final LinearLayout option4;
    public final LinearLayout option5;
    public final LinearLayout option6;

    private ReprepareDeviceBinding(LinearLayout rootLayout, TextView titleText, LinearLayout option1, LinearLayout option2,
                                   LinearLayout option3, LinearLayout option4, LinearLayout option5, LinearLayout option6) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    /**
     * There is no single-argument overload, so callers pass a parent, or null with attachToParent
     * false. Null with true throws at addView.
     */
    public static ReprepareDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_onboarding_reprepare_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReprepareDeviceBinding bind(View rootView) {
        int id;
        // Each id is set before its lookup, so on a break it still names the missing view. For
        // example, if options one to three are found but reprepareOption4 is not, the exception
        // names that id, and options five and six are never searched.
        missingId:
        {
            id = DeviceAddIds.reprepareTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = DeviceAddIds.reprepareOption1;
            LinearLayout option1 = ViewBindings.findChildViewById(rootView, id);
            if (option1 == null) {
                break missingId;
            }
            id = DeviceAddIds.reprepareOption2;
            LinearLayout option2 = ViewBindings.findChildViewById(rootView, id);
            if (option2 == null) {
                break missingId;
            }
            id = DeviceAddIds.reprepareOption3;
            LinearLayout option3 = ViewBindings.findChildViewById(rootView, id);
            if (option3 == null) {
                break missingId;
            }
            id = DeviceAddIds.reprepareOption4;
            LinearLayout option4 = ViewBindings.findChildViewById(rootView, id);
            if (option4 == null) {
                break missingId;
            }
            id = DeviceAddIds.reprepareOption5;
            LinearLayout option5 = ViewBindings.findChildViewById(rootView, id);
            if (option5 == null) {
                break missingId;
            }
            id = DeviceAddIds.reprepareOption6;
            LinearLayout option6 = ViewBindings.findChildViewById(rootView, id);
            if (option6 == null) {
                break missingId;
            }
            // option1 through option6 share one type, so their positions must match the
            // constructor's or rows would be swapped without an error.
            return new ReprepareDeviceBinding((LinearLayout) rootView, titleText, option1, option2, option3, option4, option5, option6);
        }
        // getResourceName maps the DeviceAddIds value back to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
