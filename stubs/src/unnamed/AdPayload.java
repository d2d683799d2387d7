package unnamed;

import org.json.JSONObject;

/** Stand-in for the ad SDK's ad payload: the ad dictionary and its signals. */
public final class AdPayload {
    public final JSONObject adDictionary;
    public final RawSignals signals;

    public AdPayload(JSONObject adDictionary, RawSignals signals) {
        this.adDictionary = adDictionary;
        this.signals = signals;
    }
}
