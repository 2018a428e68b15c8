package com.brisatix.pushservice.pushsdk.http;

/**
 * Answer of the push server: code "10000" on success, msg, and for registration the client id
 * and the server time (epoch milliseconds).
 */
public class ClientIdResponse {

    public static final String CODE_OK = "10000";

    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public String client_id;
        public long current_time;
    }

    public boolean isSuccess() {
        return CODE_OK.equals(code);
    }
}
