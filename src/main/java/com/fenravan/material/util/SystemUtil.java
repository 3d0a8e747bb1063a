/*
 * Detects an EMUI system by reading a hidden system property through reflection.
 */
package com.fenravan.material.util;

import java.lang.reflect.Method;

/**
 * 用途：系统信息
 */
public class SystemUtil {

    /**
     * 华为 EMUI：系统属性 ro.build.version.emui 有值
     */
    public static boolean isEMUI() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String emui = (String) get.invoke(null, "ro.build.version.emui", "");
            return emui != null && !emui.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
