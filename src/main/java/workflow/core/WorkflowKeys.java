/*
 * Intent extra keys that ActivityStack and WorkflowRegistry use to tag an activity's workflow and
 * to carry a pending back navigation together with its parameters.
 */
package workflow.core;

public class WorkflowKeys {
    public static class Extras {
        // workflow id
        public static final String WORKFLOW_ID = "workflow_id";
        public static final String OWNER_WORKFLOW_ID = "owner_workflow_id";
        // 回退指定的workflow
        public static final String BACK_WORKFLOW_ID = "back_workflow_id";
        // 回退指定的workflow带的参数
        public static final String BACK_WORKFLOW_PARAMS = "back_workflow_params";
        // 回退到堆栈内已存在的workflow
        public static final String BACK_WORKFLOW_ID_EXIST = "back_workflow_id_exist";
    }
}
