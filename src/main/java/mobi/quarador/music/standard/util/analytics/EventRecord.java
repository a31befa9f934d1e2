/*
 * Plain holder for one analytics event: its name, a single property key and value, a JSON property
 * object, and the ConfigReader passed to the constructor.
 */
package mobi.quarador.music.standard.util.analytics;

import org.json.JSONObject;

public final class EventRecord {
    public EventRecord(ConfigReader configReader) {
        this.configReader = configReader;
    }

    public String propertyValue;
    public String propertyKey;
    public String eventName;
    public JSONObject properties;
    final ConfigReader configReader;
}
