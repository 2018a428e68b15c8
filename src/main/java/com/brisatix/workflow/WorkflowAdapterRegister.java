package com.brisatix.workflow;

import o.e0.l.weex.route.WeexIntentResolver;
import workflow.core.WorkflowRegistry;

/**
 * The workflow adapter table that WorkflowRegistry.init loads by reflection: registers every
 * WorkflowAdapter of the app, so a "wsweex://" address or a "bundle_url" builds the Weex
 * container's intent (routes and backs to a workflow).
 */
public class WorkflowAdapterRegister {

    public static void loadAdapter() {
        WorkflowRegistry.registerAdapterClass(WeexIntentResolver.class);
    }
}
