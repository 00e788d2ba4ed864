/*
 * Checks, under Robolectric, three pieces the HTTP layer relies on. route feeds one answer through
 * RxUtils.simpleTransformer and SimpleDealThrowable against a proxy view that records each call,
 * so each case compares a list of strings. The BaseSp test writes with one setter and reads with
 * another to show that they share storage. theSign fixes the MD5 sign formula on a small map. It
 * then sends a GET and a form POST through CommonParamsInterceptor in a client whose last
 * interceptor answers locally, and checks the added fields and the sign.
 */
package com.allenex.lib.base_module.http;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.*;

/** The rules the library's jobs rest on: RxUtils' error routing, BaseSp's key space, the sign. */
@RunWith(RobolectricTestRunner.class)
public class LibRulesTest {

    @After
    public void resetRx() {
        // Removes the io scheduler override that rxUtilsRoutesEachAnswer installs, so later tests
        // in the same JVM get the real schedulers again.
        RxJavaPlugins.reset();
    }

    /** What reaches the view and the subscriber for one answer. 401 (the dialog): LibJobsTest.sessionEnd. */
    static List<String> route(Observable<BaseBean<String>> answer) {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy stands in for the view: each call is logged as the method name followed
        // by its argument list, with nothing appended for calls without arguments, and it returns
        // null.
        BaseContract.BaseView view = (BaseContract.BaseView) Proxy.newProxyInstance(LibRulesTest.class.getClassLoader(),
                new Class<?>[]{BaseContract.BaseView.class}, (p, m, a) -> {
                    calls.add(m.getName() + (a == null ? "" : Arrays.asList(a)));
                    return null;
                });
        // Data goes into the list prefixed with "data "; errors go to SimpleDealThrowable, which
        // reports to the proxy view.
        answer.compose(RxUtils.simpleTransformer()).subscribe(d -> calls.add("data " + d), new RxUtils.SimpleDealThrowable(view));
        // Runs whatever was posted to the main looper, so view calls delivered on the main thread
        // are in the list before it is returned.
        ShadowLooper.idleMainLooper();
        return calls;
    }

    static Observable<BaseBean<String>> bean(int code, String msg, String data) {
        BaseBean<String> b = new BaseBean<>();
        b.setCode(code);
        b.setMsg(msg);
        b.setData(data);
        return Observable.just(b);
    }

    @Test
    public void rxUtilsRoutesEachAnswer() {
        // Work scheduled on Schedulers.io() now runs inline on the test thread, so route can read
        // the list right after subscribing.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(Arrays.asList("data d"), route(bean(200, "ok", "d")));
        // Codes other than 200 never reach the subscriber. 500 hides loading and shows its msg,
        // 402 reports a login elsewhere with no argument, and an IOException shows the fixed
        // network text rather than its own message.
        assertEquals(Arrays.asList("hideOtherLoading", "showDataError[bad]"), route(bean(500, "bad", "d")));
        assertEquals(Arrays.asList("hideOtherLoading", "userLoginOtherPlace"), route(bean(402, "elsewhere", null)));
        assertEquals(Arrays.asList("hideOtherLoading", "showNetError[网络异常]"), route(Observable.error(new IOException("down"))));
    }

    @Test
    public void baseSpSharesOneKeySpace() {
        BaseSp sp = BaseSp.getInstance();
        // A value written with setValueForKey is read back with getCodeForKeyCode, and below the
        // reverse; both pairs must address the same keys.
        sp.setValueForKey("departmentCode", "7");
        assertEquals("7", sp.getCodeForKeyCode("departmentCode"));
        sp.setCodeForKeyCode("post", "p1");
        assertEquals("p1", sp.getValueForKey("post"));
        sp.setUserCode("zhang");
        assertEquals("zhang", sp.getLoginName());
    }

    static String md5(String s) throws Exception {
        // BigInteger with signum 1 keeps the digest positive, and %032x pads with leading zeros. A
        // digest starting with byte 0x0f would otherwise print 31 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /** The request as it leaves the interceptor, in a real OkHttpClient that never goes to the network. */
    static Request sent(Request r) throws IOException {
        Request[] seen = new Request[1];
        // The second interceptor sees the request exactly as CommonParamsInterceptor left it.
        new OkHttpClient.Builder().addInterceptor(new CommonParamsInterceptor(BaseSp.getInstance()))
                .addInterceptor(c -> {
                    seen[0] = c.request();
                    return new Response.Builder().request(c.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(null, "")).build();
                }).build().newCall(r).execute().close();
        return seen[0];
    }

    /** Token, user id, device id, timestamp and the caller's field are there, and sign signs the rest. */
    static void assertSigned(Map<String, String> params, String field) {
        assertEquals("tok", params.get("token"));
        assertEquals("u1", params.get("userId"));
        assertEquals("dev", params.get("deviceId"));
        assertTrue(Long.parseLong(params.get("timestamp")) > 0);
        assertEquals("1", params.get(field));
        // The sign is taken out before recomputing, because it was computed over the other fields
        // without itself.
        String sign = params.remove("sign");
        assertEquals(CommonParamsInterceptor.GetMd5(params, "YOUR_APP_SECRET"), sign);
    }

    @Test
    public void theSign() throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("b", "2");
        m.put("a", "1");
        m.put("c", "");
        // Worked example: the keys are sorted to a, b, c; c is dropped because its value is empty;
        // and the secret is appended as key=S, giving "a=1&b=2&key=S".
        assertEquals(md5("a=1&b=2&key=S"), CommonParamsInterceptor.GetMd5(m, "S"));

        BaseSp.getInstance().setToken("tok");
        BaseSp.getInstance().setUserId("u1");
        BaseSp.getInstance().setUniqureId("dev");
        // For a GET the common fields must end up in the query string, next to the caller's x=1.
        HttpUrl url = sent(new Request.Builder().url("http://127.0.0.1:9/getInfo?x=1").build()).url();
        Map<String, String> query = new HashMap<>();
        for (String n : url.queryParameterNames()) query.put(n, url.queryParameter(n));
        assertSigned(query, "x");

        // For a form POST they must be added to the FormBody instead, beside telephone.
        FormBody form = (FormBody) sent(new Request.Builder().url("http://127.0.0.1:9/login")
                .post(new FormBody.Builder().add("telephone", "1").build()).build()).body();
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < form.size(); i++) fields.put(form.name(i), form.value(i));
        assertSigned(fields, "telephone");
    }
}
