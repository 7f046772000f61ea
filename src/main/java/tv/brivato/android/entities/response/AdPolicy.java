/*
 * Jackson maps the JSON array under the key pp to this list of policy items.
 */
package tv.brivato.android.entities.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AdPolicy {
  @JsonProperty("pp")
  private List<PolicyItem> items;

  public List<PolicyItem> getItems() {
    return items;
  }

}
