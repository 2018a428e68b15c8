/*
 * Withdrawal-related constants; the withdraw mode string depends on the environment flag.
 */
package app.constants;

import app.config2.EnvConfig;

/**
 * 功能: 提现相关代码
 */
public class WithdrawKeys {

    public static class WithdrawMode2 {

        /**
         * Chosen once, when the class is first loaded, from EnvConfig.isTestEnv, so changing the
         * flag later does not change this value.
         */
        public static final String withdrawMode = EnvConfig.isTestEnv ? "withdraw_deduction" : "kuaisudaozhang";

    }


    public static class EncodedConfig {

        public static final String encodedValue = "XWYEZTB4MXVM";

    }
}
