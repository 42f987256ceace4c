/*
 * Calls a public method by name through reflection.
 */
package com.lanvelor.fnweb.util;

import java.lang.reflect.Method;

public class ReflectUtil {

    // 调用 obj 的公开方法，方法不存在或出错时返回 null
    public static Object invoke(Object obj, String method, Class<?>[] types, Object[] args) {
        try {
            // A null types or args array means a method with no parameters. A null result cannot
            // tell a failure apart from a method that returned null.
            Method m = obj.getClass().getMethod(method, types == null ? new Class<?>[0] : types);
            return m.invoke(obj, args == null ? new Object[0] : args);
        } catch (Throwable e) {
            return null;
        }
    }
}
