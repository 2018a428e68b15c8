/*
 * Action that writes its message at debug level to Timber under its own tag and ignores the
 * context; toString prints both fields.
 */
package app.push.action;

import android.content.Context;

import timber.log.Timber;

import java.util.List;

public class LogAction extends BaseAction {

    public String tag;
    public String message;

    public LogAction(List<String> dependencies, String tag, String message) {
        super(dependencies);
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void execute(Context context) {
        Timber.tag(tag).d(message);
    }

    @Override
    public String toString() {
        return "LogAction{" +
                "tag='" + tag + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
