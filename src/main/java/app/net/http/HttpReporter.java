/*
 * Builds log events for HTTP traffic, one for each request, response and error, and hands them to
 * ExceptionLogger. Each event carries the request path, a URL rebuilt from the scheme,
 * HttpDnsResolver's cached IP for the host and the encoded path, and the current time. Request
 * parameters pass through classifyParam and filterParams: some names are replaced by
 * Encryptor.md5Hex, some are dropped and the rest are copied. Response text has the signed-in
 * user's cellphone replaced the same way. Latency comes from the header maps that ApiClient stores
 * in HttpLogger per URL.
 */
package app.net.http;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.sls.android.sdk.model.Log;
import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.service.data.model.UserData;
import com.brisatix.util.app.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.device.NetworkUtils;
import app.http3.HttpDnsResolver;
import app.http3.HttpLogger;
import app.json.FastJsonUtils;
import app.monitor.ExceptionLogger;
import app.session.UserSession;
import app.util2.StringUtils;
import crypto.Encryptor;

import retrofit2.Response;

import okhttp3.Request;
import okhttp3.HttpUrl;

public class HttpReporter {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so the published object
     * is fully built.
     */
    public static volatile HttpReporter instance;

    public ExceptionLogger reporter = new ExceptionLogger(BaseApplication.getInstance());

    public static HttpReporter getInstance() {
        if (instance == null) {
            synchronized (HttpReporter.class) {
                if (instance == null) {
                    instance = new HttpReporter();
                }
            }
        }
        return instance;

    }

    /**
     * 参数分类: 0 加密, 1 丢弃, -1 原样保留
     */
    private int classifyParam(String randomEncodeParamNames){
        // Matching is exact and case-sensitive. The id, device and timestamp names have no return
        // of their own and fall through to the password and token group, so they also give 1. Any
        // name not listed gives -1.
        switch (randomEncodeParamNames){
            case "cellphone":
            case "newCellphone":
            case "originalCellphone":
            case "username":
            case "phone":
            case "identifier":
            case "nickName":{//需要加密的参数名称
                return 0;
            }
            case "operator_id":
            case "account_id":
            case "role":
            case "merchant_id":
            case "merchant_user_id":
            case "uc_user_id":
            case "os_type":
            case "client_version":
            case "deviceId":
            case "device_model":
            case "timestamp":
            case "group_id":
            case "group_user_id":

            case "password":
            case "merchantManagerPassword":
            case "oldPassword":
            case "newPassword":
            case "new_password":
            case "token":{//丢弃的参数名称
                return 1;
            }
            default:{//不需要加密的参数名称
                return -1;
            }
        }
    }

    /**
     * Writes only into params. A class 0 value becomes Encryptor.md5Hex of String.valueOf(value),
     * and a null value under such a name is skipped. Class -1 entries are copied even when null,
     * and class 1 entries never appear. Example: {phone=138, page=2, token=x} gives
     * {phone=md5Hex("138"), page=2}.
     */
    private void filterParams(Map<String,Object> params,Map<String,Object> data){
        if(data!=null && !data.isEmpty()){
            Set<Map.Entry<String, Object>> entrySet=data.entrySet();
            for(Map.Entry<String, Object> entry:entrySet){
                String key=entry.getKey();
                Object value= entry.getValue();
                int result=classifyParam(key);
                if(result==0){
                    if(value!=null){
                        params.put(key, Encryptor.md5Hex(String.valueOf(value)));
                    }
                }else if(result==-1){
                    params.put(key, value);
                }
            }
        }
    }

    /**
     * 放入响应内容, 其中当前用户的手机号加密
     */
    private void putResponseBody(Map<String,Object> params,String body){
        // The cellphone is taken from the current session at call time, so with no user data the
        // body is stored unchanged. body must be non-null, since contains is called on it.
        UserData userData=UserSession.getInstance().getUserData();
        if(userData!=null) {
            String cellphone= userData.getCellphone();
            if (!StringUtils.isEmpty(cellphone) && body.contains(cellphone)) {
                // replaceAll reads the cellphone as a regular expression and replaces every match.
                body = body.replaceAll(cellphone, Encryptor.md5Hex(cellphone));
            }
        }
        // Overwrites any earlier response entry, so when reportResponse calls this twice the raw
        // body wins over the serialized one.
        params.put("response", body);
    }

    @SuppressLint("MissingPermission")
    public void reportError(Throwable e,Request request,Response response){
        String error=e.getMessage();
        HttpUrl httpUrl=request.url();
        String path=httpUrl.encodedPath();

        // The reported URL puts whatever getCachedIp returns in place of the host name, and leaves
        // out the port and query.
        String host=HttpDnsResolver.getInstance().getCachedIp(httpUrl.host());

        Log log=new Log();
        Map<String,Object> params=new HashMap<>();
        params.put("path",path);
        params.put("url",httpUrl.scheme()+"://"+host+path);
        long now=System.currentTimeMillis();
        params.put("timestamp",now);
        Map<String,Object> params2 =new HashMap<>();
        if(response!=null){
            int statusCode=response.code();
            // http_code is stored as a string, and http_message carries the exception message, not
            // the HTTP reason phrase.
            params.put("http_code", String.valueOf(statusCode));
            params.put("http_message", error);
        }

        if(e instanceof NetworkResponseException){
            NetworkResponseException networkResponseException=(NetworkResponseException)e;
            String code=networkResponseException.getCode();
            // Only the error code is kept; it is serialized to JSON and stored under response.
            params2.put("code",code);
        }
        if(!params2.isEmpty()){
            String json=JSON.toJSONString(params2);
            params.put("response",json);
        }

        // Error events use the bizmonit tag and pass the exception message along.
        reporter.logEventDetails(log,"http",params,"bizmonit",error,"response");
    }


    /**
     * 上报请求, POST取参数表和请求体, 其他方法取url中的查询参数
     */
    public void reportRequest(Request request,Map<String,String> headers,String requestBody){

        HttpUrl httpUrl=request.url();

        Map<String,Object> requestParams=new HashMap<>();
        // For POST, headers go in first and parsed body keys then overwrite any header of the same
        // name; the body must be a JSON object, because it is parsed as a map. For other methods
        // each query pair is copied, and a repeated name keeps its last value.
        if("POST".equals(request.method())){
            if(headers != null) {
                requestParams.putAll(headers);
            }
            if (!StringUtils.isEmpty(requestBody)) {
                requestParams.putAll((Map<String, Object>) FastJsonUtils.parseObjectWithType(requestBody, new TypeReference<Map<String,Object>>(){}.getType()));
            }
        }else{
            int size=httpUrl.querySize();
            for(int i=0;i<size;i++){
                requestParams.put(httpUrl.queryParameterName(i),httpUrl.queryParameterValue(i));
            }
        }
        Map<String,Object> params=new HashMap<>();
        // Only filtered parameters leave this method. The timestamp parameter is dropped by
        // filterParams, and the event's own timestamp is added separately below.
        filterParams(params, requestParams);
        String host=HttpDnsResolver.getInstance().getCachedIp(httpUrl.host());
        String path=httpUrl.encodedPath();
        Map<String, Object> map=new HashMap<>();
        map.put("path",path);
        map.put("url",httpUrl.scheme()+"://"+host+path);

        long now=System.currentTimeMillis();
        map.put("timestamp",now);

        // request holds the filtered parameters as one JSON string, not as a nested map.
        String json= JSON.toJSONString(params);
        map.put("request", json);
        Log log=new Log();

        reporter.logEventDetails(log,"http",map,"succ",null,"request");
    }

    public void reportResponse(Request request,Object response,String responseBody){
        HttpUrl httpUrl=request.url();

        String host=HttpDnsResolver.getInstance().getCachedIp(httpUrl.host());
        String path=httpUrl.encodedPath();
        Map<String, Object> map=new HashMap<>();
        //网络类型
        String networkType= NetworkUtils.getNetworkType(BaseApplication.getInstance());
        map.put("network_type",networkType);
        String networkOperator= NetworkUtils.getNetworkOperator(BaseApplication.getInstance());
        map.put("network_operator",networkOperator);

        map.put("path",path);
        map.put("url",httpUrl.scheme()+"://"+host+path);

        long now=System.currentTimeMillis();
        map.put("timestamp",now);

        // Reads the header map that ApiClient's SignInterceptor logger stored under the same full
        // URL; for example, a timestamp header of 5000 and now of 5350 give a latency of 350. A
        // value that is not a decimal long makes parseLong throw NumberFormatException out of this
        // method.
        Map<String, String> timestampHeaders=HttpLogger.getResponseHeaders().get(httpUrl.toString());
        if(timestampHeaders!=null&&timestampHeaders.containsKey("timestamp")){
            String timestampValue=timestampHeaders.get("timestamp");
            if (timestampValue != null) {
                long startTimestamp=Long.parseLong(timestampValue);
                map.put("latency", (now-startTimestamp));
            }
        }

        if(response!=null){
            Object bodyResult=null;

            // Only a retrofit2.Response supplies a body object; a okhttp3.Response adds just the
            // responseHeaders entry.
            if(response instanceof retrofit2.Response){
                retrofit2.Response <?>wrap=(retrofit2.Response <?>)response;
                map.put("responseHeaders",wrap.headers().toString());
                // body() is null when Retrofit has no converted body, such as on an unsuccessful
                // response, and then only the headers are recorded.
                bodyResult=wrap.body();
            }else if(response instanceof okhttp3.Response){
                okhttp3.Response okResponse=(okhttp3.Response)response;
                map.put("responseHeaders",okResponse.headers().toString());
            }

            if(bodyResult != null){
                try{
                    // Serialization errors are printed and skipped, so the event is still logged
                    // without a response entry.
                    String json=JSON.toJSONString(bodyResult);
                    putResponseBody(map, json);
                }catch (Exception e){
                   e.printStackTrace();
                }
            }

            if(responseBody != null){
                putResponseBody(map, responseBody);
            }
        }
        Log log=new Log();
        // Sent with the response tag even when response is null; in that case only path, URL,
        // time, network fields and any latency appear.
        reporter.logEventDetails(log,"http",map,"succ",null,"response");
    }
}
