/*
 * Gives typed field access to the views of the layout ResourceIds2.passengerFlowLayout, so callers
 * do not look each one up. Both inflate overloads end in bind, which finds every child under the
 * root by id and builds the binding. The one-argument form inflates without a parent. bind treats
 * the range belt and the frame as required and throws when either is absent; any other view that
 * is not found is stored as a null field. All fields are final, so getRoot returns the view given
 * to bind.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpdevicesettingimplmodule.ui.PassengerFlowRangeBelt;
import com.jaltatia.uifoundation.view.TitleBar;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class PassengerFlowBinding implements ViewBinding {
    /**
     * The view bind was called on; each child field below was searched for under it.
     */
    public final View rootView;

    public final LinearLayout chartControlLayout;

    public final TitleBar titleBar;

    public final TextView bottomColorText;

    public final TextView middleColorText;

    public final PassengerFlowRangeBelt rangeBelt;

    public final RelativeLayout rulerLayout;

    public final TextView rulerBottomText;

    public final TextView rulerMiddleText;

    public final TextView rulerTopText;

    public final FrameLayout frameImageView;

    public final TextView timeLabelText;

    public final ImageView frontLayerImageView;

    /**
     * Stores the references exactly as given, with no checks. The two required views are enforced
     * only in bind, so a direct call here can leave any field null.
     */
    public PassengerFlowBinding(View rootView, LinearLayout chartControlLayout, TitleBar titleBar,
                    TextView bottomColorText, TextView middleColorText, PassengerFlowRangeBelt rangeBelt,
                    RelativeLayout rulerLayout, TextView rulerBottomText, TextView rulerMiddleText,
                    TextView rulerTopText, FrameLayout frameImageView, TextView timeLabelText,
                    ImageView frontLayerImageView) {
        this.rootView = rootView;
        this.chartControlLayout = chartControlLayout;
        this.titleBar = titleBar;
        this.bottomColorText = bottomColorText;
        this.middleColorText = middleColorText;
        this.rangeBelt = rangeBelt;
        this.rulerLayout = rulerLayout;
        this.rulerBottomText = rulerBottomText;
        this.rulerMiddleText = rulerMiddleText;
        this.rulerTopText = rulerTopText;
        this.frameImageView = frameImageView;
        this.timeLabelText = timeLabelText;
        this.frontLayerImageView = frontLayerImageView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PassengerFlowBinding inflate(LayoutInflater inflater) {
        MethodTrace.begin(81360);
        // A null parent means the root's layout attributes are not resolved against a container,
        // so whoever adds this view later supplies its layout parameters.
        PassengerFlowBinding bindingView = inflate(inflater, null, false);
        MethodTrace.end(81360);
        return bindingView;
    }

    public static PassengerFlowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(81362);
        // Inflates against the parent without attaching, so the parent can supply layout
        // parameters while the explicit addView decides attachment. With attachToParent true, a
        // null parent throws NullPointerException at addView.
        View root = inflater.inflate(ResourceIds2.passengerFlowLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        PassengerFlowBinding bindingView = bind(root);
        MethodTrace.end(81362);
        return bindingView;
    }

    public static PassengerFlowBinding bind(View rootView) {
        MethodTrace.begin(81370);
        // Only the range belt and the frame are required; the other views may be absent.
        int id;
        // Each required lookup stores its id first, so a break out of this block carries the id of
        // the view that was missing. For example, if the frame is absent, id holds
        // ViewIds.frameImageView when the message is built below.
        missingId:
        {
            // An optional lookup that finds nothing passes null straight to the constructor, so
            // code that uses these fields must null-check them.
            LinearLayout chartControlLayout = ViewBindings.findChildViewById(rootView, ViewIds.chartControlLayout);
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, ViewIds.titleBar);
            TextView bottomColorText = ViewBindings.findChildViewById(rootView, ViewIds.bottomColorText);
            TextView middleColorText = ViewBindings.findChildViewById(rootView, ViewIds.middleColorText);

            id = ViewIds.rangeBelt;
            PassengerFlowRangeBelt rangeBelt = ViewBindings.findChildViewById(rootView, id);
            if (rangeBelt == null) {
                break missingId;
            }

            RelativeLayout rulerLayout = ViewBindings.findChildViewById(rootView, ViewIds.rulerLayout);
            TextView rulerBottomText = ViewBindings.findChildViewById(rootView, ViewIds.rulerBottomText);
            TextView rulerMiddleText = ViewBindings.findChildViewById(rootView, ViewIds.rulerMiddleText);
            TextView rulerTopText = ViewBindings.findChildViewById(rootView, ViewIds.rulerTopText);

            id = ViewIds.frameImageView;
            FrameLayout frameImageView = ViewBindings.findChildViewById(rootView, id);
            if (frameImageView == null) {
                break missingId;
            }

            TextView timeLabelText = ViewBindings.findChildViewById(rootView, ViewIds.timeLabelText);
            ImageView frontLayerImageView = ViewBindings.findChildViewById(rootView, ViewIds.frontLayerImageView);

            PassengerFlowBinding bindingView = new PassengerFlowBinding(rootView, chartControlLayout, titleBar,
                    bottomColorText, middleColorText, rangeBelt, rulerLayout, rulerBottomText, rulerMiddleText,
                    rulerTopText, frameImageView, timeLabelText, frontLayerImageView);
            // The trace end is called on both exits, this return and the throw below, with the
            // same number that was begun above.
            MethodTrace.end(81370);
            return bindingView;
        }
        // getResourceName gives the package-qualified type/entry name, so the message names the
        // layout entry rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(81370);
        throw e;
    }


}
