/*
 * Returns the current epoch time in milliseconds as a decimal string.
 */
package com.allenex.lib.base_module.utils.fragment.navigator;

public class CommonUtils {
    public static String getCurrentTime(){
        return String.valueOf(System.currentTimeMillis());
    }
}
