package com.jalroza.rawanyol;

import com.jalroza.rawanyol.backend.Backend;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the backend replacement: starts it once per JVM on a free loopback port (unless the
 * setting app.server already names a server) before any application is created, so that common/Srv reads
 * its address. The backend and fastjson stay outside the sandbox, so a test sees the running server's state.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        if (System.getProperty("app.server") == null) {
            try {
                System.setProperty("app.server", Backend.start(0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * A new test is a new process: after each test the screens it opened through AppFlow are closed, and the
     * database helper that MapApplication keeps in a static (its file lived in the test's own data folder), the
     * login singleton, the last-tap times and the assistant's device check are forgotten.
     */
    @Override
    protected void afterTest(FrameworkMethod method, java.lang.reflect.Method bootstrappedMethod) {
        try {
            ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
            Class.forName("com.jalroza.rawanyol.AppFlow", true, loader).getMethod("closeAll").invoke(null);
            Class<?> app = Class.forName("com.jalroza.rawanyol.MapApplication", true, loader);
            Object instance = app.getMethod("getStatic").invoke(null);
            if (instance != null) app.getMethod("deleteDb").invoke(instance);
            java.lang.reflect.Field login = Class.forName("com.jalroza.rawanyol.util.Login", true, loader).getDeclaredField("sThis");
            login.setAccessible(true);
            login.set(null, null);
            java.lang.reflect.Field taps = Class.forName("com.jalroza.rawanyol.util.LastTime", true, loader).getDeclaredField("sLastTimes");
            taps.setAccessible(true);
            ((java.util.Map<?, ?>) taps.get(null)).clear();
            java.lang.reflect.Field check = Class.forName("com.jalroza.rawanyol.assistant.ui.PermissionActivity", true, loader).getDeclaredField("sCheckResponse");
            check.setAccessible(true);
            check.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.jalroza.rawanyol.backend")
                .doNotAcquirePackage("com.alibaba.fastjson")
                // the WeChat SDK's classes carry no stack map frames; rewritten by Robolectric they get them and load
                .addInstrumentedPackage("com.tencent.mm.opensdk")
                .build();
    }
}
