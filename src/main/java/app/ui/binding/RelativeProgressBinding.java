/*
 * Binds a relative-layout view into one object of typed fields: a header row and title, a round
 * progress bar, an image, a caption, and a footer row with text. bind searches for six children in
 * a fixed order, header layout first and footer text last, and throws a NullPointerException
 * naming the first one that is absent. The body layout is not searched for; the root itself is
 * stored in both root and bodyLayout. getRoot returns the root via getRootLayout, bracketed by its
 * own trace calls.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.ResourceIds;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import tracelog.MethodTrace;

public final class RelativeProgressBinding implements ViewBinding {

    /**
     * Same object as root, because bind passes the view for both.
     */
    public final RelativeLayout bodyLayout;

    public final TextView caption;
    public final ImageView image;
    public final RelativeLayout root;
    public final LinearLayout footerLayout;
    public final RoundProgressBar progress;

    public final TextView footerText;

    public final TextView headerTitle;
    public final LinearLayout headerLayout;
    public RelativeProgressBinding(
                                    RelativeLayout root,
                                   LinearLayout headerLayout,
                                   TextView headerTitle,
                                   RelativeLayout relativeLayout,
                                   RoundProgressBar progress,
                                   ImageView image,
                                   TextView caption,
                                   LinearLayout footerLayout,
                                   TextView footerText){
        this.root = root;
        this.headerLayout = headerLayout;
        this.headerTitle = headerTitle;
        this.bodyLayout = relativeLayout;
        this.progress = progress;
        this.image = image;
        this.caption = caption;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    public RelativeLayout getRootLayout() {
        RelativeLayout result = root;
        return result;
    }

    /**
     * The cast for the body layout happens after the two header lookups. A view that is not a
     * RelativeLayout but has both header children therefore fails with ClassCastException there,
     * before any progress or footer lookup; a missing header child is still reported first. Trace
     * 68608 is opened once and closed on each of the two ways out.
     */
    public static RelativeProgressBinding bind(View view){
        MethodTrace.enter(68608);
        int id;
        // Leaving this block means the view with the current id is missing
        missing: {
        id = ResourceIds.relativeProgressHeaderLayout;
        LinearLayout headerLayout = ViewBindings.findChildViewById(view, id);
        if (headerLayout == null){
            break missing;}
        id = ResourceIds.relativeProgressHeaderTitle;
        TextView headerTitle = ViewBindings.findChildViewById(view, id);
        if (headerTitle == null){
            break missing;}
        // The root layout also serves as the body layout
        RelativeLayout relativeLayout = (RelativeLayout) view;
        id = ResourceIds.relativeProgressBar;
        RoundProgressBar progress = ViewBindings.findChildViewById(view, id);
        if (progress == null){
            break missing;}
        id = ResourceIds.relativeProgressImage;
        ImageView image = ViewBindings.findChildViewById(view, id);
        if (image == null){
            break missing;}
        id = ResourceIds.relativeProgressCaption;
        TextView caption = ViewBindings.findChildViewById(view, id);
        if (caption == null){
            break missing;}
        id = ResourceIds.relativeProgressFooterLayout;
        LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
        if (footerLayout == null){
            break missing;}
        id = ResourceIds.relativeProgressFooterText;
        TextView footerText = ViewBindings.findChildViewById(view, id);
        if (footerText == null){
            break missing;}
        // Arguments follow the constructor's parameter order, which differs from the field
        // declaration order; the cast view fills root and relativeLayout fills bodyLayout.
        RelativeProgressBinding binding = new RelativeProgressBinding((RelativeLayout)view,headerLayout,headerTitle,relativeLayout,progress, image,caption,footerLayout,footerText);
        MethodTrace.exit(68608);
        return binding;
        }
        // Example: if every child exists except the caption, id was last set to
        // relativeProgressCaption, so that name is reported even though the footer parts were
        // never checked.
        String stringName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + stringName);
        MethodTrace.exit(68608);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(68610);
        View result = getRootLayout();
        MethodTrace.exit(68610);
        return result;
    }
}
