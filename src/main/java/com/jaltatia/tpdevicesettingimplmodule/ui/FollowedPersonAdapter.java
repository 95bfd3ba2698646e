/*
 * Lists followed persons as avatar rows followed by an add entry and a trailing action entry, or
 * only the add entry when the list is empty. getItemViewType gives type 1 for persons, 2 for the
 * add entry and 3 for the trailing entry, and onCreateViewHolder turns 2 and 3 into
 * ActionViewHolder kinds 1 and 2. Binding a person row resets its name, placeholder and default
 * avatar, then hands the holder to the listener's onPersonItemBound, while loadAvatar hides the
 * placeholder and loads an image into the avatar. setData swaps the list and redraws every row.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.FaceComparisonFaceInfo;
import com.jaltatia.tplibcomm.bean.FollowedPersonBean;
import com.jaltatia.uifoundation.imageview.RoundImageView;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import java.util.List;

public class FollowedPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final boolean addEnabled;
    /**
     * Read on every count and type lookup, so it must not be null while the list is laid out;
     * replaced by setData.
     */
    public List<FollowedPersonBean> personList;
    /**
     * Called without null checks from binding and from the action clicks, so it must be set.
     */
    public OnFollowedPersonActionListener listener;

    public FollowedPersonAdapter(List<FollowedPersonBean> list, boolean addEnable, OnFollowedPersonActionListener listener) {
        this.personList = list;
        this.addEnabled = addEnable;
        this.listener = listener;
    }

    /**
     * Hides the placeholder that binding showed and loads the image at path into the avatar with
     * memory and disk caching turned off, so each call fetches the image anew.
     */
    public void loadAvatar(PersonViewHolder holder, String path) {
        MethodTrace.enter(97219);
        TPViewUtils.setVisibility(View.GONE, holder.itemView.findViewById(ViewIds.device_setting_person_list_placeholder));
        TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, path,
                holder.avatar, new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false));
        MethodTrace.exit(97219);
    }

    /**
     * Swaps the list reference and redraws all rows, since the row count and types depend on its
     * size.
     */
    public void setData(List<FollowedPersonBean> list) {
        MethodTrace.enter(97218);
        this.personList = list;
        notifyDataSetChanged();
        MethodTrace.exit(97218);
    }

    /**
     * Avatar and name views of a person row; the placeholder is looked up from itemView when
     * needed.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;
        public TextView nameView;

        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            MethodTrace.enter(97217);
            avatar = itemView.findViewById(ViewIds.device_setting_person_list_item_rv);
            nameView = itemView.findViewById(ViewIds.device_setting_person_list_name_tv);
            MethodTrace.exit(97217);
        }
    }

    /**
     * kind 1 is the add entry and kind 2 the trailing entry; onBindViewHolder picks the icon and
     * click action from it.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public int kind;
        public RoundImageView imageView;

        public ActionViewHolder(View view, int kind) {
            super(view);
            MethodTrace.enter(97216);
            // view type 2 is the add entry (kind 1), any other the trailing entry (kind 2)
            this.kind = kind == 2 ? 1 : 2;

            imageView = itemView.findViewById(ViewIds.device_setting_person_list_item_action_rv);
            MethodTrace.exit(97216);
        }
    }

    /**
     * An empty list still shows one row, the add entry; otherwise the persons plus the add and
     * trailing entries. Example: 3 persons give 5 rows.
     */
    @Override
    public int getItemCount() {
        MethodTrace.enter(97223);
        int ret;
        if (personList.isEmpty()) {
            ret = 1;
        } else {
            ret = personList.size() + 2;
        }
        MethodTrace.exit(97223);
        return ret;
    }

    /**
     * Example with 3 persons: positions 0 to 2 are type 1, 3 is type 2 (add) and 4 is type 3
     * (trailing); with no persons, position 0 is type 2.
     */
    @Override
    public int getItemViewType(int position) {
        MethodTrace.enter(97220);
        int s = personList.size();
        int ret;
        if (s == 0) {
            ret = 2;
        } else {
            if (position < s) {
                ret = 1;
            } else {
                if (position == s) {
                    ret = 2;
                } else {
                    ret = 3;
                }
            }
        }
        MethodTrace.exit(97220);
        return ret;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        MethodTrace.enter(97222);
        // Person holders are created only for positions below the list size, so get(position)
        // stays in range.
        if (holder instanceof PersonViewHolder) {
            if (personList == null || personList.isEmpty()) {
                // do nothing
            } else {
                // Each list entry is read as a FaceComparisonFaceInfo for its name.
                FaceComparisonFaceInfo info = personList.get(position);
                // A missing or empty name hides the name view rather than showing blank text.
                if (info.getName() == null || info.getName().isEmpty()) {
                    TPViewUtils.setVisibility(View.GONE, ((PersonViewHolder) holder).nameView);
                } else {
                    TPViewUtils.setText(((PersonViewHolder) holder).nameView, info.getName());
                    TPViewUtils.setVisibility(View.VISIBLE, ((PersonViewHolder) holder).nameView);
                }
                // A recycled holder may still show an earlier avatar, so the placeholder and
                // default image are restored before the listener receives the holder.
                TPViewUtils.setVisibility(View.VISIBLE, ((PersonViewHolder)holder).itemView.findViewById(ViewIds.device_setting_person_list_placeholder));
                ((PersonViewHolder) holder).avatar.setImageResource(ResourceIds.ic_defaultavatar_big);
                listener.onPersonItemBound(holder, position);
            }
        } else if (holder instanceof ActionViewHolder) {
            // Kind 1, the add entry, asks the listener to add a person; kind 2 triggers the
            // trailing action.
            if (((ActionViewHolder) holder).kind == 1) {
                ((ActionViewHolder) holder).imageView.setImageResource(ResourceIds.ic_addperson_btn);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(97214);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        listener.onAddPersonClick();
                        MethodTrace.exit(97214);
                    }
                });
            } else {
                ((ActionViewHolder) holder).imageView.setImageResource(ResourceIds.ic_cutetop_btn);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(97215);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        listener.onTrailingActionClick();
                        MethodTrace.exit(97215);
                    }
                });
            }
        }
        MethodTrace.exit(97222);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MethodTrace.enter(97221);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 2 and 3 share the action layout, and the view type is passed on to set the
        // holder's kind.
        if (viewType != 1) {
            RecyclerView.ViewHolder holder = new ActionViewHolder(inflater.inflate(LayoutIds.device_setting_person_list_item_action, parent, false), viewType);
            MethodTrace.exit(97221);
            return holder;
        } else {
            PersonViewHolder holder = new PersonViewHolder(inflater.inflate(LayoutIds.device_setting_person_list_item, parent, false));
            MethodTrace.exit(97221);
            return holder;
        }
    }

    public interface OnFollowedPersonActionListener {
        void onTrailingActionClick();

        void onAddPersonClick();

        void onPersonItemBound(RecyclerView.ViewHolder holder, int position);
    }
}
