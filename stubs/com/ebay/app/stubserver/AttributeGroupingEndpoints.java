// Stand-in for PAPI's category attribute grouping (GET papi/categoryAttributeGrouping): the sections
// of the ad details that group a category's attributes, computed from the seed data's category tree
// (a category's "attributeGroups": its sections, their sub-groups and the attributes' names and labels).
package com.ebay.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * Reads the "categories" object of the seed JSON once, in the constructor. papi walks that tree
 * depth-first, parents before children. Each entry of a category's attributeGroups becomes a group
 * tagged with the category id; its items are subgroups (type "subgroup"), each listing its
 * attributes (type "attribute") as name and label.
 */
final class AttributeGroupingEndpoints {
    private final JsonObject categoryRoot;

    AttributeGroupingEndpoints(Path dataFile) throws IOException {
        categoryRoot = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("categories");
    }

    /** The groups of every category, or null for any other request. */
    String papi(String method, List<String> path) {
        if (!method.equals("GET") || path.size() != 1 || !path.get(0).equals("categoryAttributeGrouping")) {
            return null;
        }
        JsonArray groups = new JsonArray();
        collect(categoryRoot, groups);
        JsonObject answer = new JsonObject();
        answer.add("groups", groups);
        return answer.toString();
    }

    private static void collect(JsonObject category, JsonArray groups) {
        if (category.has("attributeGroups")) {
            for (JsonElement e : category.getAsJsonArray("attributeGroups")) {
                JsonObject group = e.getAsJsonObject();
                JsonObject out = item(group, null);
                out.addProperty("categoryId", category.get("id").getAsString());
                JsonArray subgroups = new JsonArray();
                for (JsonElement s : group.getAsJsonArray("subgroups")) {
                    JsonObject subgroup = item(s.getAsJsonObject(), "subgroup");
                    JsonArray attributes = new JsonArray();
                    for (Map.Entry<String, JsonElement> a : s.getAsJsonObject().getAsJsonObject("attributes").entrySet()) {
                        JsonObject attribute = new JsonObject();
                        attribute.addProperty("name", a.getKey());
                        attribute.addProperty("localizedName", a.getValue().getAsString());
                        attribute.addProperty("type", "attribute");
                        attributes.add(attribute);
                    }
                    subgroup.add("items", attributes);
                    subgroups.add(subgroup);
                }
                out.add("items", subgroups);
                groups.add(out);
            }
        }
        if (category.has("children")) {
            for (JsonElement child : category.getAsJsonArray("children")) {
                collect(child.getAsJsonObject(), groups);
            }
        }
    }

    private static JsonObject item(JsonObject from, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("name", from.get("name").getAsString());
        item.addProperty("localizedName", from.get("label").getAsString());
        if (type != null) {
            item.addProperty("type", type);
        }
        return item;
    }
}
