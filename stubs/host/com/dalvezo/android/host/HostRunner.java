// The host: runs the app under Robolectric, for the start and for the tests.
package com.dalvezo.android.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all still carries some classes of the old Apache HTTP API, which Robolectric's sandbox
 * would prefer to httpclient's: the sandbox leaves org.apache.http to the class path, where
 * httpclient comes first. The host's own classes (the stand-in server above all) load once, outside
 * the sandbox. Every Robolectric class uses this runner.
 */
public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("com.dalvezo.android.stub.")
				.build();
	}
}
