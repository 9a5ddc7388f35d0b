package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The data file of the backend stand-in (catalogue.json beside this class): a JSON object of
 * top-level sections (cities, notifications, bonus, ...) that the handlers serve. Made up for the
 * stand-in, not a copy of the dealer's data.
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

    /** A top-level section, or a missing node. */
    public JsonNode get(String section) {
        return mRoot.path(section);
    }

    /** The element of a list section whose "id" is the one given, or a missing node. */
    public JsonNode byId(String section, long id) {
        for (JsonNode item : get(section)) {
            if (item.path("id").asLong() == id) {
                return item;
            }
        }
        return MissingNode.getInstance();
    }
}
