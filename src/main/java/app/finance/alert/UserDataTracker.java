package app.finance.alert;

import com.brisatix.rennevel.cache.service.UserDataPreferences;

import app.util.date.DateUtils;

/**
 * Created lazily; the second null check inside the lock stops racing callers from each making an
 * instance.
 */
public class UserDataTracker {
    public static UserDataTracker instance;
    public static UserDataTracker getInstance() {
        if(instance == null) {
            synchronized (UserDataTracker.class) {
                if (instance == null) {
                    instance = new UserDataTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 是否需要收集用户信息调用
     */
    public boolean isProfileCollectDue() {
        // Due whenever the stored date differs from today, including when nothing is stored yet.
        return !DateUtils.todayDate().equals(UserDataPreferences.getCollectUserProfileDate());
    }

    /**
     * 是否需要收集查看账本的数据
     */
    public boolean isAccountBookViewDue() {
        return !DateUtils.todayDate().equals(UserDataPreferences.getAccountBookViewDate());
    }

    /**
     * Stores any string as given; the due checks compare it with DateUtils.todayDate, so it must
     * use that format.
     */
    public void saveProfileCollectDate(String date) {
        UserDataPreferences.setCollectUserProfileDate(date);
    }

    public void saveAccountBookViewDate(String date) {
        UserDataPreferences.setAccountBookViewDate(date);
    }
}
