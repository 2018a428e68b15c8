/*
 * Describes a menu row by its title, subtitle and click listener.
 */
package app.setting.password;

import android.view.View;

public interface MenuItem2 {

    String getTitle();
    String getSubtitle();
    View.OnClickListener getClickListener();

}
