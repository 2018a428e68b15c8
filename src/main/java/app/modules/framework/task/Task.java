package app.modules.framework.task;

import async.task.ApiCall;

/**
 * Names for a use case's request and result types, as run by async.task.TaskRunner.
 */
public interface Task {

    /** A use case's request. */
    interface Params extends ApiCall.Params {
    }

    /** A use case's result. */
    interface Result extends ApiCall.Result {
    }
}
