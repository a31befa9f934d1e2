/*
 * Checks org.b.json's JsonParser on a round trip and on bad input. It covers the value types
 * parsed from strings, integers, decimals, null, booleans and escapes. It checks that toJson
 * output parses back to an equal list. It also checks that each of five malformed texts throws
 * JsonParseException.
 */
package org.b.json.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.b.json.JsonArray;
import org.b.json.JsonObject;
import org.junit.Test;

public class JsonParserTest {

    /** The shape DetailActivityNew reads: a list of item maps, then written back by toJson. */
    @Test
    public void parsesAListOfItemsAndWritesItBack() throws Exception {
        String text = "[{\"item_id\":\"11\",\"item_heart\":50,\"price\":1.5,\"isBuy\":null,"
                + "\"tags\":[true,false],\"name\":\"A \\\"b\\\" \\u00e9\\n\"}]";
        List<Map<String, Object>> list = (List<Map<String, Object>>) new JsonParser().parse(text);
        Map<String, Object> item = list.get(0);
        assertEquals("11", item.get("item_id"));
        // Whole numbers come back as Long and decimals as Double; an Integer 50 would not be equal
        // here.
        assertEquals(50L, item.get("item_heart"));
        assertEquals(1.5, item.get("price"));
        assertNull(item.get("isBuy"));
        // Nested arrays come back as JsonArray, which is why the top-level result can be cast to
        // JsonArray for toJson below.
        assertEquals(JsonArray.class, item.get("tags").getClass());
        assertEquals("A \"b\" \u00e9\n", item.get("name"));
        assertEquals(list, new JsonParser().parse(((JsonArray) list).toJson()));
        // toJson writes a forward slash with a backslash before it, so x/y comes back as x\/y.
        assertEquals("{\"a\":[1,\"x\\/y\"]}", ((JsonObject) new JsonParser().parse("{\"a\":[1,\"x/y\"]}")).toJson());
    }

    @Test
    public void malformedTextIsRejected() {
        // Each text breaks one rule: an unclosed object, content after the value, a non-string
        // key, a misspelled literal and an unterminated string.
        for (String bad : new String[] { "{\"a\":1", "[1] 2", "{1:2}", "[tru]", "\"open" }) {
            try {
                new JsonParser().parse(bad);
                // Reaching fail means the text parsed; its message names the text that got
                // through.
                fail(bad);
            } catch (JsonParseException expected) {
            }
        }
    }
}
