/*
 * Runs one bridge method of the package's module outside an app, with Robolectric supplying the
 * Android application. run takes the method name and JSON arguments from system properties, module
 * picks the module by its registered name, and call finds the matching @ReactMethod by reflection.
 * call converts each JSON element to its parameter's type, passes an Answer wherever a Promise is
 * expected, and blocks on that Answer for the result text. ReactNativeBrotherPrintersTest uses
 * module and call too, so a change to argument conversion or to the result text changes what both
 * report.
 */
package com.meltenix;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays React Native's host, which can't run here: loads the package, takes the module by its name and
 * calls one of its methods as JavaScript's bridge would. Run it as the README says, with -Dmethod=NAME
 * and -Dargs='[JSON arguments]'.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Without -Dmethod the name is null; no method name equals null, so call throws "no
        // @ReactMethod named null". Without -Dargs the method gets no JSON values, and every
        // non-Promise parameter receives null.
        System.out.println(call(module(context), System.getProperty("method"), System.getProperty("args", "[]")));
    }

    static NativeModule module(ReactApplicationContext context) {
        // The first module whose getName matches is returned; any later module with the same name
        // is never reached.
        for (NativeModule module : new ReactNativeBrotherPrintersPackage().createNativeModules(context)) {
            if (module.getName().equals("ReactNativeBrotherPrinters")) {
                return module;
            }
        }
        throw new IllegalStateException("The package registers no ReactNativeBrotherPrinters module.");
    }

    /** Calls the @ReactMethod of that name and gives what its promise answers, or "returned" without one. */
    static String call(NativeModule module, String name, String jsonArguments) throws Exception {
        JSONArray arguments = new JSONArray(jsonArguments);
        // getMethods lists public methods, inherited ones included, in no order the JDK fixes. So
        // if two public overloads share the name and annotation, which one runs is not defined.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                Answer answer = null;
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == Promise.class ? (answer = new Answer()) : toJava(arguments.opt(i), types[i]);
                }
                // Any exception the module method throws reaches the caller wrapped in
                // InvocationTargetException, because invoke wraps it.
                method.invoke(module, values);
                // A method that answers its promise later, on another thread, holds this call in
                // await for up to 15 seconds.
                return answer == null ? "returned" : answer.await();
            }
        }
        throw new IllegalArgumentException("The module has no @ReactMethod named " + name);
    }

    /** An object becomes a map; a string, a number and a boolean keep their kind. */
    private static Object toJava(Object value, Class<?> type) throws JSONException {
        // Only a top-level object becomes a map; its nested objects and arrays fall to the else
        // branch and go in as their JSON text. Every number is stored as a double, so {"copies":3}
        // holds 3.0, which getInt reads back as 3. A JSON null is stored as a null string, and the
        // map's getType reports that as Null.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            WritableMap map = Arguments.createMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object item = object.get(key);
                if (item instanceof Boolean) {
                    map.putBoolean(key, (Boolean) item);
                } else if (item instanceof Number) {
                    map.putDouble(key, ((Number) item).doubleValue());
                } else {
                    map.putString(key, item == JSONObject.NULL ? null : item.toString());
                }
            }
            return map;
        }
        // A number for any other parameter type passes as org.json parsed it; "[1]" arrives as an
        // Integer, and invoke unboxes and widens it, so it also suits an int or double parameter.
        if (value instanceof Number && type == Integer.class) {
            return ((Number) value).intValue();
        }
        // JSON null becomes Java null; a missing position already gave null from opt and also
        // passes through.
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Collects a promise's outcome as text. The text is set before countDown so that a thread
     * released from await sees it. A second resolve or reject overwrites the text, but the latch
     * has already opened.
     */
    static final class Answer implements Promise {
        private final CountDownLatch done = new CountDownLatch(1);
        private String text;

        @Override
        public void resolve(Object value) {
            text = "resolved: " + value;
            done.countDown();
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            // The throwable is dropped; only the code and message reach the text.
            text = "rejected " + code + ": " + message;
            done.countDown();
        }

        String await() throws InterruptedException {
            // On timeout this fails with AssertionError, and a test that expects a promise fails
            // rather than hanging.
            if (!done.await(15, TimeUnit.SECONDS)) {
                throw new AssertionError("The promise gave no answer within 15 seconds.");
            }
            return text;
        }
    }
}
