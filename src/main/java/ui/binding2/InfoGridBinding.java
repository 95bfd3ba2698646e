package ui.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import res.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the six text views of an info grid. There is no inflate here, so the root has to be
 * inflated elsewhere and passed to bind.
 */
public final class InfoGridBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    @NonNull
    public final TextView textFourth;

    @NonNull
    public final TextView textFifth;

    @NonNull
    public final TextView textSixth;

    /**
     * Only stores the references; bind makes sure none of them is null.
     */
    public InfoGridBinding(@NonNull LinearLayout rootLayout, @NonNull TextView textFirst,
            @NonNull TextView textSecond, @NonNull TextView textThird, @NonNull TextView textFourth,
            @NonNull TextView textFifth, @NonNull TextView textSixth) {
        this.rootLayout = rootLayout;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
    }

    @NonNull
    public LinearLayout getLayoutRoot() {
        return rootLayout;
    }
@NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(82558);
        LinearLayout ret = getLayoutRoot();
        MethodTrace.exit(82558);
        return ret;
    }

    /**
     * Checks the six text views in order and throws on the first missing one, naming its resource.
     */
    @NonNull
    public static InfoGridBinding bind(@NonNull View rootView) {
        MethodTrace.enter(82556);
        // A missing view leaves the block early; id then holds the view that was not found.
        int id;
        // id is updated before each lookup so that code after the block can report which view was
        // absent.
        missingId: {
            id = ViewIds.infoGridTextFirst;
            TextView textFirst = ViewBindings.findChildViewById(rootView, id);
            if (textFirst == null) {
                break missingId;
            }

            id = ViewIds.infoGridTextSecond;
            TextView textSecond = ViewBindings.findChildViewById(rootView, id);
            if (textSecond == null) {
                break missingId;
            }

            id = ViewIds.infoGridTextThird;
            TextView textThird = ViewBindings.findChildViewById(rootView, id);
            if (textThird == null) {
                break missingId;
            }

            id = ViewIds.infoGridTextFourth;
            TextView textFourth = ViewBindings.findChildViewById(rootView, id);
            if (textFourth == null) {
                break missingId;
            }

            id = ViewIds.infoGridTextFifth;
            TextView textFifth = ViewBindings.findChildViewById(rootView, id);
            if (textFifth == null) {
                break missingId;
            }

            id = ViewIds.infoGridTextSixth;
            TextView textSixth = ViewBindings.findChildViewById(rootView, id);
            if (textSixth == null) {
                break missingId;
            }

            // rootView has to be a LinearLayout, otherwise this cast throws.
            InfoGridBinding ret = new InfoGridBinding((LinearLayout) rootView, textFirst, textSecond, textThird,
                    textFourth, textFifth, textSixth);
            MethodTrace.exit(82556);
            return ret;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(82556);
        throw ret;
    }
}
