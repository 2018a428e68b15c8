/*
 * Carries the outcome of a liveness detection check as a serializable bean: destination, face id,
 * platform and source strings alongside an int result code. Each isX method compares the result
 * with one constant, and each setX method assigns that constant. Because an int field defaults to
 * 0, a new instance reads as a failure until a result setter runs. The string setters return this
 * for chaining, but the result setters return void, so a chain must end before calling one of
 * them.
 */
package com.brisatix.rennevel.events;

import com.brisatix.rennevel.data.model.IBean;

import java.io.Serializable;

public class EventLivenessDetectionResult implements IBean, Serializable {
    public String dest;
    public String faceId;
    public String platForm;//调用平台
    public String from;//来源
    public int result;//检测结果
    /**
     * The four is/set pairs read and write only codes 0 to 3; since result is public, any other
     * number makes all four isX methods return false.
     */
    public static final int LIVENESS_DETECTION_FAIL = 0;
    public static final int LIVENESS_DETECTION_SUCCESS = 1;
    public static final int LIVENESS_DETECTION_ERROR = 2;
    public static final int LIVENESS_DETECTION_CANCEL = 3;

    public String getDest() {
        return dest;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getFrom() {
        return from;
    }

    public String getPlatForm() {
        return platForm;
    }

    public int getResult() {
        return result;
    }

    public boolean isCancel() {
        return result == LIVENESS_DETECTION_CANCEL;
    }

    public boolean isError() {
        return result == LIVENESS_DETECTION_ERROR;
    }

    public boolean isFail() {
        return result == LIVENESS_DETECTION_FAIL;
    }

    public boolean isSuccess() {
        return result == LIVENESS_DETECTION_SUCCESS;
    }

    public void setCancel() {
        result = LIVENESS_DETECTION_CANCEL;
    }

    public EventLivenessDetectionResult setDest(String dest) {
        this.dest = dest;
        return this;
    }

    public void setError() {
        result = LIVENESS_DETECTION_ERROR;
    }

    public EventLivenessDetectionResult setFaceId(String faceId) {
        this.faceId = faceId;
        return this;
    }

    public void setFail() {
        result = LIVENESS_DETECTION_FAIL;
    }

    public EventLivenessDetectionResult setFrom(String from) {
        this.from = from;
        return this;
    }

    public EventLivenessDetectionResult setPlatForm(String platForm) {
        this.platForm = platForm;
        return this;
    }

    public void setSuccess() {
        result = LIVENESS_DETECTION_SUCCESS;
    }

    /**
     * Only result and dest appear in the text; faceId, platForm and from are left out.
     */
    @Override
    public String toString() {
        return "EventLivenessDetectionResult{" +
                "livenessDetectionresult=" + result +
                ", dest='" + dest + '\'' +
                '}';
    }
}
