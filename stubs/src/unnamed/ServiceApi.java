package unnamed;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the Play services client API base: holds the application context, API and options. */
public abstract class ServiceApi {
    public final Context context;
    public final Activity activity;
    public final DataSourceFactory api;
    public final ServiceOptions options;
    public final ServiceSettings settings;

    protected ServiceApi(Context context, Activity activity, DataSourceFactory api, ServiceOptions options,
                         ServiceSettings settings) {
        this.context = context.getApplicationContext();
        this.activity = activity;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }
}
