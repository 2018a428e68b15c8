/*
 * Holds the result of a successful login: an operator number, a token and a nested Others with
 * expiry time, gwAuth, phone and reqId strings. Setters return nothing, and fields are public.
 */
package com.brisatix.login.model;

public class LoginSuccResult {
    /**
     * A primitive int, so an unset value reads as 0.
     */
    public int operator;
    public Others others;
    public String token;

    public int getOperator() {
        return this.operator;
    }

    public Others getOthers() {
        return this.others;
    }

    public String getToken() {
        return this.token;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setOthers(Others others) {
        this.others = others;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A separate type from AccessCodeResult.Others even though the simple name is the same; it
     * adds expiredTime and phone, so code that imports both has to qualify one of them.
     */
    public static class Others {
        public String expiredTime;
        public String gwAuth;
        public String phone;
        public String reqId;

        public String getExpiredTime() {
            return this.expiredTime;
        }

        public String getGwAuth() {
            return this.gwAuth;
        }

        public String getPhone() {
            return this.phone;
        }

        public String getReqId() {
            return this.reqId;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setGwAuth(String gwAuth) {
            this.gwAuth = gwAuth;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }
    }
}
