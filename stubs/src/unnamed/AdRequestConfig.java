package unnamed;

import java.util.List;

/** Stand-in for the ad SDK's request configuration. */
public final class AdRequestConfig {
    public final boolean enabled;
    public final List<String> templateIds;
    public final List<String> customTemplateIds;
    public final ValueSource source;

    public AdRequestConfig(boolean enabled, List<String> templateIds, List<String> customTemplateIds, ValueSource source) {
        this.enabled = enabled;
        this.templateIds = templateIds;
        this.customTemplateIds = customTemplateIds;
        this.source = source;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ValueSource valueSource() {
        return source;
    }
}
