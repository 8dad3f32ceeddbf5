/*
 * Writes debug and error logs under the GREENP_REWARD tag and prefixes text messages with the
 * calling class's simple name and method.
 */
package com.dravedor.sdk.greenp.v2;

import android.util.Log;

public class Logger {

    public static String withCaller(String message) {
        try {
            // Index 4 assumes the call came through d or e(String), e.g. Foo.bar logging msg
            // yields "[Foo][bar] msg"; any lookup failure returns the message unchanged.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            StringBuilder output = new StringBuilder("[");
            String className = caller.getClassName();
            try {
                String[] splits = className.split("\\.");
                className = splits[splits.length - 1];
            } catch (Exception e) {
            }
            output.append(className).append("][").append(caller.getMethodName()).append("] ").append(message);
            message = output.toString();
        } catch (Exception e) {
        }

        return message;
    }

    public static void d(String message) {
        Log.d("GREENP_REWARD", withCaller(message));
    }

    public static void e(Throwable e) {
        Log.e("GREENP_REWARD", "", e);
    }

    public static void e(String message) {
        Log.e("GREENP_REWARD", withCaller(message));
    }
}
