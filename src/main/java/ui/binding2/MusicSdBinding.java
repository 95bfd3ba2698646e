/*
 * Declares the data-binding class for the song-list layout: an abstract ViewDataBinding with
 * fourteen final view fields, among them text views, icons, three ConstraintLayout cards, a
 * RecyclerView and a MusicSDInfoView. Instances come from inflateWithComponent, which lets
 * ViewDataBinding.inflateInternal inflate the layout and produce the binding. inflate is the entry
 * point that supplies DataBindingUtil's default component.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds2;

import com.jaltatia.tplibcomm.ui.view.MusicSDInfoView;

/**
 * Abstract, so it cannot be constructed directly; a non-null result of the cast in
 * inflateWithComponent is an instance of a concrete subclass.
 */
public abstract class MusicSdBinding extends ViewDataBinding {
    public final TextView titleText;
    public final ImageView closeIcon;
    public final ConstraintLayout topCard;
    public final TextView artistText;
    public final ConstraintLayout bottomCard;
    public final TextView albumText;
    public final ImageView playIcon;
    public final ConstraintLayout controlCard;
    public final TextView durationText;
    public final TextView sizeText;
    public final ImageView sdIcon;
    public final TextView pathText;
    public final RecyclerView listRecycler;
    public final MusicSDInfoView infoView;

    /**
     * Hands component, root and localFieldCount to the ViewDataBinding constructor before storing
     * the fourteen views, which are kept as given with no null checks.
     */
    public MusicSdBinding(Object component, View root, int localFieldCount, TextView titleText, ImageView closeIcon,
            ConstraintLayout topCard, TextView artistText, ConstraintLayout bottomCard, TextView albumText,
            ImageView playIcon, ConstraintLayout controlCard, TextView durationText, TextView sizeText,
            ImageView sdIcon, TextView pathText, RecyclerView listRecycler, MusicSDInfoView infoView) {
        super(component, root, localFieldCount);
        this.titleText = titleText;
        this.closeIcon = closeIcon;
        this.topCard = topCard;
        this.artistText = artistText;
        this.bottomCard = bottomCard;
        this.albumText = albumText;
        this.playIcon = playIcon;
        this.controlCard = controlCard;
        this.durationText = durationText;
        this.sizeText = sizeText;
        this.sdIcon = sdIcon;
        this.pathText = pathText;
        this.listRecycler = listRecycler;
        this.infoView = infoView;
    }

    /**
     * Fills in the component argument with DataBindingUtil's default DataBindingComponent, so
     * callers without a custom component can use this overload; parent and attachToParent pass
     * through unchanged.
     */
    public static MusicSdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MusicSdBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent, Object component) {
        // Here attachToParent goes directly to data binding inflation, unlike the view bindings
        // that attach by hand. The cast depends on the fragment_song_list layout producing a
        // MusicSdBinding.
        return (MusicSdBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragment_song_list, parent, attachToParent,
                component);
    }
}
