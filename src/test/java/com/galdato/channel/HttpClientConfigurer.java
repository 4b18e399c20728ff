package com.galdato.channel;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric host fix (a plugin named in META-INF/services): android-all carries old copies of
 * some org.apache.http classes that would win over httpclient 4.5.14's in the sandbox, so that
 * package is left to the test class path.
 */
public class HttpClientConfigurer extends AndroidConfigurer {

    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        // The Android defaults are set first; this only adds to them.
        super.configure(builder, interceptors);
        // The trailing dot limits this to the package and its subpackages. Their classes come from
        // the test class path, not the sandbox.
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
