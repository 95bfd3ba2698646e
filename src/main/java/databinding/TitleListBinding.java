/*
 * Holds the seven required children of the title_list layout: the title bar, the search row and
 * its edit field, the title text, the header row, the item list and the empty text. inflate
 * produces the LinearLayout root without attaching it, adds it to the parent on request and passes
 * it to bind. bind resolves the children one by one in field order. It either returns a binding
 * holding all of them or throws naming the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for the title_list layout. */
public final class TitleListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final TPCommonEditTextCombine searchIdEt;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextView emptyText;

    private TitleListBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull LinearLayout searchLayout, @NonNull TPCommonEditTextCombine searchIdEt, @NonNull TextView titleText, @NonNull LinearLayout headerLayout, @NonNull RecyclerView itemList, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.searchLayout = searchLayout;
        this.searchIdEt = searchIdEt;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.itemList = itemList;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the caller must add the returned root to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleListBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, and a null result breaks out with id naming that view. For
        // example, a layout with a title bar and search row but no search_id_et stops at the third
        // lookup, and the exception names search_id_et. The later four views are never searched
        // for.
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.search_layout;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.search_id_et;
            // Like every other child, it is looked up under rootView, not under searchLayout.
            TPCommonEditTextCombine searchIdEt = ViewBindings.findChildViewById(rootView, id);
            if (searchIdEt == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.header_layout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.item_list;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed. The cast to LinearLayout throws
            // ClassCastException if the layout's root is another type.
            return new TitleListBinding((LinearLayout) rootView, titleBar, searchLayout, searchIdEt, titleText, headerLayout, itemList, emptyText);
        }
        // This is the sole failure path: id still holds the last id tried, and its resource name
        // goes into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
