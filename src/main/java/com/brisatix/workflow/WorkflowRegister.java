package com.brisatix.workflow;

import android.app.Activity;

import java.util.Map;

/**
 * The workflow table that WorkflowRegistry.init loads by reflection before the adapters: which
 * page carries which workflow id. The app's pages declare none (the declarations this table is
 * generated from are not among them); pages bind their ids at run time through the bridges'
 * sSetWorkflowID, so both tables stay empty.
 */
public class WorkflowRegister {

    public static void loadIntoWorkflow(Map<String, Class<? extends Activity>> workflows) {
    }

    public static void loadIntoActivity(Map<Class<? extends Activity>, String> activities) {
    }
}
