/*
 * Holds the result of an access-code request: the code, its expiry time, an operator number, a
 * phone string and a nested Others with gwAuth and reqId strings. Each getter and setter reads or
 * writes one public field directly, with no checks.
 */
package com.brisatix.login.model;

public class AccessCodeResult {
    public String accessCode;
    public String expiredTime;
    /**
     * A primitive int, so it reads 0 when never set, while the String fields read null.
     */
    public int operator;
    public Others others;
    public String phone;

    public String getAccessCode() {
        return this.accessCode;
    }

    public String getExpiredTime() {
        return this.expiredTime;
    }

    public int getOperator() {
        return this.operator;
    }

    public Others getOthers() {
        return this.others;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setOthers(Others others) {
        this.others = others;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Static, so it can be created without an enclosing AccessCodeResult.
     */
    public static class Others {
        public String gwAuth;
        public String reqId;

        public String getGwAuth() {
            return this.gwAuth;
        }

        public String getReqId() {
            return this.reqId;
        }

        public void setGwAuth(String gwAuth) {
            this.gwAuth = gwAuth;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }
    }
}
