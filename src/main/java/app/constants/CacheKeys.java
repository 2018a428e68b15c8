/*
 * String and int constants: one cache key string, plus small option, type and on/off codes grouped
 * in nested classes. Callers compare their values against these directly.
 */
package app.constants;

public class CacheKeys {

    public static final String latestSubmitKey = "com.weltanix.cache.bankcard.latestSubmit";


    public static class Option {

        public static final String first = "1";

        public static final String second = "2";

    }


    public static class Level2 {

        public static final String typeOne = "1";

        public static final String typeTwo = "2";

        public static final String typeThree = "3";

        public static final String typeEleven = "11";

    }


    public static class SwitchState {

        /**
         * SwitchState is int-valued, 1 for on and 0 for off, unlike the string codes in Option and
         * Level2.
         */
        public static final int stateOn = 1;

        public static final int stateOff = 0;

    }
}
