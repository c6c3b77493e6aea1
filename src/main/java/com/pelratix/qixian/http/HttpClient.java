/*
 * Builds Volley requests to the app's backend (a JSON GET, a form POST and a single-image
 * multipart upload) and queues them with ApplicationData.addRequest. Every request takes its
 * headers from getHttpHeaders, which gathers device and app fields and adds a sign. _MakeSign
 * computes that sign over the sorted parameter and header values plus the app key. GET responses
 * are parsed into Result<T> and passed through tokenFail before the listener sees them, and every
 * GET URL is also appended to a local file. GET and POST share a 30-second, no-retry policy.
 */
package com.pelratix.qixian.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.http.form.FormImage;
import com.pelratix.qixian.http.network.PostUploadRequest;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.qixian.ui.activity.TokenFaildActivity;
import com.pelratix.utils.JsonUtil;
import com.pelratix.utils.StringUtils;
import com.pelratix.utils.Tools;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * http请求类
 */
public class HttpClient {

    private final static String TAG = "HttpClient";
    public static final String APP_KEY = "YOUR_APP_KEY";

    public static HttpClient newHttp() {

        return new HttpClient();
    }

    /**
     * 图片上传
     *
     * @param host
     * @param interfaceName
     * @param image
     * @param responseListener
     * @param <T>
     */
    public static <T> void uploadImage(String host, String interfaceName, FormImage image,
                                       final ResponseListener<String, T> responseListener) {
        String url = _MakePostUrl(host, interfaceName);
        List<FormImage> formImages = new ArrayList<>();
        formImages.add(image);

        // The params passed for signing are empty, so an upload's sign covers only the header
        // values.
        final HttpParams paramsNext = new HttpParams();
        PostUploadRequest<T> multipartRequest = new PostUploadRequest<T>(url, formImages, responseListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getHttpHeaders(paramsNext);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded with the platform default charset and handed to the listener
                // as a raw string.
                String data = new String(response.data);
                return Response.success(
                        data, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        ApplicationData.addRequest(multipartRequest);
    }

    /**
     * Get请求
     *
     * @param host              host
     * @param interfaceName     接口名
     * @param params            请求参数
     * @param listener          成功回调
     * @param errorListener     异常回调
     * @param <T>
     */
    public final static <T> void get(final String host, final String interfaceName, final HttpParams params,
                                     final Response.Listener<Result<T>> listener, final Response.ErrorListener errorListener) {
        // The params go into the query string here and into the sign through getHeaders, so both
        // come from the same object.
        final String url = _MakeUrl(ApplicationData.m_GlobalContext, host, interfaceName, params);
        //写入本地的文件
        writeUrl(url);
        // _MakeSign calls getParams() on what it is given, so a null params is replaced with an
        // empty HttpParams to keep header building from throwing.
        final HttpParams paramsNext = params != null ? params : new HttpParams();
        JsonRequest<Result<T>> jsonRequest = new JsonRequest<Result<T>>(Request.Method.GET,
                url,
                null,
                listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getHttpHeaders(paramsNext);
            }

            @Override
            protected Response<Result<T>> parseNetworkResponse(NetworkResponse response) {
                String data = new String(response.data);
                // Runs before delivery to the listener. tokenFail may rewrite the result, so the
                // listener can see ret 0 and an empty message.
                Result<T> result = JsonUtil.fromJson(data, new TypeToken<Result<T>>() {
                });
                tokenFail(result);
                return Response.<Result<T>>success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        //请求超时时间
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
                30000,
                0,
                1.0f
        );
        jsonRequest.setRetryPolicy(defaultRetryPolicy);

        ApplicationData.addRequest(jsonRequest);
    }

    public static void writeUrl(String url){
        FileOutputStream fos = null;
        try {
            // MODE_APPEND keeps the earlier contents, so the file grows by one URL line per GET.
            // Write errors are only printed.
            fos = ApplicationData.m_GlobalContext.openFileOutput("file_out.txt", Context.MODE_APPEND);
            fos.write((url + "\n").getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //校验TOKEN
    public static  void tokenFail(Result result){
        // Only ret 2006 triggers this, and the stored token is cleared first. With a current
        // activity, TokenFaildActivity is opened and the result is changed to ret 0 with an empty
        // message. With no current activity, the token is still cleared but the result is left
        // unchanged.
        if(result.getRet() == 2006){
            ApplicationData.m_GlobalContext.clearToken();

            if(ApplicationData.m_GlobalContext.getCurrentActivity() != null){
                Tools.intentClass(ApplicationData.m_GlobalContext.getCurrentActivity(), TokenFaildActivity.class,null);
                result.setRet(0);
                result.setMsg("");
            }
        }
    }

    /**
     * Json post请求
     *
     * @param host      host
     * @param interfaceName    接口名
     * @param params    请求体
     * @param responseListener 响应回调
     * @param <T>
     */
    public final static <T> void post(String host, String interfaceName, HttpParams params,
                                      final ResponseListener<JSONObject, T> responseListener) {
        String url = _MakePostUrl(host, interfaceName);
        if(params == null) params = new HttpParams();

        // params is reassigned above, so the anonymous class needs this final copy to reach it in
        // getHeaders.
        final HttpParams paramsNext = params;

        // The same params map forms the request body and is signed in getHeaders.
        PostRequest<T> jsonRequest = new PostRequest<T>(url, params.getParams(),
                responseListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getHttpHeaders(paramsNext);
            }

        };
        //请求超时时间
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
                30000,
                0,
                1.0f
        );
        jsonRequest.setRetryPolicy(defaultRetryPolicy);
        ApplicationData.addRequest(jsonRequest);

    }

    private static HashMap<String, String> getHttpHeaders(HttpParams params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", HttpMain.getToken());
        map.put("versionCode", ApplicationData.m_GlobalContext.getVersionCode() + "");
        // The current time in milliseconds, so every getHeaders call produces a different sign.
        map.put("randomCode", System.currentTimeMillis() + "");
        // Empty header values are still sent but are skipped by _MakeSign.
        map.put("pixel", "");
        map.put("imei", ApplicationData.m_GlobalContext.getPhonimei());
        map.put("brand", android.os.Build.MODEL);
        map.put("position", "");
        map.put("type", "2");
        map.put("systemversion", "");
        map.put("networkmode", "");
        map.put("isp", "");

        // The sign is computed before sign and appkey are added, so neither key is in the sorted
        // set. appkey is instead appended once at the end of the signed string.
        String sign = _MakeSign(params, map);
        map.put("sign", sign);
        map.put("appkey", APP_KEY);

        return map;
    }

    private static String _MakeUrl(ApplicationData applicationData, String host, String uri,
                                   HttpParams params) {
        String url;
        if (host.startsWith("http://")) {
            url = host + uri;
        } else {
            url = "http://" + host + uri;
        }

        if (params != null) {
            url += "?" + params.toString();
        }

        return url;
    }

    private static String _MakePostUrl(String host, String uri) {
        return "http://" + host + uri;
    }

    /**
     * 根据参数，生成签名
     *
     * @param httpParams
     */
    private static String _MakeSign(HttpParams httpParams, HashMap<String, String> headerMap) {
        // The TreeSet merges the keys of both maps in sorted order, so a key present in both
        // appears once and takes its value from the params.
        TreeSet<String> treeSet = new TreeSet<>(new SignCompare());

        treeSet.addAll(httpParams.getParams().keySet());
        treeSet.addAll(headerMap.keySet());

        StringBuffer sb = new StringBuffer();
        //按键名排序拼接，过长的值截断到1024字节
        Iterator<String> iterator = treeSet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = httpParams.getParams().containsKey(key) ? httpParams.getParams().get(key) : headerMap.get(key);
            if (!TextUtils.isEmpty(value)) {
                // Longer values are cut to their first 1024 bytes and decoded again with the
                // default charset.
                if (value.getBytes().length > 1024) {
                    value = new String(value.getBytes(), 0, 1024);
                }
            }

            if (!TextUtils.isEmpty(value)) {
                // Example: params {page=1} with headers {token=t, pixel=""} give "page=1&token=t&"
                // and then the appkey pair. pixel is dropped because its value is empty.
                sb.append(key + "=" + value + "&");
            }
        }

        //appkey
        sb.append("appkey=" + APP_KEY);

        // The joined string goes through StringUtils.toMd5 and the result is upper-cased.
        return StringUtils.toMd5(sb.toString()).toUpperCase();
    }

    /**
     * String.compareTo orders by UTF-16 code units, so uppercase sorts before lowercase: "Z" comes
     * before "a", and "imei" before "isp".
     */
    static class SignCompare implements Comparator {
        public int compare(Object o1, Object o2) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            return s1.compareTo(s2);
        }

    }

}
