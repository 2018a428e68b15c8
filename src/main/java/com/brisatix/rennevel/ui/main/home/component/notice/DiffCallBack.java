/*
 * Tells DiffUtil how the home notice list changed between two snapshots, so that only the changed
 * rows are redrawn. The constructor takes the new list first, then the old one.
 */
package com.brisatix.rennevel.ui.main.home.component.notice;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.brisatix.rennevel.ui.main.domain.model.HomeNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * Differences between the old and the new notice list: the same notice is the same id, unchanged
 * when title and note are equal too.
 */
public class DiffCallBack extends DiffUtil.Callback {

    public final List<HomeNotice.Notice> newList;
    public final List<HomeNotice.Notice> oldList;

    public DiffCallBack(List<HomeNotice.Notice> newList, List<HomeNotice.Notice> oldList) {
        // A null list becomes empty, so a null old list gives an all-insert result and a null new
        // list an all-remove result.
        this.newList = newList != null ? newList : new ArrayList<HomeNotice.Notice>();
        this.oldList = oldList != null ? oldList : new ArrayList<HomeNotice.Notice>();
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
        HomeNotice.Notice oldNotice = oldList.get(oldItemPosition);
        HomeNotice.Notice newNotice = newList.get(newItemPosition);
        // A null entry on either side never matches, so DiffUtil treats it as removed and
        // inserted. TextUtils.equals counts two null ids as equal.
        return oldNotice != null && newNotice != null && TextUtils.equals(oldNotice.id, newNotice.id);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        HomeNotice.Notice oldNotice = oldList.get(oldItemPosition);
        HomeNotice.Notice newNotice = newList.get(newItemPosition);
        // DiffUtil calls this only for pairs that areItemsTheSame accepted, so both notices are
        // non-null here; url is compared as well as title and note.
        return TextUtils.equals(oldNotice.title, newNotice.title)
                && TextUtils.equals(oldNotice.note, newNotice.note)
                && TextUtils.equals(oldNotice.url, newNotice.url);
    }
}
