package com.fenravan.device;

/** Part of the device stand-in: tells whether the app's background threads are at work. */
final class Busy {

    private Busy() {
    }

    /** A worker of RxJava, OkHttp, Glide or the app's own threads that is running (not parked). */
    static boolean any() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            boolean worker = n.startsWith("Rx") || (n.startsWith("OkHttp") && !n.contains("ConnectionPool"))
                    || n.startsWith("Thread-") || n.startsWith("download") || n.startsWith("glide-");
            if (worker && t.isAlive() && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }
}
