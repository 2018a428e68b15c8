package app.config2;

import android.util.Log;

/**
 * Sets the {@link EnvConfig} hosts and flags for an environment name, or for a custom API host
 * (any value that is not an environment name is taken as the host itself).
 */
public class EnvSwitcher {

    public static String apiHostOf(String env) {
        switch (env) {
            case EnvConfig.ENV_TEST:
                return "https://api.test.merchant-pay.example";
            case EnvConfig.ENV_DEV:
                return "https://api.merchant-dev.example";
            default:
                return "https://api.merchant-pay.example";
        }
    }

    public static void switchEnvInternal(String env, boolean fromDebugMenu) {
        if (EnvConfig.ENV_PROD.equals(env) || EnvConfig.ENV_TEST.equals(env) || EnvConfig.ENV_DEV.equals(env)) {
            EnvConfig.configEnv = env;
            EnvConfig.useCustomEnv = false;
            EnvConfig.envIndex = EnvConfig.ENV_PROD.equals(env) ? 0 : EnvConfig.ENV_TEST.equals(env) ? 1 : 2;
            EnvConfig.apiHost = apiHostOf(env);
            String domain = EnvConfig.apiHost.substring(EnvConfig.apiHost.indexOf("api.") + 4);
            EnvConfig.payHost = "https://pay." + domain;
            EnvConfig.upayHost = "https://upay." + domain + "/";
        } else {
            // A custom host (local or staging server): every service is served from it.
            String host = env.endsWith("/") ? env.substring(0, env.length() - 1) : env;
            EnvConfig.configEnv = EnvConfig.ENV_TEST;
            EnvConfig.useCustomEnv = true;
            EnvConfig.envIndex = 3;
            EnvConfig.apiHost = host;
            EnvConfig.payHost = host;
            EnvConfig.upayHost = host + "/";
        }
        EnvConfig.isTestEnv = EnvConfig.envIndex != 0;
        EnvConfig.isDebugEnv = EnvConfig.envIndex == 2;
        if (fromDebugMenu) {
            Log.i("EnvSwitcher", "environment switched to " + EnvConfig.configEnv + " " + EnvConfig.apiHost);
        }
    }
}
