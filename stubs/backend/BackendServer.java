/*
 * Stand-in for the app's backend: the server behind the app's Retrofit services
 * (com.allenex.app.dongaoet.http.*ApiService), which does not exist here. A small working
 * replacement on the JDK's HTTP server, listening on 127.0.0.1 (port 8787 by default). Its
 * content comes from data.json beside it (loaded from the classpath as /backend/data.json, else
 * from stubs/backend/data.json); accounts, passwords, tokens, SMS codes, bound WeChat openids,
 * saved info fields and uploaded avatars are kept in memory and reloaded from the data file on
 * every start. SMS codes are printed to stdout, since no SMS gateway exists here.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.allenex.lib.base_module.http.BaseBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    /** The password every account starts with; a login with it leads the app to its reset screen. */
    private static final String INITIAL_PASSWORD = "123456";

    private final HttpServer server;
    private final ExecutorService executor;
    /** http://127.0.0.1:port/ ; "{base}" in the data becomes this. */
    private final String base;
    private final JSONObject data;
    private final Map<String, String> tokenOwner = new HashMap<>();   // every token issued -> userId
    private final Map<String, String> currentToken = new HashMap<>(); // userId -> its latest token
    private final Map<String, String> smsPending = new HashMap<>();   // telephone -> unused code
    private final Map<String, String> smsLast = new HashMap<>();      // telephone -> last code sent
    private final Map<String, byte[]> avatars = new HashMap<>();      // file name -> bytes
    private final Map<String, String> avatarTypes = new HashMap<>();  // file name -> content type
    private final Map<String, String> specialNames = new HashMap<>(); // specialId -> specialName
    private final SecureRandom random = new SecureRandom();
    private int avatarCount;

    /** Port from the first argument, else the system property backend.port, else 8787. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8787);
        BackendServer backend = start(port);
        System.out.println("[backend] stand-in backend listening on " + backend.base);
    }

    /** Starts a fresh stand-in on 127.0.0.1:port with the seed state of the data file. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code "sent" to this number (also printed to stdout), or null. */
    public synchronized String lastSmsCode(String telephone) {
        return smsLast.get(telephone);
    }

    /** Changes the version that base/version offers (the data file's "version" is the default). */
    public synchronized void setOfferedVersion(String versionCode, String isForce, String appUrl, String changeLog) {
        JSONObject version = data.getJSONObject("version");
        version.put("versionCode", versionCode);
        version.put("isForce", isForce);
        version.put("appUrl", appUrl);
        version.put("changeLog", changeLog);
    }

    private BackendServer(int port) throws IOException {
        data = JSON.parseObject(readData(), Feature.OrderedField);
        indexSpecialNames(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    private static String readData() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
        if (in == null) {
            in = new FileInputStream("stubs/backend/data.json");
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Every object with a specialId and a specialName, for the course pages' titles. */
    private void indexSpecialNames(Object node) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            if (o.getString("specialId") != null && o.getString("specialName") != null) {
                specialNames.put(o.getString("specialId"), o.getString("specialName"));
            }
            for (Object v : o.values()) {
                indexSpecialNames(v);
            }
        } else if (node instanceof JSONArray) {
            for (Object v : (JSONArray) node) {
                indexSpecialNames(v);
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    /** A refused request: its code (a BaseBean code) and message. */
    private static class Answer extends Exception {
        final int code;

        Answer(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class NotFound extends Exception {
    }

    /** Query, form fields and multipart text parts in one map; the multipart file part aside. */
    private static class Request {
        final Map<String, String> params = new HashMap<>();
        byte[] file;
        String fileName;
        String fileType;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Request req = parse(ex);
            if (path.startsWith("/webapp/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring("/webapp/".length()), req).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/avatar/")) {
                String name = path.substring("/avatar/".length());
                byte[] bytes;
                String type;
                synchronized (this) {
                    bytes = avatars.get(name);
                    type = avatarTypes.get(name);
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no such avatar".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type, bytes);
                }
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/files/") && path.endsWith(".pdf")) {
                send(ex, 200, "application/pdf", pdf(path.substring("/files/".length())));
            } else {
                int code = BaseBean.SUCCESS;
                String msg = "成功";
                Object answer;
                int status = 200;
                try {
                    answer = api(path.substring(1), req);
                } catch (Answer a) {
                    code = a.code;
                    msg = a.getMessage();
                    answer = null;
                } catch (NotFound n) {
                    status = 404;
                    code = BaseBean.DATA_ERROR;
                    msg = "没有这个接口: " + path;
                    answer = null;
                }
                JSONObject body = new JSONObject(true);
                body.put("code", code);
                body.put("msg", msg);
                body.put("data", answer);
                String json;
                synchronized (this) {
                    json = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue).replace("{base}", base);
                }
                System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + code + " " + msg);
                send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // the client went away, or the stand-in was stopped while answering
        } catch (Exception e) {
            e.printStackTrace();
            String json = "{\"code\":" + BaseBean.DATA_ERROR + ",\"msg\":\"服务器内部错误\",\"data\":null}";
            send(ex, 500, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // the bundled PDF viewer (a file:// page) fetches the handbook from here
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request req = new Request();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return req;
        }
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n]+)");

    private static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + headerEnd.length;
            int next = indexOf(body, delimiter, contentStart);
            if (next < 0) {
                break;
            }
            byte[] content = Arrays.copyOfRange(body, contentStart, Math.max(contentStart, next - 2));
            String disposition = headers.replaceAll("(?is).*content-disposition:([^\\r\\n]*).*", "$1");
            Matcher name = PART_NAME.matcher(disposition);
            Matcher file = PART_FILE.matcher(disposition);
            if (file.find()) {
                Matcher type = PART_TYPE.matcher(headers);
                req.file = content;
                req.fileName = file.group(1);
                req.fileType = type.find() ? type.group(1).trim() : "image/jpeg";
            } else if (name.find()) {
                req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ the app's API

    private synchronized Object api(String path, Request req) throws Answer, NotFound {
        switch (path) {
            case "base/version":
                return data.getJSONObject("version");
            case "login":
                return login(req);
            case "getVerifyCode":
                return verifyCode(req);
            case "resetPassword":
                return resetPassword(req);
            case "toWXLogin":
                return wxLogin(req);
            case "toWXBind":
                return wxBind(req);
            case "baseToolList":
                return data.getJSONObject("tools");
            case "index":
                session(req);
                return data.getJSONObject("home");
            case "getAllSpecialCourse":
                session(req);
                return data.getJSONObject("allSpecial");
            case "getAllSpecialCourseDetailAjax":
                session(req);
                JSONObject detail = data.getJSONObject("specialDetails").getJSONObject(req.get("specialPartnerInfoId"));
                if (detail == null) {
                    throw fail("没有这个专题");
                }
                return detail;
            case "studyCenter":
                session(req);
                return data.getJSONObject("studyCenter");
            case "getSpecialListByType":
                session(req);
                return specialList(req);
            case "getInfo":
                return info(session(req));
            case "saveInfo":
                return saveInfo(session(req), req);
            case "headUpload":
                return headUpload(session(req), req);
            case "sendSms":
                return sendSms(session(req), req);
            case "updateMobile":
                return updateMobile(session(req), req);
            case "updatePwd":
                return updatePwd(session(req), req);
            case "bindAndUnBindWX":
                return bindWX(session(req), req);
            default:
                throw new NotFound();
        }
    }

    private static Answer fail(String msg) {
        return new Answer(BaseBean.DATA_ERROR, msg);
    }

    /**
     * The account of the request's token: an unknown or missing token answers TOKEN_FAILURE, a
     * token replaced by a newer login of its account answers OTHER_PLACE_LOGIN.
     */
    private JSONObject session(Request req) throws Answer {
        String token = req.get("token");
        String userId = tokenOwner.get(token);
        if (token.isEmpty() || userId == null) {
            throw new Answer(BaseBean.TOKEN_FAILURE, "登录已失效，请重新登录");
        }
        if (!token.equals(currentToken.get(userId))) {
            throw new Answer(BaseBean.OTHER_PLACE_LOGIN, "您的账号已在其他设备登录");
        }
        return account("userId", userId);
    }

    private JSONObject account(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject account = (JSONObject) o;
            if (value.equals(account.getString(key))) {
                return account;
            }
        }
        return null;
    }

    /** A new token for the account; its previous token now answers OTHER_PLACE_LOGIN. */
    private JSONObject signIn(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenOwner.put(token, account.getString("userId"));
        currentToken.put(account.getString("userId"), token);
        return loginBean(account, token);
    }

    private static JSONObject loginBean(JSONObject account, String token) {
        JSONObject bean = new JSONObject(true);
        bean.put("mobileAccessToken", token == null ? "" : token);
        bean.put("userId", account.getString("userId"));
        bean.put("userCode", account.getString("userCode"));
        return bean;
    }

    /** The account for a login name (its telephone or user code) and password. */
    private JSONObject checkPassword(Request req) throws Answer {
        String name = req.get("telephone");
        String password = req.get("password");
        if (name.isEmpty()) {
            throw fail("请输入账号");
        }
        if (password.isEmpty()) {
            throw fail("请输入密码");
        }
        JSONObject account = account("telephone", name);
        if (account == null) {
            account = account("userCode", name);
        }
        if (account == null || !password.equals(account.getString("password"))) {
            throw fail("账号或密码错误");
        }
        return account;
    }

    private Object login(Request req) throws Answer {
        return signIn(checkPassword(req));
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    private void sendCode(String telephone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsPending.put(telephone, code);
        smsLast.put(telephone, code);
        System.out.println("[backend] SMS code for " + telephone + ": " + code);
    }

    private void useCode(String telephone, String sms) throws Answer {
        if (sms.isEmpty()) {
            throw fail("请输入验证码");
        }
        if (!sms.equals(smsPending.get(telephone))) {
            throw fail("验证码错误或已失效");
        }
        smsPending.remove(telephone);
    }

    /** getVerifyCode: forgotten password (telephone) or initial password reset (userCode too). */
    private Object verifyCode(Request req) throws Answer {
        String telephone = req.get("telephone");
        if (!isPhone(telephone)) {
            throw fail("请输入正确的手机号");
        }
        JSONObject account = account("telephone", telephone);
        if (account == null) {
            throw fail("该手机号未注册");
        }
        if (!sameUserCode(req, account)) {
            throw fail("手机号与当前账号不符");
        }
        sendCode(telephone);
        return "验证码已发送";
    }

    /** A user code that the request sends must be the account's; the forgotten-password forms send none. */
    private static boolean sameUserCode(Request req, JSONObject account) {
        return !req.params.containsKey("userCode") || req.get("userCode").equals(account.getString("userCode"));
    }

    private static void checkNewPassword(String password) throws Answer {
        if (password.length() < 6 || password.length() > 12) {
            throw fail("密码为6-12位，请重新输入");
        }
        if (INITIAL_PASSWORD.equals(password)) {
            throw fail("密码不能为123456初始密码，请重新输入");
        }
    }

    /** resetPassword: a new password by an SMS code; the session (if any) stays as it is. */
    private Object resetPassword(Request req) throws Answer {
        String telephone = req.get("telephone");
        JSONObject account = account("telephone", telephone);
        if (account == null) {
            throw fail("该手机号未注册");
        }
        if (!sameUserCode(req, account)) {
            throw fail("手机号与当前账号不符");
        }
        String password = req.get("password");
        checkNewPassword(password);
        useCode(telephone, req.get("sms"));
        account.put("password", password);
        return loginBean(account, currentToken.get(account.getString("userId")));
    }

    private Object wxLogin(Request req) throws Answer {
        String openid = req.get("openid");
        if (openid.isEmpty()) {
            throw fail("微信授权失败，请重试");
        }
        JSONObject account = account("openid", openid);
        if (account == null) {
            JSONObject unbound = new JSONObject(true);
            unbound.put("isBind", "0");
            unbound.put("mobileAccessToken", "");
            unbound.put("userId", "");
            return unbound;
        }
        JSONObject bean = signIn(account);
        bean.put("isBind", "1");
        return bean;
    }

    /** toWXBind: binds the openid to the account of the login name and password, and signs in. */
    private Object wxBind(Request req) throws Answer {
        String openid = req.get("openid");
        if (openid.isEmpty()) {
            throw fail("微信授权信息缺失，请重新授权");
        }
        JSONObject account = checkPassword(req);
        JSONObject owner = account("openid", openid);
        if (owner != null && owner != account) {
            throw fail("该微信已绑定其他账号");
        }
        if (owner == null && !account.getString("openid").isEmpty()) {
            throw fail("该账号已绑定其他微信");
        }
        account.put("openid", openid);
        account.put("wxNickname", req.get("nickname"));
        account.put("wxHeadImg", req.get("headImg"));
        return signIn(account);
    }

    private Object specialList(Request req) throws Answer {
        String type = req.get("specialType");
        if ("1".equals(type)) {
            JSONObject task = data.getJSONObject("tasks").getJSONObject(req.get("taskId"));
            if (task == null) {
                throw fail("没有这个学习任务");
            }
            return task;
        } else if ("2".equals(type)) {
            return data.getJSONObject("selected");
        }
        throw fail("未知的课程类型");
    }

    // ------------------------------------------------------------------ profile

    /** The field's stored value and id ({"", ""} when unset). */
    private static String[] value(JSONObject account, String field) {
        if ("telephone".equals(field)) {
            return new String[]{account.getString("telephone"), account.getString("telephone")};
        }
        JSONObject v = account.getJSONObject("info").getJSONObject(field);
        if (v == null) {
            return new String[]{"", ""};
        }
        return new String[]{v.getString("value"), v.getString("id")};
    }

    /** The picker's choices of a field: departments, posts or a dictionary; null for text fields. */
    private JSONObject spareValues(String field) {
        JSONObject spare = new JSONObject(true);
        if ("department".equals(field)) {
            spare.put("depts", data.getJSONArray("depts"));
        } else if ("post".equals(field)) {
            spare.put("positions", data.getJSONArray("positions"));
        } else if (data.getJSONObject("dicts").containsKey(field)) {
            spare.put("baseDicts", data.getJSONObject("dicts").getJSONArray(field));
        } else {
            return null;
        }
        return spare;
    }

    private Object info(JSONObject account) {
        JSONObject bean = new JSONObject(true);
        bean.put("realName", account.getString("realName"));
        bean.put("telephone", account.getString("telephone"));
        bean.put("imgStr", account.getString("imgStr"));
        bean.put("isMovePersonInfo", "1");
        JSONArray fields = new JSONArray();
        for (Object o : data.getJSONArray("infoFields")) {
            JSONObject def = (JSONObject) o;
            String name = def.getString("fieldName");
            String[] value = value(account, name);
            JSONObject field = new JSONObject(true);
            field.put("fieldName", name);
            field.put("aliasName", def.getString("aliasName"));
            field.put("currentValue", value[0]);
            field.put("currentValueId", value[1]);
            field.put("rules", def.getJSONObject("rules"));
            JSONObject spare = spareValues(name);
            field.put("spareValues", spare == null ? new JSONObject() : spare);
            fields.add(field);
        }
        bean.put("fieldInfo", fields);
        return bean;
    }

    private static JSONObject findDept(JSONArray depts, String id) {
        for (Object o : depts) {
            JSONObject dept = (JSONObject) o;
            if (id.equals(dept.getString("id"))) {
                return dept;
            }
            JSONArray childs = dept.getJSONArray("childs");
            JSONObject found = childs == null ? null : findDept(childs, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject findById(JSONArray list, String id) {
        for (Object o : list) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The display name of a picker's code, or null when the code is not one of its choices. */
    private String pickerName(String field, String code) {
        JSONObject found;
        if ("department".equals(field)) {
            found = findDept(data.getJSONArray("depts"), code);
            return found == null ? null : found.getString("departmentName");
        } else if ("post".equals(field)) {
            found = findById(data.getJSONArray("positions"), code);
            return found == null ? null : found.getString("positionName");
        }
        found = findById(data.getJSONObject("dicts").getJSONArray(field), code);
        return found == null ? null : found.getString("dictName");
    }

    private static JSONObject saveAnswer(int code, String msg) {
        JSONObject bean = new JSONObject(true);
        bean.put("code", code);
        bean.put("msg", msg);
        return bean;
    }

    /**
     * saveInfo: text fields carry their text, pickers their code (dept id, post id, dict id), an
     * empty optional one "null". Fields not sent keep their value; the telephone changes only by
     * updateMobile, and fields that are not editable (disabled 0) or not shown are not changed.
     */
    private Object saveInfo(JSONObject account, Request req) {
        JSONObject info = account.getJSONObject("info").clone();
        for (Object o : data.getJSONArray("infoFields")) {
            JSONObject def = (JSONObject) o;
            JSONObject rules = def.getJSONObject("rules");
            String name = def.getString("fieldName");
            String alias = def.getString("aliasName");
            if ("telephone".equals(name) || !req.params.containsKey(name)
                    || rules.getIntValue("show") != 1 || rules.getIntValue("disabled") != 1) {
                continue;
            }
            String sent = req.get(name);
            boolean empty = sent.isEmpty() || "null".equals(sent);
            JSONObject value = new JSONObject(true);
            if (spareValues(name) == null) {
                int max = rules.getIntValue("maxLength");
                if (!empty && max > 0 && sent.length() > max) {
                    return saveAnswer(BaseBean.DATA_ERROR, alias + "不能超过" + max + "个字");
                }
                if (!empty && "idCard".equals(name) && !sent.matches("\\d{15}|\\d{17}[\\dXx]")) {
                    return saveAnswer(BaseBean.DATA_ERROR, "请输入正确的身份证号码");
                }
                value.put("value", empty ? "" : sent);
                value.put("id", "");
            } else {
                String shown = empty ? "" : pickerName(name, sent);
                if (shown == null) {
                    return saveAnswer(BaseBean.DATA_ERROR, "请选择有效的" + alias);
                }
                value.put("value", shown);
                value.put("id", empty ? "" : sent);
            }
            info.put(name, value);
        }
        for (Object o : data.getJSONArray("infoFields")) {
            JSONObject def = (JSONObject) o;
            JSONObject rules = def.getJSONObject("rules");
            String name = def.getString("fieldName");
            JSONObject value = info.getJSONObject(name);
            if (!"telephone".equals(name) && rules.getIntValue("show") == 1 && rules.getIntValue("isrequired") == 1
                    && (value == null || value.getString("value").isEmpty())) {
                return saveAnswer(BaseBean.DATA_ERROR, (spareValues(name) == null ? "请输入" : "请选择") + def.getString("aliasName"));
            }
        }
        JSONObject post = info.getJSONObject("post");
        JSONObject department = info.getJSONObject("department");
        if (post != null && !post.getString("id").isEmpty()) {
            JSONObject position = findById(data.getJSONArray("positions"), post.getString("id"));
            if (position == null || department == null
                    || !department.getString("id").equals(position.getString("departmentId"))) {
                return saveAnswer(BaseBean.DATA_ERROR, "所选岗位不属于所在部门，请重新选择岗位");
            }
        }
        account.put("info", info);
        JSONObject realName = info.getJSONObject("name");
        if (realName != null) {
            account.put("realName", realName.getString("value"));
        }
        return saveAnswer(BaseBean.SUCCESS, "保存成功");
    }

    /** headUpload: keeps the photo and serves it back at {base}avatar/<name>. */
    private Object headUpload(JSONObject account, Request req) throws Answer {
        if (req.file == null || req.file.length == 0) {
            throw fail("请选择要上传的图片");
        }
        String ext = req.fileName != null && req.fileName.matches(".*\\.[A-Za-z0-9]{1,5}")
                ? req.fileName.substring(req.fileName.lastIndexOf('.')) : ".jpg";
        String name = account.getString("userId") + "-" + (++avatarCount) + ext;
        avatars.put(name, req.file);
        avatarTypes.put(name, req.fileType);
        String url = base + "avatar/" + name;
        account.put("imgStr", url);
        JSONObject bean = new JSONObject(true);
        bean.put("url", url);
        return bean;
    }

    /** A Map answer of the security screens: code "1" done, "0" refused, with msg. */
    private static JSONObject result(boolean done, String msg) {
        JSONObject map = new JSONObject(true);
        map.put("code", done ? "1" : "0");
        map.put("msg", msg);
        return map;
    }

    /** sendSms: the code for a phone change goes to the new number. */
    private Object sendSms(JSONObject account, Request req) throws Answer {
        String telephone = req.get("newTelephone");
        if (!isPhone(telephone)) {
            throw fail("此手机号不合规，请重新输入");
        }
        if (telephone.equals(account.getString("telephone"))) {
            throw fail("新手机号不能与原手机号相同");
        }
        if (account("telephone", telephone) != null) {
            throw fail("该手机号已被其他账号使用");
        }
        sendCode(telephone);
        return "验证码已发送";
    }

    /** updateMobile: the old number must be the account's own. */
    private Object updateMobile(JSONObject account, Request req) {
        String old = req.get("oldTelephone");
        String telephone = req.get("newTelephone");
        if (!old.equals(account.getString("telephone"))) {
            return result(false, "原手机号不正确");
        }
        if (!isPhone(telephone)) {
            return result(false, "此手机号不合规，请重新输入");
        }
        if (account("telephone", telephone) != null) {
            return result(false, "该手机号已被其他账号使用");
        }
        try {
            useCode(telephone, req.get("sms"));
        } catch (Answer a) {
            return result(false, a.getMessage());
        }
        account.put("telephone", telephone);
        return result(true, "修改手机号成功");
    }

    /** updatePwd: the old password must match. */
    private Object updatePwd(JSONObject account, Request req) {
        String old = req.get("oldPassword");
        String password = req.get("newPassword");
        if (old.isEmpty() || password.isEmpty()) {
            return result(false, "密码不能为空，请输入");
        }
        if (!old.equals(account.getString("password"))) {
            return result(false, "原密码错误");
        }
        try {
            checkNewPassword(password);
        } catch (Answer a) {
            return result(false, a.getMessage());
        }
        account.put("password", password);
        return result(true, "修改密码成功");
    }

    /** bindAndUnBindWX: wxLoginType "1" binds the openid to the signed-in account, any other unbinds. */
    private Object bindWX(JSONObject account, Request req) {
        if ("1".equals(req.get("wxLoginType"))) {
            String openid = req.get("openid");
            if (openid.isEmpty()) {
                return result(false, "微信授权信息缺失，请重新授权");
            }
            JSONObject owner = account("openid", openid);
            if (owner != null && owner != account) {
                return result(false, "该微信已绑定其他账号");
            }
            account.put("openid", openid);
            account.put("wxNickname", req.get("nickname"));
            account.put("wxHeadImg", req.get("headImg"));
            return result(true, "绑定微信成功");
        }
        if (account.getString("openid").isEmpty()) {
            return result(false, "当前账号未绑定微信");
        }
        account.put("openid", "");
        return result(true, "解除绑定成功");
    }

    // ------------------------------------------------------------------ pages and files

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The web-app pages (course pages, banner links, tools): a plain page naming what was asked. */
    private synchronized String page(String path, Request req) {
        String specialId = req.get("specialId");
        String taskId = req.get("taskId");
        String title = specialId.isEmpty() ? path
                : specialNames.containsKey(specialId) ? specialNames.get(specialId) : "专题 " + specialId;
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>").append(html(title))
                .append("</title></head><body><h1>").append(html(title)).append("</h1>")
                .append("<p>页面：").append(html(path)).append("</p>");
        if (!specialId.isEmpty()) {
            page.append("<p>专题编号：").append(html(specialId)).append("</p>");
        }
        if (!taskId.isEmpty()) {
            JSONObject task = data.getJSONObject("tasks").getJSONObject(taskId);
            page.append("<p>学习任务：").append(html(task == null ? taskId : task.getString("taskName"))).append("</p>");
        }
        return page.append("</body></html>").toString();
    }

    /** A 64x64 PNG of one colour (picked by the path), for the data's pictures. */
    private static byte[] png(int seed) throws IOException {
        int size = 64;
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
        deflater.write(raw.toByteArray());
        deflater.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        writeInt(out, content.length);
        out.write(name);
        out.write(content);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }

    /** A one-page PDF naming the file, for the PDF tool. */
    private static byte[] pdf(String name) {
        String text = name.replaceAll("[^A-Za-z0-9 ._-]", "");
        String stream = "BT /F1 24 Tf 72 760 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
