/*
 * Holds the album grid layout's views as fields so callers reach them without looking each one up
 * by id. inflate builds the layout and hands its root to bind. bind finds each required view in
 * turn and builds the binding only when all seven are found. The three action buttons are searched
 * inside the select bar rather than the whole root, so they must sit under that bar in the layout.
 * A view that is not found ends the lookup with a NullPointerException naming its resource.
 */
package albumbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import com.jaltatia.ipc.R;

/** View binding of the album grid (AlbumGridListFragment): the list, its sticky header and the select bar. */
public final class AlbumGridListBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot. bind casts the given view to FrameLayout, so the
     * layout's root must be a FrameLayout or bind throws a ClassCastException.
     */
    private final FrameLayout rootView;
    public final RecyclerView albumRecyclerView;
    public final TextView albumStickyHeader;
    public final LinearLayout albumSelectBar;
    public final TextView albumStorageText;
    public final TextView albumDeleteButton;
    public final TextView albumExportButton;
    public final TextView albumShareButton;

    /**
     * Private, so instances come only from bind, and only after every view was found non-null.
     */
    private AlbumGridListBinding(FrameLayout rootView, RecyclerView albumRecyclerView, TextView albumStickyHeader,
            LinearLayout albumSelectBar, TextView albumStorageText, TextView albumDeleteButton,
            TextView albumExportButton, TextView albumShareButton) {
        this.rootView = rootView;
        this.albumRecyclerView = albumRecyclerView;
        this.albumStickyHeader = albumStickyHeader;
        this.albumSelectBar = albumSelectBar;
        this.albumStorageText = albumStorageText;
        this.albumDeleteButton = albumDeleteButton;
        this.albumExportButton = albumExportButton;
        this.albumShareButton = albumShareButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AlbumGridListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view, so inflate returns the layout's own root rather
        // than the parent. The root is then added by hand below, which needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.album_grid_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AlbumGridListBinding bind(View rootView) {
        // id always holds the id of the latest lookup, so when a lookup fails the exception at the
        // end names that view; for example, album_select_bar if the bar is absent.
        int id = IdRes.album_recycler_view;
        RecyclerView albumRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (albumRecyclerView != null) {
            id = IdRes.album_sticky_header;
            TextView albumStickyHeader = ViewBindings.findChildViewById(rootView, id);
            if (albumStickyHeader != null) {
                id = IdRes.album_select_bar;
                LinearLayout albumSelectBar = ViewBindings.findChildViewById(rootView, id);
                if (albumSelectBar != null) {
                    id = IdRes.album_storage_text;
                    TextView albumStorageText = ViewBindings.findChildViewById(rootView, id);
                    if (albumStorageText != null) {
                        id = IdRes.album_delete_button;
                        // Searched under the select bar, not the root, so this button and the next
                        // two are found only as descendants of albumSelectBar.
                        TextView albumDeleteButton = ViewBindings.findChildViewById(albumSelectBar, id);
                        if (albumDeleteButton != null) {
                            id = IdRes.album_export_button;
                            TextView albumExportButton = ViewBindings.findChildViewById(albumSelectBar, id);
                            if (albumExportButton != null) {
                                id = IdRes.album_share_button;
                                TextView albumShareButton = ViewBindings.findChildViewById(albumSelectBar, id);
                                if (albumShareButton != null) {
                                    return new AlbumGridListBinding((FrameLayout) rootView, albumRecyclerView,
                                            albumStickyHeader, albumSelectBar, albumStorageText, albumDeleteButton,
                                            albumExportButton, albumShareButton);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
