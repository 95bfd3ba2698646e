/*
 * Binds the four text views of a LinearLayout-rooted layout. inflate builds ResourceIds2.fourText,
 * can add it to a parent, and hands the root to bind, which finds the four children by ID and
 * stores them with the root. A missing child ends in a NullPointerException naming the first
 * absent ID. Each method is wrapped in MethodTrace begin and end marks.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;

import tracelog.MethodTrace;

public final class FourTextBinding implements ViewBinding {
    public final TextView firstText;
    public final TextView fourthText;
    public final LinearLayout rootView;
    public final TextView secondText;
    public final TextView thirdText;

    public FourTextBinding(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = linearLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
    }

    /**
     * The root must be a LinearLayout, or the cast in the constructor call fails with
     * ClassCastException.
     */
    public static FourTextBinding bind(View view) {
        MethodTrace.trackBegin(86628);
        // The lookups run in the order first, second, third, fourth, and i keeps the current ID,
        // so the failure message names the first one not found.
        int i = ViewIds.fourTextFirst;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ViewIds.fourTextSecond;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = ViewIds.fourTextThird;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    i = ViewIds.fourTextFourth;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView4 != null) {
                        FourTextBinding fourTextBinding = new FourTextBinding((LinearLayout) view, textView, textView2, textView3, textView4);
                        MethodTrace.trackEnd(86628);
                        return fourTextBinding;
                    }
                }
            }
        }
        // For example, if only the third text is missing, i still holds ViewIds.fourTextThird here
        // and the message ends with its resource name.
        String resourceName = view.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.trackEnd(86628);
        throw nullPointerException;
    }

    public static FourTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.trackBegin(86623);
        // attachToRoot stays false, so the root gets layout parameters from viewGroup without
        // being attached. z decides below whether to add it, and a null viewGroup with z true
        // throws NullPointerException.
        View inflate = layoutInflater.inflate(ResourceIds2.fourText, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        FourTextBinding bind = bind(inflate);
        MethodTrace.trackEnd(86623);
        return bind;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Implements ViewBinding by returning the LinearLayout root from getRootLayout as a View,
     * inside trace marks.
     */
    @Override
    public View getRoot() {
        MethodTrace.trackBegin(86630);
        LinearLayout root = getRootLayout();
        MethodTrace.trackEnd(86630);
        return root;
    }
}
