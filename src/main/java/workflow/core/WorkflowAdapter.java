/*
 * Contract for builders that claim workflow ids and build the launch Intent for one of them.
 */
package workflow.core;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

public interface WorkflowAdapter {

    List<String> workflowIds();

    Intent createIntent(Context context, String workflowId, Map<String, Object> extras);
}
