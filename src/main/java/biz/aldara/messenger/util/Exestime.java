package biz.aldara.messenger.util;

/**
 * Logs how long something took since the given start time.
 */
public class Exestime {

    public static void log(String tag, long startMillis) {
        Logger.d("Exestime", tag + ": " + (System.currentTimeMillis() - startMillis) + " ms");
    }
}
