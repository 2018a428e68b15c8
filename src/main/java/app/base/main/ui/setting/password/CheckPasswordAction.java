package app.base.main.ui.setting.password;

import android.view.View;

/**
 * What the password check page does for the flow that opened it: its toolbar title, its button
 * text and what the button does.
 */
public interface CheckPasswordAction {

    String getTitle();

    String getSubtitle();

    View.OnClickListener getClickListener();
}
