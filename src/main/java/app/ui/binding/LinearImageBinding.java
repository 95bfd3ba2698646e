/*
 * Wraps a linear-layout root with a title, an icon, a subtitle and a footer as ready-typed fields,
 * so callers skip repeated id lookups. bind looks each child up in that fixed order and constructs
 * the binding only when all four exist; otherwise it throws, naming the first missing one. The
 * root passed to bind is what getRootLayout and getRoot return.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class LinearImageBinding implements ViewBinding{

    public final ImageView icon;
    public final LinearLayout root;
    public final TextView subtitle;
    public final TextView footer;
    public final TextView title;

    public LinearImageBinding(
                              LinearLayout root,
                              TextView title,
                              ImageView icon,
                              TextView subtitle,
                              TextView footer
                              ){
        this.root=root;
        this.title=title;
        this.icon=icon;
        this.subtitle=subtitle;
        this.footer=footer;
    }

    public LinearLayout getRootLayout() {
        LinearLayout result = root;
        return result;
    }

    /**
     * The view must be a LinearLayout for the final cast. Because lookups run in order, a layout
     * lacking both subtitle and footer reports only the subtitle. Enter and exit for 68298 bracket
     * both the return and the throw.
     */
    public static LinearImageBinding bind(View view){
        MethodTrace.enter(68298);
        int id;
        // Leaving this block means the view with the current id is missing
        missing: {
        id = ResourceIds.linearImageTitle;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title == null){
            break missing;}
        id = ResourceIds.linearImageIcon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon == null){
            break missing;}
        id = ResourceIds.linearImageSubtitle;
        TextView subtitle = ViewBindings.findChildViewById(view, id);
        if (subtitle == null){
            break missing;}
        id = ResourceIds.linearImageFooter;
        TextView footer = ViewBindings.findChildViewById(view, id);
        if (footer == null){
            break missing;}
        LinearImageBinding binding = new LinearImageBinding(
                (LinearLayout)view,title,icon,subtitle,footer);
        MethodTrace.exit(68298);
        return binding;
        }
        // getResourceName turns the numeric id into its full resource name for the message; it
        // throws Resources.NotFoundException if the id is unknown to the view's resources.
        String stringName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + stringName);
        MethodTrace.exit(68298);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(68302);
        View result = getRootLayout();
        MethodTrace.exit(68302);
        return result;
    }
}
