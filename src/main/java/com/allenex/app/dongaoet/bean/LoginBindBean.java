package com.allenex.app.dongaoet.bean;

/**
 * Answer of toWXBind as WXBindingApiService types it; no file reads a field of it (the binding
 * screen reads the same answer as LoginBean).
 */
public class LoginBindBean {
}
