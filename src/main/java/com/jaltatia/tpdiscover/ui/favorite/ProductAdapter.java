/*
 * Shows favourited products in a RecyclerView with a thumbnail, product model and product name per
 * row. Every bind also applies the current check mode, which swaps the select view for a favour
 * icon that shows whether the product is favoured. setCheckMode flips that mode and rebinds every
 * row with a payload. A touch handler records where the press began, and the long-press handler
 * passes that point to the listener.
 */
package com.jaltatia.tpdiscover.ui.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.motor.DrawableRes;
import res.LayoutIds;
import app.ids.ViewIds;

import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tpdiscover.entity.Product;

import java.util.List;

import tracelog.MethodTrace;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    public final List<Product> products;
    public final Context context;
    public final OnProductItemClickListener listener;
    /**
     * Read on each bind; change it through setCheckMode so that visible rows are refreshed.
     */
    public boolean checkMode;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on any row, shared by all rows and used as
     * the long-press anchor.
     */
    public float downX, downY;

    public ProductAdapter(List<Product> products, Context context, OnProductItemClickListener listener) {
        this.products = products;
        this.context = context;
        this.checkMode = false;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(44949);
        int size = products.size();
        MethodTrace.exit(44949);
        return size;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MethodTrace.enter(45016);
        ProductViewHolder infoViewHolder = createProductHolder(parent, viewType);
        MethodTrace.exit(45016);
        return infoViewHolder;
    }

    public ProductViewHolder createProductHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(44954);
        // Inflates with attachToRoot false, because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.favoriteProductItem,
                parent, false);
        ProductAdapter.ProductViewHolder infoViewHolder =
                new ProductAdapter.ProductViewHolder(itemView);
        MethodTrace.exit(44954);
        return infoViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        MethodTrace.enter(45014);
        bindProduct(holder, position);
        MethodTrace.exit(45014);
    }

    public void bindProduct(ProductViewHolder holder, int position) {
        MethodTrace.enter(44967);
        Product product = products.get(position);
        // Any previous image on this holder was cleared in recycleProductHolder.
        TPImageLoaderUtil.getInstance().loadImg(context, product.getThumbnail(), holder.thumbView, null);
        holder.productModelView.setText(product.getProductModel());
        holder.productNameView.setText(product.getProductName());
        // Handlers are reattached on each bind and resolve the position only when they fire.
        holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
        holder.itemView.setOnTouchListener((v, event) -> recordTouch(v, event));
        holder.itemView.setOnLongClickListener(v -> handleItemLongClick(holder, v));
        MethodTrace.exit(44967);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView calls this overload for every bind, even with empty payloads, so each row
        // passes through here.
        MethodTrace.enter(45008);
        bindProductPayloads(holder, position, payloads);
        MethodTrace.exit(45008);
    }

    public void bindProductPayloads(ProductViewHolder holder, int position, List<Object> payloads) {
        MethodTrace.enter(44976);
        // The base implementation forwards to the two-argument onBindViewHolder, so the full bind
        // runs before the check state is applied.
        super.onBindViewHolder(holder, position, payloads);
        // The check state is taken from the product at this position, so favour changes appear on
        // the next bind.
        updateCheckState(holder, products.get(position), checkMode);
        MethodTrace.exit(44976);
    }

    @Override
    public void onViewRecycled(@NonNull ProductViewHolder holder) {
        MethodTrace.enter(45006);
        recycleProductHolder(holder);
        MethodTrace.exit(45006);
    }

    public void recycleProductHolder(ProductViewHolder holder) {
        MethodTrace.enter(44982);
        // Clearing the thumbnail keeps a reused row from briefly showing the previous product's
        // image.
        super.onViewRecycled(holder);
        TPImageLoaderUtil.getInstance().clearImg(holder.thumbView);
        MethodTrace.exit(44982);
    }

    public void setCheckMode(boolean checkMode) {
        MethodTrace.enter(44989);
        this.checkMode = checkMode;
        // The payload makes every row rebind through bindProductPayloads, which reapplies
        // updateCheckState with the new flag.
        notifyItemRangeChanged(0, products.size(), "product_payloads");
        MethodTrace.exit(44989);
    }

    /**
     * 更新条目的选择状态
     */
    public void updateCheckState(ProductViewHolder viewHolder, Product product, boolean checked) {
        MethodTrace.enter(45001);
        // Check mode hides the select view and shows the favour icon for the product's favour
        // state; leaving it reverses both.
        if (checked) {
            viewHolder.selectView.setVisibility(View.GONE);
            viewHolder.favorIcon.setVisibility(View.VISIBLE);
            if (product.isFavor()) {
                viewHolder.favorIcon.setImageResource(DrawableRes.favorSelected);
            } else {
                viewHolder.favorIcon.setImageResource(DrawableRes.favorUnselected);
            }
        } else {
            viewHolder.selectView.setVisibility(View.VISIBLE);
            viewHolder.favorIcon.setVisibility(View.GONE);
        }
        MethodTrace.exit(45001);
    }

    private void handleItemClick(ProductViewHolder holder, View v) {
        MethodTrace.enter(45033);
        // Can be RecyclerView.NO_POSITION (-1) if the row has been detached from the adapter.
        int position = holder.getAdapterPosition();
        listener.onItemClick(position);
        MethodTrace.exit(45033);
    }

    private boolean handleItemLongClick(ProductViewHolder holder, View v) {
        MethodTrace.enter(45023);
        int position = holder.getAdapterPosition();
        listener.onItemLongClick(position, v, (int) downX, (int) downY);
        MethodTrace.exit(45023);
        // Consuming the long press stops a click from also firing.
        return true;
    }

    private boolean recordTouch(View v, MotionEvent event) {
        MethodTrace.enter(45029);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        }
        MethodTrace.exit(45029);
        // Returning false keeps the touch unconsumed, so click and long click still reach their
        // handlers.
        return false;
    }

    public interface OnProductItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position, View anchorView, int x, int y);
    }

    /**
     * Looks up its child views once, when the holder is created.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView productNameView;
        public TextView productModelView;
        public ImageView selectView;
        public ImageView favorIcon;

        public ProductViewHolder(View view) {
            super(view);
            MethodTrace.enter(44933);
            favorIcon = view.findViewById(ViewIds.favorIcon);
            productNameView = view.findViewById(ViewIds.productName);
            productModelView = view.findViewById(ViewIds.productModel);
            thumbView = view.findViewById(ViewIds.thumbnail);
            selectView = view.findViewById(ViewIds.selectView);
            MethodTrace.exit(44933);
        }
    }
}
