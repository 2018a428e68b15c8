/*
 * Callers read, set, clear and show or hide the typed text through this interface, and get told of
 * each change through the listener.
 */
package app.base.ui.widget.password;

import com.brisatix.ui.widget.passwordedittext.GridPasswordView;
import com.brisatix.ui.widget.passwordedittext.PasswordType;

/**
 * A fixed-length password input shown as boxes.
 */
public interface PasswordView {

    void togglePasswordVisibility();

    void clear();

    String getPassWord();

    void setPasswordType(PasswordType passwordType);

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    void setPassword(String password);

    void setPasswordVisibility(boolean visible);
}
