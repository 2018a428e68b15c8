/*
 * Defines the numeric result codes of a verification-code flow and a lookup table from each code
 * to a short user-facing message.
 */
package com.brisatix.rennevel.constant;

import java.util.HashMap;
import java.util.Map;

public class VerifyCode {

    public static class ResultCode {
        public static final int passed = 200; //验证码通过
        public static final int secondVerifyRequired = 400;//需要二次验证
        public static final int sendError = 500;//各种发送异常
        public static final int riskIntercepted = 800;//风控拦截
        public static final int unsupportedTemplate = 900;//不支持某种验证码模板
        public static final int noUserInfo = 901;//没有用户信息
    }

    /**
     * Holds one message per ResultCode constant. get returns null for any other code, so a caller
     * showing messages.get(code) needs its own default.
     */
    public static Map<Integer, String> messages = new HashMap<Integer,String>(){{
        put(ResultCode.passed,"验证通过");
        put(ResultCode.secondVerifyRequired,"需要二次验证");
        put(ResultCode.sendError,"发送异常");
        put(ResultCode.riskIntercepted,"风控拦截");
        put(ResultCode.unsupportedTemplate,"不支持此信息模版");
        put(ResultCode.noUserInfo,"没有此用户信息");
    }};
}
