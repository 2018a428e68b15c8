/*
 * Runs on the list's UI thread after RecordsWaiter posts it: it shows the tip if asked and records
 * exist, then redraws the whole adapter.
 */
package app.core.feature.ui.main.home.role.other;

public class RecordsNotifier implements Runnable {

    public final RecordsWaiter waiter;

    public RecordsNotifier(RecordsWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public void run() {
        if (waiter.showTip && !waiter.records.isEmpty()) {
            waiter.panel.showTipDelayed();
        }
        HomeOtherPanel.getAdapter(waiter.panel).notifyDataSetChanged();
    }
}
