/*
 * A log group whose getLogs returns the group's own inherited content list, not a copy, so callers
 * see and change the logs it holds.
 */
package o.e0.u.b.log;

import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;

import java.util.List;

public class LogBatch extends LogGroup {

    public LogBatch() {
    }

    public LogBatch(String project, String logStore) {
        super(project, logStore);
    }

    public List<Log> getLogs() {
        return mContent;
    }
}
