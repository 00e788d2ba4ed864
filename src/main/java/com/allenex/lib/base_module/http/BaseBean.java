package com.allenex.lib.base_module.http;

/**
 * The envelope of every answer of the server: {"code": ..., "msg": ..., "data": ...}.
 * The codes are kept here only; the backend stand-in answers with the same constants.
 */
public class BaseBean<T> {

    /** 成功：data 交给调用方 */
    public static final int SUCCESS = 200;
    /** 数据错误：任何非成功码都按数据错误处理，msg 为提示 */
    public static final int DATA_ERROR = 500;
    /** token 未知或被拒绝：弹出登录失效对话框（DialogUtils.showTokenFailureDialog） */
    public static final int TOKEN_FAILURE = 401;
    /** token 被同一账号的新登录顶替：view.userLoginOtherPlace() */
    public static final int OTHER_PLACE_LOGIN = 402;

    /**
     * Left at 0 when an answer carries no code, and 0 is not SUCCESS.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The type of data is fixed by the caller's parser through T.
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
