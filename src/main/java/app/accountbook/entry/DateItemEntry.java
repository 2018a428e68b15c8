/*
 * Mutable record of one date group's list state: expansion, a state object, its transactions, and
 * paging and scroll values. Lombok generates accessors, all-field equality and setters that return
 * the entry for chaining.
 */
package app.accountbook.entry;

import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.accountbook.date.DateItemState;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode
@Accessors(chain = true)
public class DateItemEntry {

    public boolean isExpand;
    public DateItemState state;
    public List<AccountBookRecords.Order.Transaction> transactions;
    public Long lastRecordTime;
    public int oldFirstVisiblePosition;
    public boolean isMore;
}
