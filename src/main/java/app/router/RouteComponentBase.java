/*
 * Base for route components that supplies a fixed version "1.0.0", the simple class name as its
 * name, and a settable context.
 */
package app.router;

import android.content.Context;

public abstract class RouteComponentBase implements RouteComponent {

    public Context context;

    @Override
    public String version() {
        return "1.0.0";
    }

    public Context getContext() {
        return this.context;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public void setContext(Context c) {
        this.context = c;
    }

}
