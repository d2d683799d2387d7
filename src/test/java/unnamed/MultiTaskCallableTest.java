/*
 * Runs MultiTaskCallable for each task number with the three argument objects that task expects.
 * The cases cover appending click and impression signals, building request bundles and responses,
 * parsing template ads, recording timings, assembling listener sets and reporting events. Several
 * tasks read feature flags from Settings.instance, which the test sets and then clears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskCallableTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Regexes that a URL's host and path must both match before signals are added.
     */
    private final List<String> hosts = Collections.singletonList(".*\\.doubleclick\\.net");
    private final List<String> paths = Collections.singletonList("/pagead/.*");

    /**
     * Flags and the resource context live in static singletons, so both are reset after each test.
     */
    @After
    public void resetFlags() {
        Settings.instance.flags.values.clear();
        AdServices.instance.resourceHolder.context = null;
    }

    /**
     * Returns the given signals only when a view is present. With no view it returns an empty
     * string, which the tasks treat as a failure.
     */
    private static SignalCollector collector(String signals) {
        return new SignalCollector() {
            @Override
            public String getAllSignalParams(Context context, View view, Activity activity) {
                return view == null ? "" : signals;
            }
        };
    }

    /**
     * The two appenders carry different strings, so the "ms" value shows which one a task used.
     */
    private ClickHandler handler() {
        return new ClickHandler(ctx, new SignalAppender(collector("main")), new SignalAppender(collector("alt")), hosts, paths);
    }

    /**
     * The task number picks the behaviour; a, b and c take a different meaning for each task.
     */
    private Object run(int task, Object a, Object b, Object c) throws Exception {
        return new MultiTaskCallable(a, b, c, task).call();
    }

    @Test
    public void task0AppendsClickSignalsThroughTheFlaggedAppender() throws Exception {
        Uri url = Uri.parse("https://ad.doubleclick.net/pagead/click?x=1");
        ViewWrapper view = new ViewWrapper(new View(ctx));
        // The signals are added to the URL as the "ms" query parameter. The
        // USE_ALTERNATE_SIGNAL_APPENDER flag switches to the second appender.
        assertEquals("main", ((Uri) run(0, handler(), url, view)).getQueryParameter("ms"));
        Settings.instance.flags.values.put(Flags.USE_ALTERNATE_SIGNAL_APPENDER, true);
        assertEquals("alt", ((Uri) run(0, handler(), url, view)).getQueryParameter("ms"));
        // No view, no signals: the URL would go out without ms.
        Exception e = assertThrows(Exception.class, () -> run(0, handler(), url, new ViewWrapper(null)));
        assertEquals("Failed to append spam signals to click url.", e.getMessage());
    }

    @Test
    public void task1ForwardsTheLoadersRequest() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        AdLoader loader = new AdLoader("unit-1", "https://submit", "https://ref", "{\"q\":1}");
        // The loader's unit id, submit URL, reference URL and request go into the returned bundle
        // under fixed keys, alongside the extras already in it.
        Bundle sent = (Bundle) run(1, handler(), loader, extras);
        assertEquals("unit-1", sent.getString("ad_unit_id"));
        assertEquals("https://submit", sent.getString("submit_url"));
        assertEquals("https://ref", sent.getString("reference_url"));
        assertEquals("{\"q\":1}", sent.getString("request"));
        assertEquals("v", sent.getString("k"));
    }

    @Test
    public void task2AddsSignalsOnlyToMatchingImpressionUrls() throws Exception {
        Uri matching = Uri.parse("https://ad.doubleclick.net/pagead/view");
        Uri otherHost = Uri.parse("https://example.org/pagead/view");
        Uri otherPath = Uri.parse("https://ad.doubleclick.net/other");
        // Only the middle URL matches both host and path.
        ArrayList<Uri> urls = new ArrayList<>(Arrays.asList(otherHost, matching, otherPath));
        List<?> result = (List<?>) run(2, handler(), urls, new ViewWrapper(new View(ctx)));
        // The list keeps its length and order. Non-matching URLs come back as the same instances,
        // and only the match gains "ms".
        assertEquals(3, result.size());
        assertSame(otherHost, result.get(0));
        assertEquals("main", ((Uri) result.get(1)).getQueryParameter("ms"));
        assertSame(otherPath, result.get(2));

        // An empty list is also an error, as is a missing view, which gives its own message.
        assertThrows(Exception.class, () -> run(2, handler(), new ArrayList<Uri>(), new ViewWrapper(new View(ctx))));
        Exception e = assertThrows(Exception.class, () -> run(2, handler(), urls, new ViewWrapper(null)));
        assertEquals("Failed to get view signals.", e.getMessage());
    }

    /**
     * The signals provider resolves to "sig", and the precache source reports availability as
     * given.
     */
    private ResponseBuilder builder(boolean sourceAvailable) {
        PendingResult signals = new PendingResult("sig");
        ResponseBuilder b = new ResponseBuilder();
        b.signalsProvider = new ResultProvider(signals);
        b.precacheSource = new PrecacheChecker(sourceAvailable);
        b.adConfig = new AdRequestConfig(true, null, null, null);
        return b;
    }

    @Test
    public void task3BuildsTheResponsePreCachedOnlyWithFlagAndSource() throws Exception {
        // The future is completed before the task runs, so reading settings doesn't block.
        ResultHolder settings = new ResultHolder(0);
        Bundle appSettings = new Bundle();
        settings.future.complete(appSettings);
        Bundle extras = new Bundle();
        // Without PRECACHE_ENABLED the response is never pre-cached, even with a source. With the
        // flag it follows the source's availability.
        AdResponse off = (AdResponse) run(3, builder(true), settings, extras);
        assertFalse(off.preCached);
        assertTrue(off.configEnabled);
        assertEquals("sig", off.signals);
        assertSame(appSettings, off.appSettings);
        assertSame(extras, off.extras);

        Settings.instance.flags.values.put(Flags.PRECACHE_ENABLED, true);
        assertTrue(((AdResponse) run(3, builder(true), settings, extras)).preCached);
        assertFalse(((AdResponse) run(3, builder(false), settings, extras)).preCached);
    }

    @Test
    public void task4ParsesCustomTemplateAdAndRejectsUnrequestedIds() throws Exception {
        // The template ids accepted are "2" and "3", and the only custom template id accepted is
        // "promo".
        AdContext context = new AdContext(new AdRequestConfig(true, Arrays.asList("2", "3"),
                Collections.singletonList("promo"), null));
        JSONObject json = new JSONObject("{\"template_id\":2,\"headline\":\"Hello\","
                + "\"omid_settings\":{\"omid_partner_name\":\"partner\"}}");
        // The resource context is set so the headline prefix string can be read.
        AdServices.instance.resourceHolder.context = ctx;
        // With this request info the headline is prefixed by string s7 and " : ". "price" is
        // present as a key with a null value.
        CustomTemplateAd ad = (CustomTemplateAd) run(4, context, new AdRequestInfo(true), json);
        assertEquals(2, ad.getTemplateId());
        assertEquals("partner", ad.omidPartnerName);
        assertEquals(ctx.getString(com.fenvonor.stream.R.string.s7) + " : Hello", ad.stringAssets.get("headline"));
        assertTrue(ad.stringAssets.containsKey("price"));
        assertNull(ad.stringAssets.get("price"));

        // Id 7 isn't among the accepted ids. Id 3 with this request info also needs a
        // custom_template_id equal to "promo", so a missing or different one is rejected.
        AdException bad = assertThrows(AdException.class,
                () -> run(4, context, new AdRequestInfo(false), new JSONObject("{\"template_id\":7}")));
        assertEquals("Invalid template ID: 7", bad.getMessage());
        assertThrows(AdException.class, () -> run(4, context, new AdRequestInfo(false), new JSONObject("{\"template_id\":3}")));
        assertThrows(AdException.class, () -> run(4, context, new AdRequestInfo(false),
                new JSONObject("{\"template_id\":3,\"custom_template_id\":\"other\"}")));
        CustomTemplateAd custom = (CustomTemplateAd) run(4, context, new AdRequestInfo(false),
                new JSONObject("{\"template_id\":3,\"custom_template_id\":\"promo\",\"headline\":\"H\"}"));
        assertEquals("H", custom.stringAssets.get("headline"));
    }

    @Test
    public void task5RecordsTimingsUnderTheFlagAndBuildsThePayload() throws Exception {
        ResultHolder signals = new ResultHolder(0);
        // 10 and 25 are the start and end times recorded when the flag is on.
        RawSignals raw = new RawSignals(10L, 25L);
        signals.future.complete(raw);
        ResultHolder dictionary = new ResultHolder(0);
        JSONObject dict = new JSONObject();
        dictionary.future.complete(dict);
        AdResponse response = new AdResponse(null, null, null, null, null, null, null, null, null, null, false, false,
                new Bundle());

        // The payload pairs the dictionary with the raw signals. Without RECORD_SDK_CORE_TIMINGS
        // the response extras stay untouched.
        AdPayload payload = (AdPayload) run(5, signals, response, dictionary);
        assertSame(dict, payload.adDictionary);
        assertSame(raw, payload.signals);
        assertFalse(response.extras.containsKey("get-ad-dictionary-sdkcore-start"));

        Settings.instance.flags.values.put(Flags.RECORD_SDK_CORE_TIMINGS, true);
        run(5, signals, response, dictionary);
        assertEquals(10L, response.extras.getLong("get-ad-dictionary-sdkcore-start"));
        assertEquals(25L, response.extras.getLong("get-ad-dictionary-sdkcore-end"));
    }

    @Test
    public void task6AssemblesTheListenerSetsIntoTheResult() throws Exception {
        // Each provider supplies one listener or a list. The task merges them into sets, and the
        // empty visibility list adds nothing.
        AdComponent parent = new AdComponent();
        parent.loadListeners = () -> Arrays.asList("load1");
        parent.extraLoadListeners = () -> Arrays.asList("load2");
        parent.impressionListener = () -> "imp";
        parent.impressionListeners = () -> Arrays.asList("imps");
        parent.clickListener = () -> "click";
        parent.clickListeners = () -> Arrays.asList("clicks");
        parent.visibilityListener = () -> "vis";
        parent.visibilityListeners = () -> Collections.emptyList();
        parent.exposureListener = () -> "exp";
        parent.exposureListeners = () -> Arrays.asList("exps");
        parent.videoListener = () -> "video";
        parent.videoListeners = () -> Arrays.asList("videos");
        parent.appEventListeners = () -> Arrays.asList("app");
        Executor executor = Runnable::run;
        AdComponent shared = new AdComponent();
        // The executor comes from the shared component, not from the parent.
        shared.executorProvider = () -> executor;
        AdComponent component = new AdComponent();
        component.parent = parent;
        component.shared = shared;
        AdContext context = new AdContext(new AdRequestConfig(true, null, null, new ValueSource("request-value")));
        AdRequestInfo info = new AdRequestInfo(false);

        Result result = (Result) run(6, new AdDependencies(component), context, info);
        assertEquals("request-value", result.value);
        assertSame(executor, result.executor);
        // Load listeners keep their order. The impression set merges the single impression, click,
        // visibility and exposure listeners with the lists of impressions, clicks and exposures.
        assertEquals(Arrays.asList("load1", "load2"), new ArrayList<>((Set<?>) result.graph.loadListeners.get()));
        assertEquals(Set.of("imp", "click", "vis", "exp", "imps", "clicks", "exps"), result.graph.impressionListeners.get());
        assertEquals(Set.of("video", "videos"), result.graph.videoListeners.get());
        // The value comes from the request config's ValueSource. The base factory yields the same
        // context passed in.
        assertSame(context, result.graph.baseFactory.get());
    }

    @Test
    public void otherTasksReportTheAdEvent() throws Exception {
        List<Object> seen = new ArrayList<>();
        AdEvent event = new AdEvent("impression");
        EventDetails details = new EventDetails("shown");
        // Task 9 passes the event and details to the report target in that order and returns TRUE.
        assertEquals(Boolean.TRUE, run(9, new ReportTarget((e, d) -> {
            seen.add(e);
            seen.add(d);
        }), event, details));
        assertEquals(Arrays.asList(event, details), seen);
    }
}
