/*
 * Lets an object re-resolve its colors from a theme attribute.
 */
package app.text.touch;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

public interface ThemeUpdatable {

    void applyTheme(@NonNull View v, int attr, @NonNull Resources.Theme theme);

}
