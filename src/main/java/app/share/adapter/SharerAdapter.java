/*
 * Binds one SharerViewHolder row per ShareInfoDeviceBean, showing its sharer contact's name and
 * ID, the share period, the permissions and a VMS marker. Rows are created through
 * createSharerHolder and bound through bindSharer, which runs the inherited bindDevice first.
 * setSharers swaps the list that getCount and the bindings read.
 */
package app.share.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ids3.ImageResIds;
import res.LayoutIds;

import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.util.TPViewUtils;

import java.util.List;

import tracelog.MethodTrace;

public class SharerAdapter extends ShareDeviceAdapter<SharerViewHolder> {

    public SharerAdapter(boolean selectable, List shareInfoDevices) {
        super(selectable, shareInfoDevices);
    }

    @Override
    public int getCount() {
        MethodTrace.enter(28507);
        int size = devices.size();
        MethodTrace.exit(28507);
        return size;
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    public SharerViewHolder createSharerHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(28517);
        SharerViewHolder sharerViewHolder = new SharerViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.sharerItemLayout, parent, false));
        MethodTrace.exit(28517);
        return sharerViewHolder;
    }

    public void bindSharer(final SharerViewHolder holder, int position) {
        MethodTrace.enter(28558);
        super.bindDevice(holder, position);
        // In non-selectable mode the row's itemView gets a tag taken from a string resource.
        if (!selectable) {
            holder.itemView.setTag(holder.itemView.getContext().getString(ImageResIds.itemTag));
        }
        ShareInfoDeviceBean infoDevice = devices.get(position);
        ShareContactsBean sharer = infoDevice.getSharer();
        if (sharer != null) {
            // A sharer with an empty contact name, or any VMS share, shows the ID in the name line
            // and hides the ID line. Otherwise the name line holds the contact name and the ID
            // line holds the ID, made visible again in case a recycled row had it hidden.
            if (TextUtils.isEmpty(infoDevice.getSharer().getContactName()) || infoDevice.isShareToVMS()) {
                holder.nameView.setText(infoDevice.getSharer().getTPLinkID());
                holder.idView.setVisibility(View.GONE);
            } else {
                holder.nameView.setText(infoDevice.getSharer().getContactName());
                holder.idView.setText(infoDevice.getSharer().getTPLinkID());
                holder.idView.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a sharer, both texts are cleared and the ID line is hidden, so the row keeps
            // no data from an earlier binding.
            holder.nameView.setText("");
            holder.idView.setText("");
            holder.idView.setVisibility(View.GONE);
        }
        holder.timeView.setText(infoDevice.getShareTimePeriodString());
        holder.permissionView.setText(infoDevice.getPermissionsString());
        TPViewUtils.setVisibility(infoDevice.isShareToVMS() ? View.VISIBLE : View.GONE, holder.vmsView);
        MethodTrace.exit(28558);
    }

    /**
     * Only swaps the list reference; callers must notify the adapter themselves for the rows to
     * change.
     */
    public void setSharers(List<ShareInfoDeviceBean> sharers) {
        this.devices = sharers;
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(28569);
        bindSharer((SharerViewHolder) holder, position);
        MethodTrace.exit(28569);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(28572);
        SharerViewHolder sharerViewHolder = createSharerHolder(parent, viewType);
        MethodTrace.exit(28572);
        return sharerViewHolder;
    }
}
