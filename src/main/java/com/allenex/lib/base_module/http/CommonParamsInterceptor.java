package com.allenex.lib.base_module.http;

import android.text.TextUtils;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.fragment.navigator.CommonUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts the common parameters on each request and signs it:
 * {@code token}, {@code userId}, {@code deviceId} (the stored unique id) and {@code timestamp}
 * ({@link CommonUtils#getCurrentTime()}), empty ones left out, then {@code sign} =
 * {@link #GetMd5}(all parameters, {@link #APP_SECRET}).
 * <ul>
 * <li>GET (and any request whose body is neither a form nor empty): into the query;</li>
 * <li>a form POST, or a POST with an empty body: into the form;</li>
 * <li>multipart: left as the caller built it (the caller adds and signs, see
 * {@link #addCommonParams}).</li>
 * </ul>
 */
public class CommonParamsInterceptor implements Interceptor {

    /** The secret that the sign is keyed with (the server knows the same). */
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Used both for the form encoding and for the bytes that are hashed, so both sides hash the
     * same text.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final BaseSp sp;

    public CommonParamsInterceptor(BaseSp sp) {
        this.sp = sp;
    }

    /**
     * Adds the common parameters (non-empty ones only) to the map, keeping any the caller put
     * there already.
     */
    public void addCommonParams(Map<String, String> params) {
        // A value the caller already put in wins, so a caller can set its own timestamp.
        putIfAbsent(params, "token", sp.getToken());
        putIfAbsent(params, "userId", sp.getUserId());
        putIfAbsent(params, "deviceId", sp.getUniqureId());
        putIfAbsent(params, "timestamp", CommonUtils.getCurrentTime());
    }

    private static void putIfAbsent(Map<String, String> params, String key, String value) {
        // Empty values are left out, so a request made without a session carries no token or
        // userId.
        if (!TextUtils.isEmpty(value) && !params.containsKey(key)) {
            params.put(key, value);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();

        // Passed on untouched; a multipart caller must call addCommonParams and GetMd5 itself.
        if (body instanceof MultipartBody) {
            return chain.proceed(request);
        }

        boolean isPost = "POST".equals(request.method());
        // A POST with a body of unknown length (-1) or another non-empty type, such as JSON, keeps
        // its body and takes the query path.
        if (isPost && (body == null || body instanceof FormBody || body.contentLength() == 0)) {
            // form: the fields the caller gave, the common ones, then the sign
            Map<String, String> params = new TreeMap<>();
            if (body instanceof FormBody) {
                FormBody form = (FormBody) body;
                for (int i = 0; i < form.size(); i++) {
                    params.put(form.name(i), form.value(i));
                }
            }
            addCommonParams(params);
            // A "sign" already among the params is hashed with the rest, then replaced by the new
            // one.
            params.put("sign", GetMd5(params, APP_SECRET));
            FormBody.Builder builder = new FormBody.Builder(UTF_8);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            // Replaces the body with the rebuilt form and keeps the method and headers.
            return chain.proceed(request.newBuilder().post(builder.build()).build());
        }

        // query: the parameters of the url, the common ones, then the sign
        HttpUrl url = request.url();
        Map<String, String> params = new TreeMap<>();
        // queryParameter returns the first value of a repeated name, and setQueryParameter below
        // replaces all of them with that one.
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        addCommonParams(params);
        params.put("sign", GetMd5(params, APP_SECRET));
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(request.newBuilder().url(urlBuilder.build()).build());
    }

    /**
     * The sign: lower-case hex MD5 of the parameters with a non-empty value, sorted by key and
     * joined as {@code k1=v1&k2=v2&...&key=secret}. E.g. {b=2, a=1, c=""} with secret S signs
     * {@code a=1&b=2&key=S}.
     */
    // Plain Java (no android.*), so the backend stand-in can check a sign with the same code.
    public static String GetMd5(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // Copied into a TreeMap, so the order never depends on the caller's map type.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue();
            // Null or empty values are left out of the signed text but are still sent.
            if (value != null && !value.isEmpty()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // The secret always comes last; with no params at all the signed text is just key=S.
        sb.append("key=").append(secret);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(sb.toString().getBytes(UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lower-case hex digits per byte: 16 bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
