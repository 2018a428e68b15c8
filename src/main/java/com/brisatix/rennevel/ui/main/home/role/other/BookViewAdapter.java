package com.brisatix.rennevel.ui.main.home.role.other;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;

import java.util.ArrayList;
import java.util.List;

/**
 * Account book rows (one transaction each, or the "no records" row for view type -2) of the
 * non-boss home page and the account book result pages.
 */
public class BookViewAdapter extends RecyclerView.Adapter<BookViewHolder> {

    public final List<AccountBookRecords.Order.Transaction> datas = new ArrayList<>();

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account_book_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        holder.onSingleResponse(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The adapter's own list; callers may read it, changes show after a notify.
     */
    public List<AccountBookRecords.Order.Transaction> getDatas() {
        return datas;
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * @param notify false when the caller notifies later itself
     */
    public void addDatas(List<AccountBookRecords.Order.Transaction> records, boolean notify) {
        if (records != null) {
            datas.addAll(records);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        clearDatas();
    }

    public void clear() {
        clearDatas();
    }

    public void addData(List<AccountBookRecords.Order.Transaction> records) {
        addDatas(records, true);
    }

    public void append(List<AccountBookRecords.Order.Transaction> records) {
        addDatas(records, true);
    }
}
