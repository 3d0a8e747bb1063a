package com.fenravan.material.mine;

import android.app.Activity;
import android.app.Dialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import java.lang.ref.WeakReference;

public class ScratchLeakTest extends MineAppTest {
    @Test
    public void leak() throws Exception {
        login("13900000002", "654321");
        phone.tap("login_now", 1);
        phone.tap("navigation_mine", 1);
        phone.tap("ll_right", 1);
        WeakReference<Activity> ref = new WeakReference<>(phone.top());
        phone.tap("company", 2);
        phone.back();
        for (int i = 0; i < 3; i++) { System.gc(); Thread.sleep(100); }
        System.out.println("LEAK0 " + (ref.get() != null));
        System.out.println("LEAK1 " + (ref.get() != null) + " dialogs=" + ShadowDialog.getShownDialogs().size());
        for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("LEAKD " + d + " " + d.getContext());
        ShadowDialog.getShownDialogs().clear();
        for (int i = 0; i < 3; i++) { System.gc(); Thread.sleep(100); }
        System.out.println("LEAK1b " + (ref.get() != null) + " latest=" + ShadowDialog.getLatestDialog());
        org.robolectric.util.ReflectionHelpers.callStaticMethod(ShadowDialog.class, "reset");
        for (int i = 0; i < 3; i++) { System.gc(); Thread.sleep(100); }
        System.out.println("LEAK1c " + (ref.get() != null));
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) phone.context().getSystemService("input_method");
        for (java.lang.reflect.Field f : android.view.inputmethod.InputMethodManager.class.getDeclaredFields()) {
            if (android.view.View.class.isAssignableFrom(f.getType())) { f.setAccessible(true); System.out.println("LEAKIMM " + f.getName() + "=" + f.get(imm)); }
        }
        if (ref.get() != null) {
            java.lang.management.ManagementFactory.getPlatformMXBean(com.sun.management.HotSpotDiagnosticMXBean.class).dumpHeap("/tmp/mine-heap.hprof", true);
        }
        for (int i = 0; i < 3; i++) { System.gc(); Thread.sleep(100); }
        System.out.println("LEAK2 " + (ref.get() != null));
    }
}
