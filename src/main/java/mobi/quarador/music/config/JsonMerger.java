package mobi.quarador.music.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Merges the members of a second JSON object into a first one in place; nested objects are merged
 * member by member, and the strategy settles a key both hold with other values.
 */
final class JsonMerger {

    private JsonMerger() {
    }

    static void merge(JsonObject first, JsonObject second, MergeStrategy strategy) throws ConfigException {
        for (Map.Entry<String, JsonElement> entry : second.entrySet()) {
            String key = entry.getKey();
            JsonElement secondValue = entry.getValue();
            JsonElement firstValue = first.get(key);
            if (firstValue == null) {
                first.add(key, secondValue);
            } else if (firstValue.isJsonObject() && secondValue.isJsonObject()) {
                merge(firstValue.getAsJsonObject(), secondValue.getAsJsonObject(), strategy);
            } else if (!firstValue.equals(secondValue)) {
                switch (strategy) {
                    case THROW_EXCEPTION:
                        throw new ConfigException("Key " + key + " exists in both objects");
                    case PREFER_SECOND_OBJ:
                        first.add(key, secondValue);
                        break;
                    case PREFER_NON_NULL:
                        if (firstValue.isJsonNull()) first.add(key, secondValue);
                        break;
                    case PREFER_SECOND_NON_NULL:
                        if (!secondValue.isJsonNull()) first.add(key, secondValue);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
