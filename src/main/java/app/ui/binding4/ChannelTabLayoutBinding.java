/*
 * Gives typed access to the views of the channel tab layout, built from a freshly inflated view or
 * an existing one. inflate inflates the layout without attaching, optionally adds it to the
 * parent, then hands it to bind. bind looks up seven children by id in a fixed order and
 * constructs the binding only if every one is found. A missing child ends the lookup and raises a
 * NullPointerException naming that resource. getRoot, inflate and bind record MethodTrace enter
 * and exit calls with their own numbers.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpdevicesettingexportmodule.view.SettingChannelTabSelectViewV2;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class ChannelTabLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout firstFrame;

    public final FrameLayout secondFrame;

    public final SettingChannelTabSelectViewV2 channelTabSelect;

    public final NestedScrollView scrollView;

    public final FrameLayout thirdFrame;

    public final FrameLayout fourthFrame;

    public final FrameLayout fifthFrame;

    public ChannelTabLayoutBinding(ConstraintLayout rootView,
            FrameLayout firstFrame,
            FrameLayout secondFrame,
            SettingChannelTabSelectViewV2 channelTabSelect,
            NestedScrollView scrollView,
            FrameLayout thirdFrame,
            FrameLayout fourthFrame,
            FrameLayout fifthFrame) {
        this.rootView = rootView;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.channelTabSelect = channelTabSelect;
        this.scrollView = scrollView;
        this.thirdFrame = thirdFrame;
        this.fourthFrame = fourthFrame;
        this.fifthFrame = fifthFrame;
    }

    /**
     * Typed accessor for the root; getRoot returns the same view as a plain View.
     */
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23989);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(23989);
        return root;
    }

    public static ChannelTabLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(23968);
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which is what bind needs; attaching is then done by hand. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(LayoutIds2.channelTabLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ChannelTabLayoutBinding bind = bind(root);
        MethodTrace.exit(23968);
        return bind;
    }

    public static ChannelTabLayoutBinding bind(View rootView) {
        MethodTrace.enter(23988);
        int id;

        // id always holds the id last looked up, so a break reports the view that was missing.
        missingId: {
            id = LayoutIds.channelTabFirstFrame;
            FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
            if (firstFrame == null) {
                break missingId;
            }

            id = LayoutIds.channelTabSecondFrame;
            FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
            if (secondFrame == null) {
                break missingId;
            }

            id = LayoutIds.channelTabSelect;
            SettingChannelTabSelectViewV2 channelTabSelect = ViewBindings.findChildViewById(rootView, id);
            if (channelTabSelect == null) {
                break missingId;
            }

            id = LayoutIds.channelTabScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = LayoutIds.channelTabThirdFrame;
            FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
            if (thirdFrame == null) {
                break missingId;
            }

            id = LayoutIds.channelTabFourthFrame;
            FrameLayout fourthFrame = ViewBindings.findChildViewById(rootView, id);
            if (fourthFrame == null) {
                break missingId;
            }

            id = LayoutIds.channelTabFifthFrame;
            FrameLayout fifthFrame = ViewBindings.findChildViewById(rootView, id);
            if (fifthFrame == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            ChannelTabLayoutBinding binding = new ChannelTabLayoutBinding((ConstraintLayout) rootView, firstFrame,
                    secondFrame, channelTabSelect, scrollView, thirdFrame, fourthFrame, fifthFrame);
            MethodTrace.exit(23988);
            return binding;
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(
                missingId));
        // The trace exit is recorded before throwing, so enter and exit stay paired on this path
        // too.
        MethodTrace.exit(23988);
        throw nullPointerException;
    }
}
