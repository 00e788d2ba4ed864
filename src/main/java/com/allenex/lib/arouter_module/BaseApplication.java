package com.allenex.lib.arouter_module;

import android.app.Application;
import android.content.Context;

/**
 * The Application: keeps the application context where code without a context of its own
 * (Toasts, BaseSp, OkHttpUtils) can reach it.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // BaseSp and the Toast fallback of BaseFragment read this, so they work only after the
        // Application has been created.
        context = getApplicationContext();
    }

    /**
     * The application context; null until the Application has been created.
     */
    public static Context getContext() {
        return context;
    }
}
