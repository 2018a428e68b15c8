package com.brisatix.pushservice.mqtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.mqtt.util.PushDatabase;

/**
 * Where the MQTT push connection goes: the broker of the environment (or a custom host) and the
 * credentials. The system property {@value #BROKER_PROPERTY} (e.g. "tcp://localhost:1883", a
 * local test broker) takes the place of every environment's broker. The credentials and broker of the last start are also kept in preferences, so the
 * push service can reconnect on its own.
 */
public class Config {

    /** Broker of each environment. */
    public enum ConfigEnv {
        DEV("tcp://localhost:1883"),
        TEST("ssl://mqtt-test.push.example:8883"),
        PROD("ssl://mqtt.push.example:8883");

        public final String serverHost;

        ConfigEnv(String serverHost) {
            this.serverHost = serverHost;
        }

        /** The broker to connect to: the {@value #BROKER_PROPERTY} setting when given, else this environment's. */
        public String serverUri() {
            String custom = System.getProperty(BROKER_PROPERTY);
            return custom != null && !custom.isEmpty() ? custom : serverHost;
        }

        /** The environment named by the app's env setting ("dev", "test", "prod"); PROD otherwise. */
        public static ConfigEnv from(String name) {
            if (name != null) {
                for (ConfigEnv env : values()) {
                    if (env.name().equalsIgnoreCase(name)) {
                        return env;
                    }
                }
            }
            return PROD;
        }
    }

    public static final String BROKER_PROPERTY = "rennevel.mqttHost";

    private static final String PREFS = "brisatix_mqtt_config";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SERVER_URI = "server_uri";

    private final ConfigEnv env;
    private final String serverHost;
    private final String userPasswordName;
    private PushDatabase database;

    private Config(Builder builder) {
        this.env = builder.env == null ? ConfigEnv.PROD : builder.env;
        this.serverHost = builder.serverHost != null ? builder.serverHost : this.env.serverUri();
        this.userPasswordName = builder.userPasswordName;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Adds the push database the service keeps messages in. */
    public Config withDatabase(PushDatabase database) {
        this.database = database;
        return this;
    }

    public ConfigEnv getEnv() {
        return env;
    }

    /** Broker URI, e.g. "ssl://host:8883". */
    public String getServerHost() {
        return serverHost;
    }

    public String getUserPasswordName() {
        return userPasswordName;
    }

    public PushDatabase getDatabase() {
        return database;
    }

    public static class Builder {
        private ConfigEnv env;
        private String serverHost;
        private String userPasswordName;

        public Builder env(ConfigEnv env) {
            this.env = env;
            return this;
        }

        /** A broker other than the environment's. */
        public Builder serverHost(String serverHost) {
            this.serverHost = serverHost;
            return this;
        }

        public Builder userPasswordName(String userPasswordName) {
            this.userPasswordName = userPasswordName;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }

    /** Keeps the broker and credentials of the connection being started. */
    public static void save(Context context, String serverUri, String userId, String password) {
        prefs(context).edit()
                .putString(KEY_SERVER_URI, serverUri)
                .putString(KEY_USER_ID, userId)
                .putString(KEY_PASSWORD, password)
                .apply();
    }

    /** Forgets the credentials (sign-out). */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static String getUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, null);
    }

    public static String getPassword(Context context) {
        return prefs(context).getString(KEY_PASSWORD, null);
    }

    /** The broker saved last, or the production broker. */
    public static String getServerUri(Context context) {
        return prefs(context).getString(KEY_SERVER_URI, ConfigEnv.PROD.serverUri());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
