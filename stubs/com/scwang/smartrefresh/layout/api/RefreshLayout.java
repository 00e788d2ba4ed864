/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), written from this app's callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * What a refresh listener is handed: the layout that started the refresh.
 */
public interface RefreshLayout {

    /** Shows the header and starts a refresh as if the user had pulled past the threshold. */
    void autoRefresh();

    /** Ends the running refresh and hides the header. */
    void finishRefresh();
}
