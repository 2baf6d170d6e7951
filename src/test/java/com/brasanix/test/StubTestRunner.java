package com.brasanix.test;

import forumstub.ForumStubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs a test under Robolectric with the stub forum server started once per JVM; every sandbox
 * shares the stub's classes and so its one store.
 */
public class StubTestRunner extends RobolectricTestRunner {

    public StubTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // The server is started here, in the runner and before any sandbox exists.
        ForumStubServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // forumstub classes are left to the parent class loader, so the tests and the server
        // thread share one set of statics and one store.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("forumstub.").build();
    }
}
