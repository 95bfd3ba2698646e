/*
 * Binds a LinearLayout panel with a title, a TPSearchEditTextCombine and a RecyclerView. Both
 * inflate overloads end in bind. bind looks up the title, the search bar and the result list by id
 * in that order and throws a NullPointerException for the first one absent. The single-argument
 * overload inflates with no parent.
 */
package app.ui.binding;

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

import com.jaltatia.uifoundation.edittext.TPSearchEditTextCombine;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

/**
 * View binding for a panel with a title, a search field and a {@link RecyclerView} of results.
 */
public final class SearchListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TPSearchEditTextCombine searchBar;
    @NonNull
    public final RecyclerView resultList;

    public SearchListBinding(@NonNull LinearLayout rootLayout,
            @NonNull TextView titleText, @NonNull TPSearchEditTextCombine searchBar,
            @NonNull RecyclerView resultList) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.searchBar = searchBar;
        this.resultList = resultList;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(66342);
        LinearLayout result = getRootLayout();
        MethodTrace.exit(66342);
        return result;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(66313);
        // With a null parent, the root is not added anywhere, and the inflater has no parent from
        // which to build LayoutParams. The root's layout attributes from XML are therefore not
        // applied to it.
        SearchListBinding result = inflate(inflater, null, false);
        MethodTrace.exit(66313);
        return result;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(66318);
        // attachToRoot is false, so a non-null parent only contributes LayoutParams. The explicit
        // addView does any attaching.
        View root = inflater.inflate(LayoutIds.searchList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SearchListBinding result = bind(root);
        MethodTrace.exit(66318);
        return result;
    }

    @NonNull
    public static SearchListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(66338);
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            // The title is checked first. If the title and the result list are both absent, only
            // the title's id reaches the message.
            id = ResourceIds.searchListTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.searchListSearchBar;
            TPSearchEditTextCombine searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = ResourceIds.searchListResultList;
            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            // All three children exist at this point. The root is cast to LinearLayout here.
            SearchListBinding result = new SearchListBinding((LinearLayout) rootView, titleText,
                    searchBar, resultList);
            MethodTrace.exit(66338);
            return result;
        }
        // Converts the failing id to its resource name so the exception names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(66338);
        throw exception;
    }
}
