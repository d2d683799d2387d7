/*
 * Builds a TelemetryClient from the application context, a null second argument,
 * TelemetryClient.API and new options and settings. It then checks that the client keeps that very
 * API object, named "ClientTelemetry.API", along with the options and context it was given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
    @Test
    public void clientUsesTheOneTelemetryApi() {
        Context app = RuntimeEnvironment.getApplication();
        ServiceOptions options = new ServiceOptions();
        TelemetryClient client = new TelemetryClient(app, null, TelemetryClient.API, options, new ServiceSettings());
        assertEquals("ClientTelemetry.API", client.api.name);
        assertSame(TelemetryClient.API, client.api);
        assertSame(options, client.options);
        assertSame(app, client.context);
    }
}
