/*
 * A push step that names the steps it depends on and can run itself.
 */
package app.push.action;

import android.content.Context;

import java.util.List;

public interface Action {

    List<String> getDependencies();

    void execute(Context context);
}
