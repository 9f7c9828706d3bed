/*
 * Generic base for the RecyclerView adapters: a subclass registers layouts in initLayout, builds
 * its own holder type F in createHolder and fills it in bindItem. Each RecyclerView holder is a
 * BaseAdapterEh that wraps the inflated view and keeps the subclass holder in holderData.
 * onBindViewHolder hands that holder to bindItem with the item at the position. The base also
 * holds the list, an optional item click listener and a lazily created progress dialog.
 */
package com.peltania.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltania.http.LogUtil;
import com.peltania.utils.DialogProgress;

import java.util.List;

public abstract class BaseRecyclerAdp<T, F extends ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = BaseRecyclerAdp.class.getSimpleName();
    /**
     * May be null when no list was given; getItemCount then reports 0.
     */
    public List<T> items;
    public Context context;
    /**
     * Maps each view type to a layout resource; filled only through setLayoutRes and
     * setLayoutResAt.
     */
    SparseIntArray layoutIds = new SparseIntArray();
    OnItemClickListener itemClickListener;
    private DialogProgress progressDialog;

    public BaseRecyclerAdp(Context context) {
        this(context, null);
    }

    private BaseRecyclerAdp() {
    }

    public BaseRecyclerAdp(Context context, List<T> items) {
        // initLayout runs inside this constructor, before a subclass's constructor body and field
        // initializers, so an override must not rely on subclass fields. layoutIds is already
        // initialized at this point.
        initLayout();
        this.items = items;
        this.context = context;
    }

    public abstract void initLayout();

    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public T getItem(int poistion) {
        return items.get(poistion);
    }

    public void setLayoutResAt(int type, @LayoutRes int layoutRes) {
        layoutIds.put(type, layoutRes);
    }

    public void setLayoutRes(@LayoutRes int layoutRes) {
        // Registers the layout for view type 0, which getItemViewType returns unless a subclass
        // overrides it.
        layoutIds.put(0, layoutRes);
    }

    //设置item点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public abstract void bindItem(F holderData, T item, int position, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only BaseAdapterEh holders, as built by buildViewHolder, are passed on to bindItem.
        if (holder instanceof BaseAdapterEh) {
            int viewType = getItemViewType(position);
            T object = items.get(position);
            bindItem(((BaseAdapterEh<F>) holder).holderData, object, position, viewType);
        }
    }

    public BaseAdapterEh buildViewHolder(ViewGroup parent, int viewType) {
        LogUtil.i(true, TAG, "BaseRecyclerAdp: onCreateViewHolder: [111111]=" + viewType);
        // A view type with no registered layout gets resource id 0 from the SparseIntArray, which
        // inflate cannot load.
        View view = LayoutInflater.from(context).inflate(layoutIds.get(viewType), parent, false);
        BaseAdapterEh<F> baseAdapterEh = new BaseAdapterEh<>(view);
        // The subclass holder is built from the wrapper, then stored back in it for
        // onBindViewHolder.
        F f = createHolder(baseAdapterEh, viewType);
        baseAdapterEh.holderData = f;
        return baseAdapterEh;
    }

    public abstract F createHolder(BaseAdapterEh<F> eh, int viewType);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // The dialog is dropped after dismissal, so the next showProgress creates a new one.
            progressDialog = null;
        }
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new DialogProgress(context);
        }
        // Repeated calls while the dialog is showing do nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    public interface OnItemClickListener<T> {
        public void onItemClick(int position, T item);
    }

    public class BaseAdapterEh<F extends ViewHolder> extends RecyclerView.ViewHolder {

        public View itemView;
        F holderData;

        public <M> M findView(int id) {
            return (M) itemView.findViewById(id);
        }

        public BaseAdapterEh(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // When a listener is set, every item view reports taps with its layout position and
            // the item at that index.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int layoutPosition = getLayoutPosition();
                        itemClickListener.onItemClick(layoutPosition, items.get(layoutPosition));
                    }
                }
            });
        }

    }
}
