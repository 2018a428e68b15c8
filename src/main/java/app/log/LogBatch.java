/*
 * Extends the SDK log group to expose its entry list and the time of its newest entry.
 */
package app.log;

import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;

import java.util.List;

public class LogBatch extends LogGroup {

    public List<Log> getLogs()
    {
        return mContent;
    }



    // 最后一条日志的 __time__
    public int getLastTime() {
        // Needs at least one entry: on an empty group the index size minus one is -1.
        return (Integer) mContent.get(mContent.size() - 1).GetContent().get("__time__");
    }

    public LogBatch() {
    }

    public LogBatch(String project, String logstore) {
        super(project, logstore);
    }
}
