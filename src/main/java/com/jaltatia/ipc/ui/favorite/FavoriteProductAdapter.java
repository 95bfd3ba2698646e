/*
 * Backs a RecyclerView list of products, each row showing a thumbnail, model and name, and
 * switching between a trailing arrow and a checkbox when select mode is on. Full binding fills the
 * row and attaches click, touch and long-click listeners that report the adapter position to the
 * OnItemActionListener. The touch listener stores the raw screen point of each press in adapter
 * fields, and the long-click listener later hands that point to the callback. Calling
 * setSelectMode notifies every row with a payload, which runs the payload bind and refreshes the
 * arrow and checkbox.
 */
package com.jaltatia.ipc.ui.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.tpdiscover.entity.Product;
import common.util.image.loader.ImageLoader;

import java.util.List;

public class FavoriteProductAdapter extends RecyclerView.Adapter<FavoriteProductAdapter.ProductViewHolder> {
    /**
     * Sent as the payload by setSelectMode so the payload-aware bind runs; the bind never checks
     * the payload's value.
     */
    public static final String PAYLOAD_PRODUCT = "product_payloads";


    private Context context;
    private List<Product> productList;
    private OnItemActionListener listener;

    /**
     * One flag for all rows, read by the payload bind whenever a row is refreshed.
     */
    private boolean isSelectMode;

    /**
     * Raw screen coordinates from the latest ACTION_DOWN on any row; each new press overwrites
     * them, and the long-click handler reads them.
     */
    private float touchRawX;
    private float touchRawY;

    public FavoriteProductAdapter(List<Product> productList, Context context, OnItemActionListener listener) {
        this.productList = productList;
        this.context = context;
        this.isSelectMode = false;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_favorite_product_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, int position) {
        final Product product = productList.get(position);
        ImageLoader.getInstance().loadImage(context, product.getThumbnail(), holder.thumbIv, null);
        holder.modelTv.setText(product.getProductModel());
        holder.nameTv.setText(product.getProductName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens because the bound position can go
                // stale after items move; it can be RecyclerView.NO_POSITION (-1) while the row is
                // being removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = motionEvent.getRawX();
                    touchRawY = motionEvent.getRawY();
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
                return false;
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The int casts drop the fraction, so a press at 120.7 arrives as 120.
                listener.onItemLongClick(holder.getAdapterPosition(), view, (int) touchRawX, (int) touchRawY);
                // Returning true consumes the long press, so the click listener does not also run
                // for it.
                return true;
            }
        });
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView's default payload bind calls the two-argument bind, so each payload update
        // also reloads the image, text and listeners before the selection state is applied.
        super.onBindViewHolder(holder, position, payloads);
        updateSelectState(holder, productList.get(position), isSelectMode);
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        // Covers every row from 0 to size-1; with an empty list the count is 0 and nothing is
        // rebound.
        notifyItemRangeChanged(0, productList.size(), PAYLOAD_PRODUCT);
    }

    /**
     * The checkbox image follows product.isFavor() directly, so the checked state is the product's
     * favor flag rather than a separate selection set.
     */
    public void updateSelectState(ProductViewHolder holder, Product product, boolean selectMode) {
        if (selectMode) {
            holder.nextIv.setVisibility(View.GONE);
            holder.selectIv.setVisibility(View.VISIBLE);
            if (product.isFavor()) {
                holder.selectIv.setImageResource(R.drawable.checkbox_pressed);
            } else {
                holder.selectIv.setImageResource(R.drawable.checkbox_uncheck_normal);
            }
        } else {
            holder.nextIv.setVisibility(View.VISIBLE);
            holder.selectIv.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIv;
        TextView nameTv;
        TextView modelTv;
        ImageView thumbIv;
        ImageView nextIv;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            this.selectIv = itemView.findViewById(R.id.favorite_item_select_iv);
            this.nameTv = itemView.findViewById(R.id.favorite_item_name_tv);
            this.modelTv = itemView.findViewById(R.id.favorite_item_model_tv);
            this.thumbIv = itemView.findViewById(R.id.favorite_item_thumb_iv);
            this.nextIv = itemView.findViewById(R.id.favorite_item_next_iv);
        }
    }

    public interface OnItemActionListener {
        /**
         * x and y are screen coordinates, not coordinates inside the row.
         */
        void onItemLongClick(int pos, View v, int x, int y);
        void onItemClick(int pos);
    }
}
