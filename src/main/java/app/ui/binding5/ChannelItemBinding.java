/*
 * Binds an inflated channel list item to fifteen typed fields: the root RelativeLayout, which is
 * stored twice, plus thirteen children such as dividers, texts, icons, nested layouts, a
 * ChannelCover and a CheckBox. inflate creates the tree and delegates to bind. bind finds each
 * child by id in a fixed chain of null checks, and any missing child stops the chain. On success
 * the constructor gets the views in lookup order. On failure a NullPointerException is raised that
 * names the id which failed, and the trace for the call is ended on both exits.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ChannelItemBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ChannelCover channelCover;

    @NonNull
    public final RelativeLayout layoutThree;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final RelativeLayout layoutTwo;

    /**
     * bind passes the root view into this field as well, so containerLayout and rootLayout are the
     * same RelativeLayout object.
     */
    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final View dividerViewTwo;

    @NonNull
    public final View dividerView;

    /**
     * The argument order matches the order of lookups in bind. Many neighbouring parameters share
     * a type, for example TextView, ImageView or RelativeLayout, so swapping two of them still
     * compiles but stores the wrong views.
     */
    public ChannelItemBinding(@NonNull RelativeLayout rootLayout,
                              @NonNull RelativeLayout containerLayout, @NonNull View dividerView,
                              @NonNull View dividerViewTwo, @NonNull TextView titleText,
                              @NonNull ChannelCover channelCover, @NonNull RelativeLayout layoutTwo,
                              @NonNull TextView textTwo, @NonNull RelativeLayout layoutThree,
                              @NonNull TextView textThree, @NonNull ImageView iconOne,
                              @NonNull TextView textFour, @NonNull ImageView iconTwo,
                              @NonNull CheckBox checkBox, @NonNull ImageView iconThree) {
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.dividerView = dividerView;
        this.dividerViewTwo = dividerViewTwo;
        this.titleText = titleText;
        this.channelCover = channelCover;
        this.layoutTwo = layoutTwo;
        this.textTwo = textTwo;
        this.layoutThree = layoutThree;
        this.textThree = textThree;
        this.iconOne = iconOne;
        this.textFour = textFour;
        this.iconTwo = iconTwo;
        this.checkBox = checkBox;
        this.iconThree = iconThree;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // getRoot and getRootLayout return the same object; getRoot just adds trace calls and the
        // View return type that ViewBinding requires.
        MethodTrace.begin(32585);
        RelativeLayout l = getRootLayout();
        MethodTrace.end(32585);
        return l;
    }

    @NonNull
    public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.begin(32527);
        // attachToRoot is false so the returned view is the item's own root rather than the
        // parent. The parent is added to only on request, and a null parent with attachToParent
        // true throws NullPointerException at addView.
        View root = inflater.inflate(LayoutIds.channel_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ChannelItemBinding bind = bind(root);
        MethodTrace.end(32527);
        return bind;
    }

    @NonNull
    public static ChannelItemBinding bind(@NonNull View rootView) {
        MethodTrace.begin(32583);
        // The root is cast before any lookup, so a root that is not a RelativeLayout throws
        // ClassCastException before any child is searched.
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        // id tracks the current lookup so the failure message can name it. Example: both dividers
        // and tv_title are found but channel_cover is not, so id is left at channel_cover when
        // control falls through to the throw.
        int id = IdRes.divider1;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView != null) {
            id = IdRes.divider2;
            View dividerViewTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerViewTwo != null) {
                id = IdRes.tv_title;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = IdRes.channel_cover;
                    // The found view is assigned to a ChannelCover variable. If a view with this
                    // id exists but has another type, the assignment throws ClassCastException
                    // rather than taking the null path.
                    ChannelCover channelCover = ViewBindings.findChildViewById(rootView, id);
                    if (channelCover != null) {
                        id = IdRes.layout_two;
                        RelativeLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
                        if (layoutTwo != null) {
                            id = IdRes.text_two;
                            TextView textTwo = ViewBindings.findChildViewById(rootView, id);
                            if (textTwo != null) {
                                id = IdRes.layout_three;
                                RelativeLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
                                if (layoutThree != null) {
                                    id = IdRes.text_three;
                                    TextView textThree = ViewBindings.findChildViewById(rootView, id);
                                    if (textThree != null) {
                                        id = IdRes.ic_one;
                                        ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
                                        if (iconOne != null) {
                                            id = IdRes.text_four;
                                            TextView textFour = ViewBindings.findChildViewById(rootView, id);
                                            if (textFour != null) {
                                                id = IdRes.ic_two;
                                                ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
                                                if (iconTwo != null) {
                                                    id = IdRes.checkBox;
                                                    CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
                                                    if (checkBox != null) {
                                                        // This is the thirteenth and last lookup.
                                                        // Construction is reached only when all thirteen
                                                        // children were found.
                                                        id = IdRes.ic_three;
                                                        ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
                                                        if (iconThree != null) {

                                                            // The first two arguments are the same root:
                                                            // rootView cast again fills rootLayout, and the
                                                            // earlier local rootLayout fills containerLayout.
                                                            ChannelItemBinding channelItemBinding =
                                                                    new ChannelItemBinding(
                                                                            (RelativeLayout) rootView,
                                                                            rootLayout,
                                                                            dividerView,
                                                                            dividerViewTwo,
                                                                            titleText,
                                                                            channelCover,
                                                                            layoutTwo,
                                                                            textTwo,
                                                                            layoutThree,
                                                                            textThree,
                                                                            iconOne,
                                                                            textFour,
                                                                            iconTwo,
                                                                            checkBox,
                                                                            iconThree);
                                                            MethodTrace.end(32583);
                                                            return channelItemBinding;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first lookup that returned null, because later lookups were never run. end
        // is paired with begin on this path too, before the exception leaves the method.
        NullPointerException e =
                new NullPointerException(
                        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.end(32583);
        throw e;
    }
}
