/*
 * Adapter base built on SwipeRecyclerAdapter that holds a list of items of type Obj and hands each
 * row to the subclass's bindItem. The row view is inflated from getItemLayoutId and wrapped in a
 * SwipeItemHolder through the two create hooks that SwipeRecyclerAdapter declares, and the holder
 * caches child views by id for findChildView. Click and long-click listeners are shared across
 * rows: the attach methods store the row position in the view's tag, and the shared listeners read
 * it back to pass the item and position on. It also offers helpers to show and hide the soft
 * keyboard.
 */
package com.dalsavo.notelist.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dalsavo.notelist.util.Logger;
import com.dalsavo.notelist.widget.swipeRecyclerViewLib.SwipeRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeItemAdapter<Obj> extends SwipeRecyclerAdapter {

    protected Context context;

    public SwipeItemAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateItemViewHolder producing SwipeItemHolder instances.
        bindItem(((SwipeItemHolder)holder), position, getItems().get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return inflateItemView(viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View view, int viewType) {
        return createViewHolder(view);
    }

    protected abstract void bindItem(SwipeItemHolder holder, int position, Obj obj);

    private SwipeItemHolder createViewHolder(View view){
        return new SwipeItemHolder(view);
    }

    protected abstract int getItemLayoutId(int viewType);

    protected View inflateItemView(int viewType){
        // With a null parent the view is not attached, and the layout root's own layout_
        // attributes are not applied.
        return LayoutInflater.from(context).inflate(getItemLayoutId(viewType), null);
    }

    protected <T extends View> T findChildView(SwipeItemHolder holder, int res, Class<T> clazz){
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
                itemClickListener.onItemClick(v, items.get(((Integer)v.getTag())), ((Integer)v.getTag()));
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Without a registered listener the long click is reported as not handled.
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
        // Both attach methods write the same tag, so a view given both listeners reports the same
        // position to each.
        v.setTag(position);
        v.setOnClickListener(clickListener);
    }

    public void attachLongClickListener(int position, View v){
        v.setTag(position);
        v.setOnLongClickListener(longClickListener);
    }

    public void log(String logTag, String msg){
        Logger.log(logTag, msg);
    }

    public void showKeyboard(){
        InputMethodManager imm = ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE));
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // up can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,  InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideKeyboard(){
        // Only acts when the context is an Activity with a focused view, because the window token
        // is taken from that view.
        if(context instanceof Activity){
            if(((Activity)context).getCurrentFocus() != null){
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private List<Obj> items;

    public List<Obj> getItems() {
        if(items == null){
            items = new ArrayList<>();
        }
        return items;
    }

    private ItemClickListener<Obj> itemClickListener;
    private ItemLongClickListener<Obj> itemLongClickListener;
    private ItemTouchListener<Obj> itemTouchListener;


    public void setItemClickListener(ItemClickListener<Obj> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener<Obj> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * An inner, not static, class, so each holder keeps a reference to its adapter.
     */
    public class SwipeItemHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private SparseArray<View> viewCache;

        public SwipeItemHolder(View itemView) {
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
