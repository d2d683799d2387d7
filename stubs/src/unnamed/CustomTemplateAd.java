package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the ad SDK's custom template ad: its ids, rating and string assets. */
public final class CustomTemplateAd {
    public int templateId;
    public String customTemplateId;
    public String omidPartnerName;
    public double rating;
    public final Map<String, String> stringAssets = new HashMap<>();

    public synchronized int getTemplateId() {
        return templateId;
    }

    public synchronized String getCustomTemplateId() {
        return customTemplateId;
    }

    public synchronized void setStringAsset(String name, String value) {
        stringAssets.put(name, value);
    }
}
