/*
 * Holds the current login state for the whole process. getInstance lazily creates one shared
 * instance, and reset drops it so the next getInstance returns a fresh, empty session. The login
 * flows read credentials and the login type from it. finishLogin stores the token and user here
 * and then calls persist, which copies them into UserManager.
 */
package login.session;

import android.text.TextUtils;

import app.cache.local.UserManager;
import com.brisatix.rennevel.data.model.User;

public class LoginSession {
    public static LoginSession instance;

    public String authCode;
    public String getAuthCode() {
        return authCode;
    }
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * OneLoginFlow sets this to 2. A value of 1 makes persist save the user's email as the login
     * account.
     */
    public int loginType;
    public int getLoginType() {
        return loginType;
    }
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * In LoginWebFlow, 0 appends the password and any other value appends the auth code.
     */
    public int authType;
    public int getAuthType() {
        return authType;
    }
    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String password;
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }

    public String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String token;
    public User user;

    /**
     * Every field is lost, because getInstance builds a new object afterwards.
     */
    public static void reset() {
        instance = null;
    }

    public static LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void persist() {
        // An empty token is skipped, leaving whatever UserManager held before.
        if (!TextUtils.isEmpty(token)) {
            UserManager.getInstance().setSessionToken(token);
        }
        if (user != null) {
            UserManager.getInstance().setUser(user);
            // Login type 1 saves the admin email, and any other type saves the cellphone. Both
            // require user.admin to be non-null.
            if (LoginSession.getInstance().getLoginType() == 1) {
                UserManager.getInstance().setLoginAccount(user.admin.loginEmail);
            } else {
                UserManager.getInstance().setLoginAccount(user.admin.cellphone);
            }
        }
    }
}
