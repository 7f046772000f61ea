/*
 * Carries the recommendation list that Jackson maps from the JSON key "data" through the annotated
 * getter.
 */
package tv.brivato.android.entities.oil.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RecommendResponse {
    private List<RecommendItem> items;

    @JsonProperty("data")
    public List<RecommendItem> getItems() {
        return items;
    }
}
