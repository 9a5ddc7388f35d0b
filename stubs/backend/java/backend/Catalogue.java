package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The data of the backend stand-in: catalogue.json beside this class, a JSON object of top-level
 * sections (cities, notifications, bonus, ...), and a part's own file {@code <section>.json} beside
 * it for a section that catalogue.json lacks. Made up for the stand-in, not a copy of the dealer's data.
 */
public class Catalogue {

    private final JsonNode mRoot;

    Catalogue() {
        try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
            mRoot = BackendServer.JSON.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A top-level section (from catalogue.json, else from {@code <section>.json}), or a missing node. */
    public JsonNode get(String section) {
        if (!mRoot.has(section)) {
            try (InputStream in = Catalogue.class.getResourceAsStream(section + ".json")) {
                ((com.fasterxml.jackson.databind.node.ObjectNode) mRoot).set(section,
                        in == null ? MissingNode.getInstance() : BackendServer.JSON.readTree(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return mRoot.path(section);
    }

    /** The element of a list section whose "id" is the one given, or a missing node. */
    public JsonNode byId(String section, long id) {
        return find(get(section), "id", String.valueOf(id));
    }

    /** The element of a list whose field {@code key} reads as the value given, or a missing node. */
    public static JsonNode find(JsonNode list, String key, String value) {
        for (JsonNode item : list) {
            if (item.path(key).asText().equals(value)) {
                return item;
            }
        }
        return MissingNode.getInstance();
    }
}
