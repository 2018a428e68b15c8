/*
 * Gives one shared greenDAO database helper for the push database, named by DATABASE_NAME at
 * schema version 1. getInstance creates it lazily with double-checked locking on the volatile
 * field and keeps the context of the first call.
 */
package app.mqtt.util;

import android.content.Context;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class PushDatabase extends DatabaseOpenHelper{

        private static final String DATABASE_NAME = "wpush";
        private static final int DATABASE_VERSION = 1;

        public static volatile PushDatabase instance;

        public PushDatabase(Context context) {
            super(context, DATABASE_NAME, DATABASE_VERSION);
        }

        public static PushDatabase getInstance(Context context) {
            if (instance == null) {
                synchronized (DatabaseOpenHelper.class) {
                    if (instance == null) {
                        instance = new PushDatabase(context);
                    }
                }
            }
            return instance;
        }
    }
