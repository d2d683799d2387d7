/*
 * Service client bound to the ClientTelemetry.API descriptor. Its constructor only passes its
 * arguments on to ServiceApi.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class TelemetryClient extends ServiceApi {

    public static final DataSourceFactory API;

    static {
        // The shared descriptor is built once at class load from key 11 and builder 2.
        ServiceKey clientKey = new ServiceKey(11);
        ServiceClientBuilder clientBuilder = new ServiceClientBuilder(2);
        API = new DataSourceFactory(
                "ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryClient(
            Context context,
            Activity activity,
            DataSourceFactory dataSourceFactory,
            ServiceOptions credentials,
            ServiceSettings settings) {
        super(context, activity, dataSourceFactory, credentials, settings);
    }

}
