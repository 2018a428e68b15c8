package app.util3;

import android.text.TextUtils;

import com.brisatix.rennevel.R;

/**
 * Checks new passwords. Each check returns a string resource id: R.string.check_password_success
 * when the password may be submitted, otherwise the tip to show.
 */
public class PasswordTips {

    /** Login password: 8-20 characters containing both letters and digits. */
    public static int getNewPasswordTip(String password) {
        if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 20
                || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")) {
            return R.string.login_password_tip;
        }
        return R.string.check_password_success;
    }

    /** Manager password: six digits, not the old one, not one repeated or consecutive digits. */
    public static int getManagerPasswordTip(String oldPassword, String password) {
        if (password == null || !password.matches("\\d{6}")) {
            return R.string.password_tip_manager_digits;
        }
        if (!TextUtils.isEmpty(oldPassword) && oldPassword.equals(password)) {
            return R.string.password_tip_manager_same;
        }
        if (isSimple(password)) {
            return R.string.password_tip_manager_simple;
        }
        return R.string.check_password_success;
    }

    private static boolean isSimple(String digits) {
        boolean same = true;
        boolean ascending = true;
        boolean descending = true;
        for (int i = 1; i < digits.length(); i++) {
            int diff = digits.charAt(i) - digits.charAt(i - 1);
            same &= diff == 0;
            ascending &= diff == 1;
            descending &= diff == -1;
        }
        return same || ascending || descending;
    }
}
