package app.location.core;

/**
 * The times (uptime millis) and outcome of one location request, which the locator stamps as the
 * request goes and then submits to LocationManager.
 */
public class SessionTimer {

    public long createTime;
    public long requestTime;
    public long responseTime;
    public long dispatchTime;
    public String result;
    public String cellSummary;

    public void reset() {
        createTime = 0;
        requestTime = 0;
        responseTime = 0;
        dispatchTime = 0;
        result = null;
        cellSummary = null;
    }

    public void setCreateTime(long time) {
        createTime = time;
    }

    public void setRequestTime(long time) {
        requestTime = time;
    }

    public void setResponseTime(long time) {
        responseTime = time;
    }

    public void setDispatchTime(long time) {
        dispatchTime = time;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setCellSummary(String cellSummary) {
        this.cellSummary = cellSummary;
    }
}
