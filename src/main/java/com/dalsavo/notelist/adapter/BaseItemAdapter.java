/*
 * Generic RecyclerView adapter base that holds a list of items of type Obj and leaves the layout
 * choice and binding to subclasses. onCreateViewHolder inflates the layout named by
 * getItemLayoutId and wraps it in an ItemHolder, whose per-id cache serves findChildView.
 * onBindViewHolder casts the holder back and passes it, the position and the item at that position
 * to bindItem. Clicks go through one shared listener that reads the row position from the view's
 * tag, so subclasses call attachClickListener while binding, and the registered ItemClickListener
 * then receives the item and its position.
 */
package com.dalsavo.notelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsavo.notelist.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<Obj> extends RecyclerView.Adapter {


    protected Context context;

    public BaseItemAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets an ItemHolder; the view type only selects which layout id is
        // inflated.
        return createViewHolder(inflateItemView(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder producing ItemHolder instances.
        bindItem((ItemHolder)holder, position, getItems().get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected abstract void bindItem(ItemHolder holder, int position, Obj obj);

    private ItemHolder createViewHolder(View view){
        return new ItemHolder(view);
    }

    protected abstract int getItemLayoutId(int viewType);

    protected View inflateItemView(int viewType){
        // With a null parent the view is not attached, and the layout root's own layout_
        // attributes are not applied.
        return LayoutInflater.from(context).inflate(getItemLayoutId(viewType), null);
    }

    protected <T extends View> T findChildView(ItemHolder holder, int res, Class<T> clazz){
        return holder.findView(res, clazz);
    }

    @Override
    public int getItemCount() {
        // Reads the field directly, so an unset list counts as zero items without creating one.
        return items == null?0:items.size();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(itemClickListener != null){
                // The tag is the position stored by attachClickListener at bind time, and it must
                // be an Integer or the cast fails.
                itemClickListener.onItemClick(v, items.get(((Integer)v.getTag())), ((Integer)v.getTag()));
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            boolean consume = false;
            if(itemLongClickListener != null){
                int position = ((Integer) v.getTag());
                consume = itemLongClickListener.onItemLongClick(v, items.get(position), position);
            }
            return consume;
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return itemTouchListener != null && itemTouchListener.onItemTouch(v, event);
        }
    };

    public void attachClickListener(int position, View v){
        // Storing the position on the view lets one listener instance serve every row.
        v.setTag(position);
        v.setOnClickListener(clickListener);
    }


    public void log(String logTag, String msg){
        Logger.log(logTag, msg);
    }

    private List<Obj> items;

    public List<Obj> getItems() {
        if(items == null){
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<Obj> items) {
        // The list is kept as given, not copied, so later changes to it show once the adapter is
        // notified.
        this.items = items;
    }

    private ItemClickListener<Obj> itemClickListener;
    private ItemLongClickListener<Obj> itemLongClickListener;
    private ItemTouchListener<Obj> itemTouchListener;


    public void setItemClickListener(ItemClickListener<Obj> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private SparseArray<View> viewCache;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            viewCache = new SparseArray<>();
        }

        // Looks up a child view once and caches it by id
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int res, Class<T> clazz){
            View v = viewCache.get(res);
            if(v == null){
                v = itemView.findViewById(res);
                // A missing id stores null, which the check above treats as not cached, so it is
                // searched again on the next call.
                viewCache.put(res, v);
            }
            return ((T) v);
        }
    }
}
