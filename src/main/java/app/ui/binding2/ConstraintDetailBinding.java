/*
 * Binds a constraint-layout detail view and its ten named children into one object of typed
 * fields. The children are title, subtitle and label texts, a nested container, an avatar image, a
 * round photo, and two rows each paired with a value text. inflate creates the view from the
 * detail layout and hands it to bind, which can also be called alone on a view inflated elsewhere.
 * bind checks the ten ids in a fixed order and throws a NullPointerException naming the first
 * absent one, so a binding exists only when every child was found. getRoot returns the same root
 * through getRootLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.imageview.RoundImageView;
import tracelog.MethodTrace;

public final class ConstraintDetailBinding implements ViewBinding {

    public final TextView label;
    public final ImageView avatar;
    public final ConstraintLayout container;
    public final ConstraintLayout root;
    public final RoundImageView photo;
    public final LinearLayout rowOne;
    public final TextView subtitle;

    public final TextView title;
    public final TextView valueOne;
    public final LinearLayout rowTwo;
    public final TextView valueTwo;
    public ConstraintDetailBinding(
                                    ConstraintLayout root,
                                    TextView title,
                                    TextView subtitle,
                                    TextView label,
                                    ConstraintLayout container,
                                    ImageView avatar,
                                    RoundImageView photo,
                                    LinearLayout rowOne,
                                    TextView valueOne,
                                    LinearLayout rowTwo,
                                    TextView valueTwo
    ){
        this.root = root;
        this.title = title;
        this.subtitle= subtitle;
        this.label= label;
        this.container= container;
        this.avatar= avatar;
        this.photo= photo;
        this.rowOne= rowOne;
        this.valueOne= valueOne;
        this.rowTwo= rowTwo;
        this.valueTwo= valueTwo;
    }

    /**
     * viewGroup supplies layout parameters to inflate while attaching stays off. The view is added
     * only when attachToParent is true, which needs a non-null viewGroup. Since addView runs
     * before bind, a missing child makes bind throw after the view may already be attached.
     */
    public static ConstraintDetailBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent){
        MethodTrace.enter(28453);
        View view = inflater.inflate(LayoutIds.constraintDetail,viewGroup,false);
        if (attachToParent)
            viewGroup.addView(view);
        ConstraintDetailBinding r = bind(view);
        MethodTrace.exit(28453);
        return r;
    }

    public ConstraintLayout getRootLayout() {
        ConstraintLayout constraintLayout = root;
        return constraintLayout;
    }

    /**
     * Lookup order matches the constructor's parameter order, title through valueTwo. The view
     * itself is cast to ConstraintLayout only after all ten lookups pass, while container is a
     * separate ConstraintLayout child found by id. Trace 28501 is closed on both the return and
     * the throw.
     */
    public static ConstraintDetailBinding bind(View view) {
        MethodTrace.enter(28501);
        String name = null;
        int i;
        // Leaving this block means the view with the current id is missing
        missing: {
        i = ViewIds.detailTitle;
        TextView title = ViewBindings.findChildViewById(view, i);
        if (title == null) {
            break missing;
        }
        i = ViewIds.detailSubtitle;
        TextView subtitle = ViewBindings.findChildViewById(view, i);
        if (subtitle == null) {
            break missing;
        }
        i = ViewIds.detailLabel;
        TextView label = ViewBindings.findChildViewById(view, i);
        if (label == null) {
            break missing;
        }
        i = ViewIds.detailContainer;
        ConstraintLayout container = ViewBindings.findChildViewById(view, i);
        if (container == null) {
            break missing;
        }
        i = ViewIds.detailAvatar;
        ImageView avatar = ViewBindings.findChildViewById(view, i);
        if (avatar == null) {
            break missing;
        }
        i = ViewIds.detailPhoto;
        RoundImageView photo = ViewBindings.findChildViewById(view, i);
        if (photo == null) {
            break missing;
        }
        i = ViewIds.detailRowOne;
        LinearLayout rowOne = ViewBindings.findChildViewById(view, i);
        if (rowOne == null) {
            break missing;
        }
        i = ViewIds.detailValueOne;
        TextView valueOne = ViewBindings.findChildViewById(view, i);
        if (valueOne == null) {
            break missing;
        }
        i = ViewIds.detailRowTwo;
        LinearLayout rowTwo = ViewBindings.findChildViewById(view, i);
        if (rowTwo == null) {
            break missing;
        }
        i = ViewIds.detailValueTwo;
        TextView valueTwo = ViewBindings.findChildViewById(view, i);
        if (valueTwo == null) {
            break missing;
        }
        ConstraintDetailBinding binding = new ConstraintDetailBinding((ConstraintLayout) view, title, subtitle, label, container, avatar, photo, rowOne, valueOne, rowTwo, valueTwo);
        MethodTrace.exit(28501);
        return binding;
        }
        // i holds the id of the lookup that broke out. For example, if both rows exist but
        // valueTwo does not, the message ends with the resource name of ViewIds.detailValueTwo,
        // which concat appends to the fixed prefix.
        name = view.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(name));
        MethodTrace.exit(28501);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(28503);
        View constraintLayout = getRootLayout();
        MethodTrace.exit(28503);
        return constraintLayout;
    }
}
