package app.naturals.naturalshome.utils;

/**
 * Logging entry points; all output is disabled.
 */
public class LOG {


    /**
     * Callers still build their message strings; only the output is dropped.
     */
    public static void E(String TAG, String content) {
    }

    public static void W(String TAG, String content) {
    }

    public static void V(String TAG, String content) {
    }

}
