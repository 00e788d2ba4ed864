package com.allenex.app.dongaoet.bean;

/**
 * Answer of toWXLogin as WXBindingApiService types it; no file reads a field of it (the login
 * screen reads the same answer as CheckWXLoginBean).
 */
public class WXLoginBean {
}
