/*
 * Keeps deserialized response objects on disk so a request can be answered from a stored copy.
 * getResponse and cacheResponse build the same key: the URL, plus the body text for POST, hashed
 * to MD5 hex. Only paths registered in the shared cachePaths set are read or written. An entry
 * holds two lines, the Gson JSON of the object and its class name, which getResponse uses to
 * rebuild the object. A write happens only after recordResponseCode has stored the success code
 * for that same response object.
 */
package app.net.http;

import android.content.Context;
import android.net.Uri;
import android.util.LruCache;
import android.util.Pair;

import com.brisatix.service.http.exception.ReturnCode;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import okio.Source;

import javax.annotation.Nullable;

import app.device.ui.AppUtils;
import app.json.GsonHelper;
import app.util.log.AppLog;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

/**
 * @desc DiskLruCache
 */
public class HttpResponseCache {

    /**
     * Passed to DiskLruCache as the app version; a journal written with a different value is
     * discarded when the cache opens.
     */
    public static final int VERSION = 118083110;

    /**
     * Each entry has a single value (valueCount 1), so index 0 is its only file.
     */
    public static final int ENTRY_INDEX = 0;

    public final DiskLruCache diskCache;

    /**
     * Keyed by the unhashed cache URL and holding up to 65536 (1 << 16) keys; set on write and
     * removed on evict and clear.
     */
    public final LruCache<String, Boolean> writtenKeys ;

    /**
     * 需要缓存的请求path
     */
    public static final Set<String> cachePaths = new CopyOnWriteArraySet<>();

    /**
     * 存放响应码
     */
    public final LruCache<Integer, String> responseCodes = new LruCache<>(1024);

    public HttpResponseCache(Context context, long maxSize) {
        this(cacheDir(context), maxSize);
    }

    public HttpResponseCache(File directory, long maxSize) {
        this(directory, maxSize, FileSystem.SYSTEM);
    }

    public HttpResponseCache(File directory, long maxSize, FileSystem fileSystem) {
        diskCache = DiskLruCache.create(fileSystem, directory, VERSION, 1, maxSize);
        writtenKeys = new LruCache<>(1 << 16);
    }

    private void abortQuietly(@Nullable DiskLruCache.Editor editor) {
        if (editor != null) {
            try {
                editor.abort();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns null either when DiskLruCache.edit gives null because the entry is already being
     * edited, or when edit throws; only the first case is logged.
     */
    private DiskLruCache.Editor openEditor(String key){
        try {
            DiskLruCache.Editor editor=diskCache.edit(key);
            if(editor==null){
                AppLog.debug("the entry spcified key:"+key+" is editing by other . ");
            }
            return editor;
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * http缓存目录
     */
    public static File cacheDir(Context context) {
        // Resolves to an http folder inside AppUtils.getCacheDirectory.
        return new File(AppUtils.getCacheDirectory(context) + File.separator + "http");
    }

    /**
     * 类名, 数组类型以[]结尾
     */
    private String typeName(Class<?> type) {
        // Counts array dimensions by walking the component types, then appends one [] per
        // dimension. String[][] gives java.lang.String[][], where Class.getName would give
        // [[Ljava.lang.String;, and non-array types return getName.
        if (type.isArray()) {
            int i = 0;
            int dimensions = 0;
            try {
                for (; type.isArray(); type = type.getComponentType()) {
                    dimensions++;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(type.getName());
                for (; i < dimensions; i++) {
                    builder.append("[]");
                }
                return builder.toString();
            } catch (Throwable ignored) {
            }
        }
        return type.getName();
    }

    /**
     * 清除缓存
     */
    public void clear() {
        try {
            // Failures are ignored, so the in-memory key set is still cleared.
            diskCache.evictAll();
        } catch (Exception ignored) {
        }
        writtenKeys.evictAll();
    }

    /**
     * 获取表示唯一请求URL的缓存key
     */
    private String cacheKey(Request request) {
        String method = request.method();
        String url = request.url().toString();
        // A POST with a body gets its text appended after ?, so two POSTs to one URL with
        // different bodies get different keys while the parsed path stays the same. If writeTo
        // fails, whatever was buffered is still appended.
        if("POST".equals(method)){
           RequestBody body =request.body();
           if(body!=null){
               Buffer buffer=new Buffer();
               try {
                   body.writeTo(buffer);
               } catch (IOException e) {
                   e.printStackTrace();
               }
               url = url + "?" + buffer.readUtf8();
               buffer.close();
           }
        }
        return url;
    }

    /**
     * 返回url的md5值
     */
    public static String md5Hex(String url) {
        ByteString byteString=ByteString.encodeUtf8(url);
        // MD5 over the UTF-8 bytes as 32 lower-case hex characters, a form DiskLruCache accepts as
        // a key.
        return byteString.md5().hex();
    }

    /**
     * 读取缓存 , 缓存文件中的两行(json,类名)
     */
    private Pair<String, String> readEntry(String key) throws IOException {
        DiskLruCache.Snapshot snapshot;
        try {
            // A failing get is treated the same as a miss.
            snapshot = diskCache.get(key);
        }catch (Exception e){
            return null;
        }
        if(snapshot==null){
            return null;
        }
        Source source = snapshot.getSource(ENTRY_INDEX);
        BufferedSource cacheIn = Okio.buffer(source);
        String url=null;
        String clazz=null;
        try {
            // Strict reads need a newline after each line. On failure the pair is returned with
            // null members, which getResponse's Class.forName then rejects and logs as a failed
            // read.
            url = cacheIn.readUtf8LineStrict();
            clazz = cacheIn.readUtf8LineStrict();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            source.close();
        }
        return new Pair(url,clazz);
    }

    /**
     * 写入缓存 , 缓存文件中的两行(json,类名)
     */
    private void writeEntry(String key, Object object) throws IOException {
        DiskLruCache.Editor editor = openEditor(key);
        if(editor==null){
            return;
        }
        BufferedSink outCache = Okio.buffer(editor.newSink(ENTRY_INDEX));
        try {
            // Line one is the Gson JSON and line two the runtime class name, matching what
            // readEntry reads back.
            outCache.writeUtf8(GsonHelper.getInstance().getGson().toJson(object)).writeByte('\n');
            outCache.writeUtf8(object.getClass().getName()).writeByte('\n');
            // The sink is closed before editor.commit() is reached. On IOException the editor is
            // aborted and the error is rethrown to cacheResponse, which discards it.
            outCache.close();
        }catch (IOException e){
            abortQuietly(editor);
            throw e;
        }
        editor.commit();
    }

    /**
     * 获取响应
     */
    public Object getResponse(Request request) {
        String url=cacheKey(request);
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // Only the path of the key URL is checked, so query strings and POST bodies do not affect
        // whether a request is cacheable.
        if(!cachePaths.contains(path)){
            return null;
        }
        String key = md5Hex(url);
        Object result = null;
        if(result==null){
            try {
                Pair<String, String> entry = readEntry(key);
                if (entry !=null) {
                    String temp = entry.first;
                    String clazz=entry.second;
                    // The class named on disk must still exist; otherwise Class.forName throws,
                    // the read is logged as a failure and null is returned.
                    result = GsonHelper.getInstance().getGson().fromJson(temp,Class.forName(clazz));
                    AppLog.debug("read from disk success,url=" + url);
                } else {
                    AppLog.debug("read from disk fail,url=" + url);
                }
            } catch (Exception e) {
                AppLog.debug("read from disk fail,url=" + url);
            }
            return result;
        }
        return null;
    }

    /**
     * 缓存响应
     */
    public void cacheResponse(Request request, Object response) {
        String url = cacheKey(request);
        String key = md5Hex(url);
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if(!cachePaths.contains(path)){
            return;
        }
        // Looks up the code by the response's hashCode, so recordResponseCode must have run for
        // this object or for one with an equal hash. With no match, or with any code other than
        // SUCCESS, nothing is written.
        String code= responseCodes.get(response.hashCode());
        if(!ReturnCode.SUCCESS.getCode().equals(code)){//返回失败
            return;
        }
        // The key is recorded before the write, so it stays in writtenKeys even if writeEntry
        // fails or finds the entry locked.
        writtenKeys.put(url,true);
        try {
            // Write errors, including those rethrown by writeEntry, are discarded here.
            writeEntry(key, response);
            AppLog.debug("write to disk success,url=" + url);
        } catch (Exception e) {

        }
    }

    /**
     * 添加需要缓存的url path
     */
    public void addCachePath(String path){
        cachePaths.add(path);
    }

    /**
     * 移除指定缓存
     */
    public void evict(Request request) throws IOException {
        String url = cacheKey(request);
        String key = md5Hex(url);
        // An IOException from remove reaches the caller, and writtenKeys is then left unchanged.
        diskCache.remove(key);
        writtenKeys.remove(url);
    }

    /**
     * 记录响应码
     */
    public void recordResponseCode(Object response,String code){
        // Keyed by hashCode only. The LRU keeps the latest 1024 codes, so an old entry can be
        // evicted before cacheResponse asks for it.
        responseCodes.put(response.hashCode(),code);
    }

}
