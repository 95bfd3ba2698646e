/*
 * Inflates or binds a relative-layout view holding one message text and exposes both through typed
 * fields. inflate builds the view from the layout resource and passes it to bind, which looks up
 * the message child and throws if it is absent. getRoot returns the stored root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class RelativeTextBinding implements ViewBinding {
    public final RelativeLayout root;
    public final TextView message;

    public RelativeTextBinding(RelativeLayout root, TextView message) {
        this.root = root;
        this.message = message;
    }

    public RelativeLayout getRootLayout() {
        RelativeLayout relativeLayout = root;
        return relativeLayout;
    }

    public static RelativeTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent){
        MethodTrace.enter(68253);
        // The parent is given to inflate for layout parameters while attach stays false. The view
        // is added by hand only when attachToParent is true, which then requires a non-null
        // parent.
        View view = inflater.inflate(LayoutIds.relativeText, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        RelativeTextBinding binding = bind(view);
        MethodTrace.exit(68253);
        return binding;
    }

    /**
     * With a single child there is no labelled block: the missing case throws directly, after
     * closing trace 68260. The view must be a RelativeLayout for the cast.
     */
    public static RelativeTextBinding bind(View view){
        MethodTrace.enter(68260);
        int id;
        id = ResourceIds.message;
        TextView textView = ViewBindings.findChildViewById(view, id);
        if (textView == null){
            String stringName = view.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + stringName);
            MethodTrace.exit(68260);
            throw nullPointerException;
        }
        RelativeTextBinding binding = new RelativeTextBinding((RelativeLayout) view, textView);
        MethodTrace.exit(68260);
        return binding;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(68264);
        View relativeLayout = getRootLayout();
        MethodTrace.exit(68264);
        return relativeLayout;
    }
}
