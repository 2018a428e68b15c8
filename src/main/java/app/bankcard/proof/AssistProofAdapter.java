/*
 * Backs a RecyclerView of proof images with an editable AssistProofInfo list that starts with one
 * default item. The positional edit methods check bounds and silently ignore bad positions. They
 * refresh with notifyDataSetChanged rather than ranged events, and the isNotify flag lets a caller
 * make two edits under one refresh. Each row takes its view type from the item's type, and binding
 * hands the adapter's add and remove callbacks to the holder.
 */
package app.bankcard.proof;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.finance.card.domain.model.AssistProofInfo;
import com.brisatix.ui.adapter.BaseAdapter;

import java.util.ArrayList;

import app.common.base.Consumer;

public class AssistProofAdapter extends BaseAdapter<AssistProofInfo> {
    /**
     * Receives the adapter position of a tapped add slot. It is copied into each holder on bind,
     * so a change reaches rows already on screen at their next bind.
     */
    public Consumer<Integer> onAddListener;
    public Consumer<Integer> onRemoveListener;

    {
        //初始放入一个添加项
        ArrayList<AssistProofInfo> list = new ArrayList<>();
        // An instance initializer runs before any constructor body, so a new adapter never starts
        // with an empty list.
        list.add(new AssistProofInfo());
        setData(list);
    }

    public AssistProofAdapter setOnAddListener(@Nullable Consumer<Integer> onAddListener) {
        this.onAddListener = onAddListener;
        return this;
    }

    public AssistProofAdapter setOnRemoveListener(@Nullable Consumer<Integer> onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
        return this;
    }

    //替换某一个图片
    public void replaceItem(int position,@NonNull AssistProofInfo item){
        // Replacement keeps the size, so a position equal to getItemCount() is rejected here,
        // unlike in insertItem.
        if (item != null && position > -1 && position < getItemCount()) {
            getData().set(position,item);
            notifyDataSetChanged();
        }
    }

    //插入图片
    public void insertItem(int position,@NonNull AssistProofInfo item,boolean isNotify){
        // The upper bound is inclusive, so position == getItemCount() appends. For example, with
        // one item, insertItem(1, x, true) places x after it.
        if (item != null && position > -1 && position <= getItemCount()) {
            getData().add(position, item);
            if (isNotify) {
                notifyDataSetChanged();
            }
        }
    }

    public void appendItem(@NonNull AssistProofInfo item){
        appendItem(item,true);
    }
    public void appendItem(@NonNull AssistProofInfo item,boolean isNotify){
        // Appending reuses insertItem's bounds check with position equal to the current size.
        insertItem(getItemCount(),item,isNotify);
    }
    public void removeItem(int position) {
        removeItemAt(position, true);
    }
    public void removeItemAt(int position,boolean isNotify){
        // An out-of-range position leaves the list and the view untouched, with no refresh even
        // when isNotify is true.
        if (position > -1 && position < getItemCount()) {
            getData().remove(position);
            if(isNotify) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        AssistProofInfo item = getItem(position);
        // The item's type doubles as the view type, though every type is built from the same
        // layout below.
        return item.getType();
    }

    @Override
    public boolean canLoadMore(int position) {
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout serves every view type, and the holder switches which parts are visible
        // according to the item type.
        return new AssistProofViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_add, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssistProofViewHolder myHolder = (AssistProofViewHolder) holder;
        myHolder.bind(getItem(position),position);
        // Listeners are reassigned on every bind because holders are recycled and may carry
        // callbacks from an earlier bind.
        myHolder.setOnAddListener(onAddListener);
        myHolder.setOnRemoveListener(onRemoveListener);
    }
}
