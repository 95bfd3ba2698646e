/*
 * Resolves an inflated view tree whose root is a LinearLayout into typed references to an icon and
 * two nested ItemInfoBinding wrappers. inflate builds the tree from LayoutIds2.dualInclude,
 * attaches it to the parent only when asked, and then hands it to bind. bind looks up each
 * required child by id in a fixed order and throws a NullPointerException naming the first id it
 * could not find. getRoot returns the same root object as getLayout.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;
import app.ui.binding.ItemInfoBinding;

public final class DualIncludeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ItemInfoBinding firstInclude;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ItemInfoBinding secondInclude;

    public DualIncludeBinding(@NonNull LinearLayout linearLayout, @NonNull ItemInfoBinding itemInfoBinding, @NonNull ImageView imageView, @NonNull ItemInfoBinding itemInfoBinding2) {
        this.rootLayout = linearLayout;
        this.firstInclude = itemInfoBinding;
        this.iconView = imageView;
        this.secondInclude = itemInfoBinding2;
    }

    @NonNull
    public static DualIncludeBinding bind(@NonNull View view) {
        View view2;
        MethodTrace.enter(23314);
        int i = LayoutIds.dualIncludeFirst;
        View view3 = ViewBindings.findChildViewById(view, i);
        if (view3 != null) {
            // The first include is wrapped before the icon is searched for, so an exception from
            // ItemInfoBinding.bind escapes here before any later id is checked.
            ItemInfoBinding itemInfoBinding = ItemInfoBinding.bind(view3);
            i = LayoutIds.dualIncludeIcon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            // i is set to dualIncludeSecond inside the condition, after the icon check; if the
            // icon is null, short-circuiting keeps i at dualIncludeIcon so the message names the
            // icon.
            if (imageView != null && (view2 = ViewBindings.findChildViewById(view, (i = LayoutIds.dualIncludeSecond))) != null) {
                DualIncludeBinding dualIncludeBinding = new DualIncludeBinding((LinearLayout) view, itemInfoBinding, imageView, ItemInfoBinding.bind(view2));
                MethodTrace.exit(23314);
                return dualIncludeBinding;
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(23314);
        throw nullPointerException;
    }

    @NonNull
    public static DualIncludeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(23294);
        // With attachToRoot false the parent only supplies layout params; attaching is done by
        // hand below, so z true needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(LayoutIds2.dualInclude, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        DualIncludeBinding bind = bind(inflate);
        MethodTrace.exit(23294);
        return bind;
    }

    @NonNull
    public LinearLayout getLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23315);
        LinearLayout layout = getLayout();
        MethodTrace.exit(23315);
        return layout;
    }
}
