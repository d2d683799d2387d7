/*
 * Runs one of several ad-pipeline jobs, chosen by taskId, over three untyped arguments. Each case
 * casts the arguments to the types that job needs, so a wrong combination fails with
 * ClassCastException when call() runs. The jobs report an ad event, append click signals to a URL,
 * issue an ad request, and tag impression URLs with view signals. Others assemble an AdResponse,
 * parse a custom template native ad, pair raw signals with an ad dictionary, and wire listener
 * providers into a Result.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenvonor.stream.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class MultiTaskCallable implements Callable {
    /**
     * Selects the job in call(): values 0 to 6 are explicit cases, and any other value reports an
     * ad event.
     */
    public final int taskId;

    /**
     * The required types depend on taskId; for example, task 0 needs a ClickHandler, a Uri and a
     * ViewWrapper in that order.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public MultiTaskCallable(Object arg1, Object arg2, Object arg3, int taskId) {
        this.taskId = taskId;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final Object call() throws Exception {
        // default is listed first, but it still runs only for taskId values outside 0 to 6,
        // because switch matching ignores label order.
        switch (taskId){
            default:
                // arg1's sink, the event and its details go to report. TRUE is returned once
                // report returns.
                AdEventReporter.report(
                        ((ReportTarget) arg1).sink,
                        (AdEvent) arg2,
                        (EventDetails) arg3);
                return Boolean.TRUE;
            case 0: {
                final ClickHandler clickHandler    = (ClickHandler) arg1;
                Uri url                            = (Uri) arg2;

                // A SignalsException only logs failure code 5. url then keeps its input value, and
                // the ms check below decides the result.
                try {
                    // Unboxing throws NullPointerException if the flag map holds null for this
                    // key.
                    boolean useEndpoint = (Boolean) Settings.instance.flags.get(Flags.USE_ALTERNATE_SIGNAL_APPENDER);
                    final ViewWrapper viewWrapper = (ViewWrapper) arg3;
                    // The alternate appender is used only when the flag is on and one is set;
                    // otherwise the default signalAppender handles the URL.
                    if (useEndpoint && clickHandler.alternateSignalAppender != null) {
                        url = clickHandler.alternateSignalAppender.appendClickSignals(
                                url, clickHandler.ctx,
                                (View) ClientInfo.unwrap(viewWrapper),
                                null);
                    } else {
                        url = clickHandler.signalAppender.appendClickSignals(url,
                                clickHandler.ctx,
                                (View) ClientInfo.unwrap(viewWrapper),
                                null);
                    }
                } catch (SignalsException ex) {
                    DeviceFingerprint.logFailure(5);
                }

                // The ms query parameter marks that signals were appended. For example, after a
                // SignalsException a URL without ms reaches this check and the task throws.
                if (url.getQueryParameter("ms") == null) {
                    throw new Exception(
                            "Failed to append spam signals to click url.");
                }
                return url;
            }
            case 1: {
                // Delegates to the handler's call with its context, the request fields from arg2
                // and the extras Bundle arg3, and returns that result unchanged.
                final ClickHandler loader   = (ClickHandler) arg1;
                final AdLoader baseAdRequest = (AdLoader) arg2;
                return loader.call(
                        loader.ctx, baseAdRequest.baseAdUnitId,
                        baseAdRequest.adSubmitUrl, baseAdRequest.referenceUrl, baseAdRequest.request,
                        (Bundle) arg3
                );
            }
            case 2: {
                final ClickHandler clickHandler = (ClickHandler) this.arg1;
                final String viewSignals;

                // A null collector yields an empty signal string, which fails the task below.
                SignalCollector signalCollector = clickHandler.signalAppender.signalCollector;
                if (signalCollector != null) {
                    viewSignals = signalCollector.getAllSignalParams(
                            clickHandler.ctx,
                            (View) ClientInfo.unwrap((ViewWrapper) this.arg3),
                            null);
                } else {
                    viewSignals = "";
                }

                // TextUtils.isEmpty treats null and "" alike, so both end in the view-signals
                // exception.
                if (! TextUtils.isEmpty(viewSignals)) {
                    List<Uri> resultUrls = new ArrayList<Uri>();
                    for (final Uri impressionUrl : (ArrayList<Uri>) this.arg2) {
                        // Only URLs that match the handler's host and path patterns get the ms
                        // parameter. Others are logged and kept as they are, so the output has the
                        // same size and order as the input list.
                        if (
                                ! ClickHandler.isGoogleUrl(impressionUrl,
                                        clickHandler.urlHostPatterns,
                                        clickHandler.urlPathPatterns)
                        ) {
                            DeviceFingerprint.logMessage("Not a Google URL: " + impressionUrl);
                            resultUrls.add(impressionUrl);
                            continue;
                        }

                        resultUrls.add(
                                ClickHandler.withQueryParameter(impressionUrl,
                                        "ms", viewSignals)
                        );
                    }

                    // Each input URL adds exactly one entry, so this exception fires only when the
                    // impression URL list in arg2 is empty.
                    if (! resultUrls.isEmpty()) {
                        return resultUrls;
                    } else {
                        throw new Exception("Empty impression URLs result.");
                    }
                } else {
                    throw new Exception("Failed to get view signals.");
                }
            }
            case 3: {
                final ResponseBuilder responseBuilder = (ResponseBuilder) this.arg1;
                // The app settings bundle comes from arg2's future, and the signals string comes
                // from the pending result of the signals provider.
                final Bundle appSettingsBundle = (Bundle) ((ResultHolder) this.arg2).future.get();
                final String adSignals = (String) ((PendingResult)
                        ((ResultProvider) responseBuilder.signalsProvider).provide()).get();

                // Pre-caching counts only when the flag is on and the precache source reports
                // available; the && skips isAvailable when the flag is off.
                final boolean isPreCached = (Boolean) Settings.instance.flags.get(Flags.PRECACHE_ENABLED)
                        && ((PrecacheChecker) responseBuilder.precacheSource).isAvailable();
                final boolean configEnabled = ((AdRequestConfig) responseBuilder.adConfig).isEnabled();

                // Arguments follow AdResponse's constructor order: the two nulls come after
                // sdkVersion, and arg3 supplies the final Bundle.
                return new AdResponse(appSettingsBundle,
                        (VersionInfo) responseBuilder.versionInfo,
                        (ApplicationInfo) responseBuilder.applicationInfo,
                        (String) responseBuilder.packageName,
                        (ArrayList) responseBuilder.permissions,
                        (PackageInfo) responseBuilder.packageInfo,
                        adSignals,
                        (String) responseBuilder.sdkVersion,
                        null, null, isPreCached,
                        configEnabled,
                        (Bundle) this.arg3);
            }
            case 4: {
                // -1 marks a missing template_id, which fails the allowed-ID check below unless
                // the config lists "-1".
                final int defaultInt  = -1;

                final CustomTemplateAd customTemplateAd = new CustomTemplateAd();
                final JSONObject nativeAdResponse = (JSONObject) this.arg3;

                int templateId = nativeAdResponse.optInt("template_id",     defaultInt);
                synchronized (customTemplateAd) {
                    customTemplateAd.templateId = templateId;
                }

                // optString returns an empty string, not null, when custom_template_id is missing.
                String templateName = nativeAdResponse.optString("custom_template_id");
                synchronized (customTemplateAd) {
                    customTemplateAd.customTemplateId = templateName;
                }

                JSONObject omidSettings =
                        nativeAdResponse.optJSONObject("omid_settings");
                // omid_partner_name is read only when omid_settings is a JSON object; otherwise
                // the partner name stays null.
                String omidPartner = (omidSettings != null)
                        ? omidSettings.optString("omid_partner_name")
                        : null;
                final AdContext adContext = (AdContext) this.arg1;
                synchronized (customTemplateAd) {
                    customTemplateAd.omidPartnerName = omidPartner;
                }
                final AdRequestConfig requestConfig = (AdRequestConfig) adContext.state.requestConfig;
                // IDs are compared as strings: template_id 3 must appear as "3" in the config's
                // templateIds, or AdException with code 1 is thrown.
                if (!requestConfig.templateIds.contains(Integer.toString(customTemplateAd.getTemplateId()))) {
                    throw new AdException(
                            StringFormatter.withPrefix("Invalid template ID: ", customTemplateAd.getTemplateId()), 1);
                }
                // Template 3 also needs a custom template id that is listed in the config's
                // customTemplateIds.
                if (customTemplateAd.getTemplateId() == 3) {
                    if (customTemplateAd.getCustomTemplateId() == null) {
                        throw new AdException(
                                "No custom template id for custom template ad response.", 1);
                    }
                    if (! requestConfig.customTemplateIds.contains(customTemplateAd.getCustomTemplateId())) {
                        throw new AdException(
                                "Unexpected custom template id in the response.", 1);
                    }
                }

                final AdRequestInfo    adRequestInfo = (AdRequestInfo) this.arg2;

                // -1.0 is stored when rating is absent or not numeric.
                double rating = nativeAdResponse.optDouble("rating", -1.0);
                synchronized (customTemplateAd) {
                    customTemplateAd.rating = rating;
                }

                // A null fallback leaves missing assets null rather than empty, here and for each
                // asset below.
                String headline = nativeAdResponse.optString("headline", null);
                // In test mode the headline gets a prefix joined with " : ". The prefix is the
                // R.string.s7 resource when resources are available and "Test Ad" otherwise, e.g.
                // "Test Ad : Sale".
                if (adRequestInfo.testMode) {
                    Resources resources = AdServices.instance.resourceHolder.getResources();
                    headline = StringJoin.concat(
                            resources != null ? resources.getString(R.string.s7) : "Test Ad",
                            " : ", headline);
                }
                customTemplateAd.setStringAsset("headline", headline);
                customTemplateAd.setStringAsset("body", nativeAdResponse.optString("body", null));
                customTemplateAd.setStringAsset("call_to_action", nativeAdResponse.optString("call_to_action", null));
                customTemplateAd.setStringAsset("store", nativeAdResponse.optString("store", null));
                customTemplateAd.setStringAsset("price", nativeAdResponse.optString("price", null));
                customTemplateAd.setStringAsset("advertiser", nativeAdResponse.optString("advertiser", null));

                return customTemplateAd;
            }
            case 5:{
                // Raw signals are read first. Their start and end times go into the response
                // extras only when RECORD_SDK_CORE_TIMINGS is on and the extras bundle exists.
                final ResultHolder result = (ResultHolder) this.arg1;
                final RawSignals rawSignals = (RawSignals) result.future.get();
                if ((Boolean) Settings.instance.flags.get(Flags.RECORD_SDK_CORE_TIMINGS)) {
                    final AdResponse adResponse = (AdResponse) this.arg2;
                    final BaseBundle serviceBundle = adResponse.extras;
                    if (serviceBundle != null) {
                        serviceBundle.putLong(
                                "get-ad-dictionary-sdkcore-start", rawSignals.startTime);
                        adResponse.extras
                                .putLong("get-ad-dictionary-sdkcore-end", rawSignals.endTime);
                    }
                }

                // The ad dictionary is read after the timing step and is then paired with the raw
                // signals.
                final ResultHolder result2 = (ResultHolder) this.arg3;
                final JSONObject adDictionary  = (JSONObject) result2.future.get();

                return new AdPayload(adDictionary, rawSignals);
            }
            case 6:{
                final AdDependencies adDependencies = (AdDependencies) this.arg1;
                final AdRequestInfo adRequestInfo = (AdRequestInfo) this.arg3;
                final AdContext adContext = (AdContext) this.arg2;
                // This ResponseHandler is shared by all four Factory instances below, which differ
                // only in their int argument.
                final ResponseHandler responseHandler = new ResponseHandler(adContext, adRequestInfo, null);

                // futureTransform combines the config's value source with boundAction. The Mapper
                // then reads it through two ProviderRef slots, 1 and 0.
                final ValueSource valueSource =
                        ((AdRequestConfig) adContext.state.requestConfig).valueSource();
                final BoundAction boundAction =
                        new BoundAction(adDependencies, adContext, adRequestInfo, 15);
                final FutureTransform futureTransform = new FutureTransform(
                        valueSource, 18, boundAction);

                final AdComponent component = adDependencies.component;
                final AdComponent parent = component.parent;
                final Factory responseFactory = new Factory(responseHandler, 3);
                final Factory baseFactory = new Factory(responseHandler, 0);

                // Each ProviderList pairs single providers with collection providers from the
                // parent component. Each list is wrapped by a Wrapper with its own int and passed
                // through Dependency.cached, except the video set.
                final List loadIndividual = Collections.emptyList();
                final List loadCollections = new ArrayList<>(2);
                loadCollections.add(parent.loadListeners);
                loadCollections.add(parent.extraLoadListeners);
                final ProviderList loadProviders = new ProviderList(loadIndividual, loadCollections);
                final Dependency loadListenerSet = Dependency.cached(new Wrapper(loadProviders, 3));

                // The impression set gathers four single listeners (impression, click, visibility,
                // exposure) and their four matching collections.
                final List impressionIndividual = new ArrayList<>(4);
                final List impressionCollections = new ArrayList<>(4);
                impressionIndividual.add(parent.impressionListener);
                impressionCollections.add(parent.impressionListeners);
                impressionIndividual.add(parent.clickListener);
                impressionIndividual.add(parent.visibilityListener);
                impressionCollections.add(parent.clickListeners);
                impressionCollections.add(parent.visibilityListeners);
                impressionCollections.add(parent.exposureListeners);
                impressionIndividual.add(parent.exposureListener);
                final ProviderList impressionProviders =
                        new ProviderList(impressionIndividual, impressionCollections);
                final Dependency impressionListenerSet =
                        Dependency.cached(new Wrapper(impressionProviders, 5));

                final Factory secondFactory = new Factory(responseHandler, 1);
                final Factory thirdFactory = new Factory(responseHandler, 2);
                // Combiner takes factories 0, 1 and 2 together with the parent's work executor and
                // time source.
                final Combiner combiner = new Combiner(
                        baseFactory, secondFactory, parent.workExecutor, thirdFactory, parent.timeSource);
                final Dependency defaults = Dependency.cached(Defaults.defaultProvider);

                final List videoIndividual = new ArrayList<>(1);
                final List videoCollections = new ArrayList<>(1);
                videoCollections.add(parent.videoListeners);
                videoIndividual.add(parent.videoListener);
                final ProviderList videoProviders = new ProviderList(videoIndividual, videoCollections);
                final Wrapper videoListenerSet = new Wrapper(videoProviders, 6);

                final List appEventIndividual = Collections.emptyList();
                final List appEventCollections = new ArrayList<>(1);
                appEventCollections.add(parent.appEventListeners);
                final ProviderList appEventProviders =
                        new ProviderList(appEventIndividual, appEventCollections);
                final Dependency appEventListenerSet =
                        Dependency.cached(new Wrapper(appEventProviders, 18));

                // RootFactory receives the response and base factories, every listener set, the
                // asset provider, the combiner and the defaults, in its constructor's order.
                final RootFactory rootFactory = new RootFactory(
                        responseFactory, baseFactory, loadListenerSet, impressionListenerSet,
                        parent.assetProvider, combiner, defaults, videoListenerSet, appEventListenerSet);

                // The Mapper joins the root factory, both transform slots and the shared executor
                // provider, and get() on the cached dependency yields the Result.
                Result result = (Result) Dependency.cached(
                        new Mapper(
                                rootFactory,
                                new ProviderRef(futureTransform, 1),
                                new ProviderRef(futureTransform, 0),
                                component.shared.executorProvider, 3)).get();

                // A null Result throws NullPointerException here instead of being returned.
                Intrinsics.checkNotNull(result);

                return result;
            }
        }
    }
}
