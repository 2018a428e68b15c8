package com.brisatix.pushservice.pushsdk.action.model;

import java.util.List;
import java.util.Map;

/**
 * A local-action payload: its format version, shared data (message id, payload, ...) and the
 * actions to run, which may depend on each other by name.
 */
public class MetaData {

    /** Highest payload format version this client understands. */
    public static final int SUPPORTED_VERSION = 1;

    public int version;
    public Map<String, Object> data;
    public List<ActionModel> actions;

    /** True when the payload's version is one this client can run. */
    public boolean canApply() {
        return version > 0 && version <= SUPPORTED_VERSION;
    }
}
