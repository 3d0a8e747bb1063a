// Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime) that the
// Android build's desugaring adds for try-with-resources on old devices.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
