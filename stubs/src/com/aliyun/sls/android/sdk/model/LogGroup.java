// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk, not served):
// the same PutLogs call over HTTP (JSON body, HMAC-SHA1 signed) for the members this app calls.
package com.aliyun.sls.android.sdk.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Logs sent together, with a topic and a source. */
public class LogGroup {

    protected String mTopic = "";
    protected String mSource = "";
    protected List<Log> mContent = new ArrayList<>();

    public LogGroup() {
    }

    public LogGroup(String topic, String source) {
        mTopic = topic;
        mSource = source;
    }

    public void PutTopic(String topic) {
        mTopic = topic;
    }

    public void PutSource(String source) {
        mSource = source;
    }

    public void PutLog(Log log) {
        mContent.add(log);
    }

    /** The PutLogs JSON body: {"__topic__", "__source__", "__logs__": [...]}. */
    public String LogGroupToJsonString() {
        JSONObject json = new JSONObject();
        json.put("__topic__", mTopic);
        json.put("__source__", mSource);
        JSONArray logs = new JSONArray();
        for (Log log : mContent) {
            logs.add(new JSONObject(log.GetContent()));
        }
        json.put("__logs__", logs);
        return json.toJSONString();
    }
}
