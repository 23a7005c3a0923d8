/*
 * Event reported under the action external_link_open, carrying the parts of an opened link as
 * parameters.
 */
package app.core;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class ExternalLinkOpenEvent extends CrmEvent {
    private StringHolder link;

    public ExternalLinkOpenEvent(StringHolder stringHolder) {
        this.link = stringHolder;
    }

    @Override
    public final Map<String, Object> getParams() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("url_scheme", this.link.hint);
        hashMap.put("url_path", this.link.title);
        hashMap.put("utm_source", this.link.description);
        hashMap.put("utm_medium", this.link.text);
        hashMap.put("utm_campaign", this.link.label);
        hashMap.put("utm_content", this.link.footer);
        hashMap.put("utm_term", this.link.subtitle);
        return hashMap;
    }

    @Override
    @NonNull
    public final String getAction() {
        return "external_link_open";
    }
}
