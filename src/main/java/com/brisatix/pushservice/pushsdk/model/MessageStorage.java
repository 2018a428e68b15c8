package com.brisatix.pushservice.pushsdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.brisatix.util.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Received push messages, kept in preferences (one JSON entry per message id) until read, so
 * messages that arrived while the app could not take them are delivered on the next start.
 */
public class MessageStorage {

    private static final String PREFS = "brisatix_push_messages";
    private static final MessageStorage INSTANCE = new MessageStorage();

    public static MessageStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = BaseApplication.getInstance();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the message and emits it; a message with the same id is replaced. */
    public Observable<MessageModel> saveMessage(final MessageModel message) {
        return Observable.fromCallable(() -> {
            prefs().edit().putString(message.id, JSON.toJSONString(message)).apply();
            return message;
        });
    }

    /** Emits every stored message not read yet, oldest first. */
    public Observable<MessageModel> getUnreadMessages() {
        return Observable.defer(() -> {
            List<MessageModel> unread = new ArrayList<>();
            for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
                MessageModel model = parse(entry.getValue());
                if (model != null && !model.read) {
                    unread.add(model);
                }
            }
            unread.sort((a, b) -> Long.compare(a.receivedTime, b.receivedTime));
            return Observable.fromIterable(unread);
        });
    }

    /** Marks the message as read (read messages are not delivered again). */
    public synchronized void readMessage(String messageId) {
        if (messageId == null) {
            return;
        }
        SharedPreferences prefs = prefs();
        MessageModel model = parse(prefs.getString(messageId, null));
        if (model != null && !model.read) {
            model.read = true;
            prefs.edit().putString(messageId, JSON.toJSONString(model)).apply();
        }
    }

    /** Deletes the messages whose numeric id is below {@code cutoffId}; the cutoff itself stays. */
    public synchronized void deleteAllMessagesBefore(long cutoffId) {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        for (String id : new ArrayList<>(prefs.getAll().keySet())) {
            try {
                if (Long.parseLong(id) < cutoffId) {
                    editor.remove(id);
                }
            } catch (NumberFormatException ignored) {
                // ids that are not numbers are kept
            }
        }
        editor.apply();
    }

    private static MessageModel parse(Object json) {
        if (!(json instanceof String)) {
            return null;
        }
        try {
            return JSON.parseObject((String) json, MessageModel.class);
        } catch (Exception e) {
            return null;
        }
    }
}
