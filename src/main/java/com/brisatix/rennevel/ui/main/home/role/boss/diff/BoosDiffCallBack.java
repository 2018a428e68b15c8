package com.brisatix.rennevel.ui.main.home.role.boss.diff;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;

import java.util.ArrayList;
import java.util.List;

/**
 * Differences between two lists of the boss home real-time account book: the same transaction is
 * the same transaction sn, unchanged when status and amount are equal too. A null row (the padding
 * of a short list) is the same as a null row and differs from a transaction.
 */
public class BoosDiffCallBack extends DiffUtil.Callback {

    public final List<AccountBookRecords.Order.Transaction> newList;
    public final List<AccountBookRecords.Order.Transaction> oldList;

    public BoosDiffCallBack(List<AccountBookRecords.Order.Transaction> newList,
                            List<AccountBookRecords.Order.Transaction> oldList) {
        this.newList = newList != null ? newList : new ArrayList<AccountBookRecords.Order.Transaction>();
        this.oldList = oldList != null ? oldList : new ArrayList<AccountBookRecords.Order.Transaction>();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AccountBookRecords.Order.Transaction oldItem = oldList.get(oldItemPosition);
        AccountBookRecords.Order.Transaction newItem = newList.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        return TextUtils.equals(oldItem.getTransactionSn(), newItem.getTransactionSn());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AccountBookRecords.Order.Transaction oldItem = oldList.get(oldItemPosition);
        AccountBookRecords.Order.Transaction newItem = newList.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        return oldItem.getStatus() == newItem.getStatus()
                && oldItem.getTotalFee() == newItem.getTotalFee()
                && oldItem.getCtime() == newItem.getCtime();
    }
}
