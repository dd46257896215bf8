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
     * A new test is a new process: the database helper that MapApplication keeps in a static is closed and
     * forgotten after each test (its file lived in the test's own data folder).
     */
    @Override
    protected void afterTest(FrameworkMethod method, java.lang.reflect.Method bootstrappedMethod) {
        try {
            Class<?> app = Class.forName("com.jalroza.rawanyol.MapApplication", true,
                    bootstrappedMethod.getDeclaringClass().getClassLoader());
            Object instance = app.getMethod("getStatic").invoke(null);
            if (instance != null) app.getMethod("deleteDb").invoke(instance);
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
