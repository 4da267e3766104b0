package biz.aldara.messenger.api.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * Who may see or comment: a category plus ids allowed and excluded on top of it.
 */
public class VkApiPrivacy {

    private static final Gson GSON = new Gson();

    public String category;
    public List<Integer> allowed;
    public List<Integer> excluded;

    /**
     * Fills this from the JSON that Gson writes for this class.
     */
    public VkApiPrivacy parse(String json) {
        VkApiPrivacy parsed = GSON.fromJson(json, VkApiPrivacy.class);
        category = parsed.category;
        allowed = parsed.allowed;
        excluded = parsed.excluded;
        return this;
    }

    /**
     * The request form: the category, then each allowed id, then each excluded id negated,
     * e.g. "friends,5,-7".
     */
    public String buildJsonForApi() {
        StringBuilder builder = new StringBuilder(category);
        if (allowed != null) {
            for (Integer id : allowed) {
                builder.append(',').append(id);
            }
        }

        if (excluded != null) {
            for (Integer id : excluded) {
                builder.append(',').append(-id);
            }
        }

        return builder.toString();
    }
}
