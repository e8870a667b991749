/*
 * Feeds a list to RecyclerView. Each position's view type comes from its item, the listener builds
 * the row for that type, and each row's clicks are passed on with the row's current position and
 * item. The list is held by reference, so setDatas and removeItem change the caller's list in
 * place, and outside edits need a notify call.
 */
package com.arcsoft.closeli.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the list it is given (the caller may fill it later and notify), with rows made by an
 * {@link OnViewHolderListener}, of the view type an item gives ({@link ViewTypeItem}, else 0).
 */
public class RecyclerViewAdapter<T, VH extends RecyclerViewHolder<T>> extends RecyclerView.Adapter<RecyclerViewHolder<T>> {

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder holder, int position, T item);

        default void onItemLongClick(RecyclerView.ViewHolder holder, int position, T item) {
        }
    }

    /** An item whose row has its own view type. */
    public interface ViewTypeItem {
        int getItemType();
    }

    protected final Context mContext;
    private final List<T> datas;
    private final OnViewHolderListener<T, VH> mViewHolderListener;
    private OnItemClickListener<T> mOnItemClickListener;

    public RecyclerViewAdapter(Context context, OnViewHolderListener<T, VH> listener) {
        this(context, null, listener);
    }

    public RecyclerViewAdapter(Context context, List<T> list, OnViewHolderListener<T, VH> listener) {
        mContext = context;
        mViewHolderListener = listener;
        // A null list is replaced by a new empty one, so datas is never null.
        datas = list != null ? list : new ArrayList<>();
    }

    public List<T> getDatas() {
        return datas;
    }

    /** Replaces the items; with notify the rows are bound again. */
    public void setDatas(List<T> list, boolean notify) {
        // Passing the held list itself skips the clear, which would otherwise empty it before
        // addAll copied from it. For example, setDatas(getDatas(), true) only binds the rows
        // again.
        if (list != datas) {
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** Takes the given items out of the list and binds the rows again. */
    public void removeItem(List<T> items) {
        datas.removeAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        return item instanceof ViewTypeItem ? ((ViewTypeItem) item).getItemType() : 0;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is used without a null check, so the listener must return a holder for every
        // view type it is asked for.
        RecyclerViewHolder<T> holder = mViewHolderListener.onCreate(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than when the row is created, because a
            // holder is reused and moves as the data changes.
            int position = holder.getBindingAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(holder, position, getItem(position));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemLongClick(holder, position, getItem(position));
            }
            // Returning false leaves the long press unconsumed, so the plain click also fires when
            // the finger is lifted.
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder<T> holder, int position) {
        // The third argument tells the row whether it is the last one; for example, position 4 of
        // 5 items gets true.
        holder.onBind(position, getItem(position), position == getItemCount() - 1);
    }
}
