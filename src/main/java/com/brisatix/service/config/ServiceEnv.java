package com.brisatix.service.config;

import app.config2.EnvConfig;

/**
 * The server environment the service layer talks to, and the app's credentials for signing
 * requests to it. The environment follows {@link EnvConfig#configEnv}; id and secret can be set
 * through the system properties "rennevel.appId" and "rennevel.appSecret".
 */
public final class ServiceEnv {

    public enum Env {
        PROD,
        TEST,
        DEV
    }

    public static Env currentEnv = toEnv(EnvConfig.configEnv);
    public static String appId = System.getProperty("rennevel.appId", "rennevel-android");
    public static String appSecret = System.getProperty("rennevel.appSecret", "rennevel-android-secret");
    public static boolean debug = currentEnv != Env.PROD;

    private ServiceEnv() {
    }

    /** Switches to the environment named as in {@link EnvConfig} ("prod", "test", "dev"). */
    public static void setEnv(String env) {
        currentEnv = toEnv(env);
        debug = currentEnv != Env.PROD;
    }

    public static Env toEnv(String env) {
        if (EnvConfig.ENV_TEST.equals(env)) return Env.TEST;
        if (EnvConfig.ENV_DEV.equals(env)) return Env.DEV;
        return Env.PROD;
    }
}
