/*
 * Turns one parsed action entry into an Action object chosen by its type string, reading that
 * type's fields from the params map at call time. Missing or unreadable params become null strings
 * or 0 numbers rather than errors. A null or unknown type yields null.
 */
package com.brisatix.pushservice.pushsdk.action.model;

import java.util.List;
import java.util.Map;

import app.push.action.Action;
import app.push.action.ClearCacheAction;
import app.push.action.DeleteMessagesAction;
import app.push.action.LogAction;
import app.push.action.NotificationAction;
import app.push.action.StorageResetAction;

/**
 * One action of a local-action payload: a unique name, its type, the names of the actions that
 * must run first and the type's parameters.
 */
public class ActionModel {

    /**
     * Matched exactly and case-sensitively by the switch in getAction.
     */
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_LOG = "log";
    public static final String TYPE_DELETE_MESSAGES = "delete_messages";
    public static final String TYPE_CLEAR_CACHE = "clear_cache";
    public static final String TYPE_STORAGE_RESET = "storage_reset";

    public String name;
    public String type;
    public List<String> dependencies;
    public Map<String, Object> params;

    /**
     * The action this model describes, or null for an unknown type. {@code data} is the
     * payload's shared data ("messageId", "payload" for notifications).
     */
    public Action getAction(String appId, String token, Map<String, Object> data) {
        // Switching on a null String throws NullPointerException, so null is turned away first.
        if (type == null) {
            return null;
        }
        switch (type) {
            case TYPE_NOTIFICATION: {
                NotificationAction action = new NotificationAction(dependencies,
                        string("ticker"), string("title"), string("content"), string("url"),
                        string("sound"), string("icon"), number("requestCode"),
                        number("styleType"), string("imageUrl"));
                // messageId and payload come from the shared data, not params; an Integer 42
                // becomes "42", and an absent key stays null.
                if (data != null) {
                    action.setMessageId(data.get("messageId") == null ? null : String.valueOf(data.get("messageId")));
                    action.setPayload(data.get("payload") == null ? null : String.valueOf(data.get("payload")));
                }
                return action;
            }
            case TYPE_LOG:
                return new LogAction(dependencies, string("tag"), string("message"));
            case TYPE_DELETE_MESSAGES:
                return new DeleteMessagesAction(dependencies, number("cutoffId"));
            case TYPE_CLEAR_CACHE:
                return new ClearCacheAction(dependencies);
            case TYPE_STORAGE_RESET:
                return new StorageResetAction(dependencies);
            default:
                return null;
        }
    }

    /**
     * Any non-null value becomes its String.valueOf text, so a Boolean true gives "true".
     */
    private String string(String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A Number is cut by intValue (3.9 gives 3), and other values are parsed as text ("12" gives
     * 12). A missing value, "12.5", "abc" or an out-of-range text all give 0, the same as a real
     * zero.
     */
    private int number(String key) {
        Object value = params == null ? null : params.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
