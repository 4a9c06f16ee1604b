/*
 * Static logging wrapper around android.util.Log that cannot be instantiated. Each output method
 * checks the static show switch first and writes nothing while it is false. The one-argument forms
 * use the fixed tag AudioEditor; the two-argument forms take the caller's tag. json with a tag
 * pretty-prints the text through GsonFormatter before logging, while json without a tag logs it as
 * given.
 */
package com.tools.zhjun.audioeditor.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Locale;

public class LogerUtils {

    private static String APP_TAG = "AudioEditor";
    /**
     * Gate for every log call below; as a static boolean it starts out false.
     */
    private static boolean show;

    private LogerUtils() {
        // Throwing here also blocks creating an instance through reflection.
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be instantiated");
    }

    public static void i(String message) {
        if (show) {
            Log.i(APP_TAG, message);
        }
    }

    public static void d(String message) {
        if (show) {
            Log.d(APP_TAG, message);
        }
    }

    public static void w(String message) {
        if (show) {
            Log.w(APP_TAG, message);
        }
    }

    public static void e(String message) {
        if (show) {
            Log.e(APP_TAG, message);
        }
    }

    public static void v(String message) {
        if (show) {
            Log.v(APP_TAG, message);
        }
    }

    public static void json(String json) {
        if (show) {
            // Logs the text unchanged, at verbose level, under the fixed tag.
            Log.v(APP_TAG, json);
        }
    }


    public static void i(String tagChild, String message) {
        if (show) {
            Log.i(tagChild, message);
        }
    }

    public static void d(String tagChild, String message) {
        if (show) {
            Log.d(tagChild, message);
        }
    }

    public static void w(String tagChild, String message) {
        if (show) {
            Log.w(tagChild, message);
        }
    }

    public static void e(String tagChild, String message) {
        if (show) {
            Log.e(tagChild, message);
        }
    }

    public static void v(String tagChild, String message) {
        if (show) {
            Log.v(tagChild, message);
        }
    }

    public static void json(String tagChild, String json) {
        if (show) {
            // Formatting runs only when show is true. Malformed input can make Gson's parser
            // throw, and that exception reaches the caller.
            Log.v(tagChild, formatJson(json));
        }
    }


    private static String buildMessage(String message) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null && stackTraceElements.length >= 4) {
            StackTraceElement targetElement = stackTraceElements[4];
            return String.format(Locale.US, "%s.%s(%s:%d) %s",
                    targetElement.getClassName().substring(targetElement.getClassName().lastIndexOf(".") + 1),
                    targetElement.getMethodName(),
                    targetElement.getFileName(),
                    targetElement.getLineNumber(),
                    message);
        }
        return message;
    }


    private static String formatJson(String json) {
        String formatted = new GsonFormatter().formatJson(json);
        // The leading newline puts the multi-line output below the log line's prefix.
        return String.format(Locale.US, "\n%s", formatted);
    }

    public interface JsonFormatter {
        String formatJson(String json);
    }

    private static class DefaultFormatter implements JsonFormatter {
        @Override
        public String formatJson(String json) {
            return json;
        }
    }

    public static class GsonFormatter implements JsonFormatter {
        @Override
        public String formatJson(String json) {
            // A new pretty-printing Gson is built on each call; parsing into a tree and writing it
            // back with toJson adds the indentation.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JsonParser jsonParser = new JsonParser();
            JsonElement el = jsonParser.parse(json);
            return gson.toJson(el);
        }
    }
}
