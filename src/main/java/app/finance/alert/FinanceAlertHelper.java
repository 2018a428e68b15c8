package app.finance.alert;

import android.util.Pair;

import com.brisatix.rennevel.cache.service.FinancePreferences;

/**
 * 这个类主要维护tips展示次数 1或2,自动购买预设 true 或 false
 */
public class FinanceAlertHelper {
    /**
     * Created lazily without locking, so getInstance expects callers on one thread.
     */
    public static FinanceAlertHelper instance;

    public static FinanceAlertHelper getInstance() {
        if (instance == null) {
            instance = new FinanceAlertHelper();
        }
        return instance;
    }

    /**
     * 默认显示，隔天显示一次，显示两次则三天后显示一次
     *
     * @return true允许显示，false不允许显示
     */
    public boolean shouldShowAlert() {
        Pair<Integer, Long> pair = FinancePreferences.getFinanceHomeAutoAlert();
        if (pair == null) {
            return true;
        }
        // Count 1 waits more than 2 days (172,800,000 ms) after the last showing; count 2 waits 3
        // days (259,200,000 ms); any other count never shows again.
        switch (pair.first) {
            case 1:
                if (System.currentTimeMillis() - pair.second > 24 * 3600 * 1000 * 2) {
                    return true;
                }
                return false;
            case 2:
                if (System.currentTimeMillis() - pair.second > 24 * 3600 * 1000 * 3) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * 维护展示次数
     */
    public void recordAlertShown() {
        Pair<Integer, Long> pair = FinancePreferences.getFinanceHomeAutoAlert();
        if (pair == null) {
            FinancePreferences.setFinanceHomeAutoAlert(new Pair<>(1, System.currentTimeMillis()));
        } else {
            // Each showing raises the count and restamps the time, so after the third showing
            // shouldShowAlert stays false.
            FinancePreferences.setFinanceHomeAutoAlert(new Pair<>(pair.first + 1, System.currentTimeMillis()));
        }
    }

    public boolean isAutoPurchase() {
        return FinancePreferences.getAutoPurchase();
    }

    public void setAutoPurchase(boolean autoPurchase) {
        FinancePreferences.setAutoPurchase(autoPurchase);
    }
}
