package com.aldelia.jnibridge;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the AldeLia bridge into the game's native code, which is not here. It logs the event
 * name and the values that native code reads through the object's public getters.
 */
public class NativeBridge {
    private static final String TAG = "NativeBridge";

    public static void emit(String name, Object data) {
        StringBuilder line = new StringBuilder(name);
        Method[] methods = data.getClass().getDeclaredMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            if (method.getName().startsWith("get") && method.getParameterCount() == 0
                    && Modifier.isPublic(method.getModifiers())) {
                try {
                    line.append(' ').append(method.getName().substring(3)).append('=').append(method.invoke(data));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Log.d(TAG, line.toString());
    }
}
