package com.allenex.app.dongaoet.bean;

/**
 * Answer of saveInfo: its own code (200 = saved) and message.
 */
public class SaveInfoBean {

    /**
     * Saved only when this equals 200; check it, not only the transport status.
     */
    private int code;
    private String msg;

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
}
