/*
 * Holds a weight string and a map from string keys to Rule objects, which Jackson reads from the
 * short JSON keys "w" and "l".
 */
package tv.brivato.android.entities.gas;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class Insertion {
	private String weight;
	private Map<String, Rule> insertionRules;
	
	public String getWeight() {
		return weight;
	}
	
	@JsonProperty("w")
	public void setWeight(String weight) {
		this.weight = weight;
	}

	public Map<String, Rule> getInsertionRules() {
		return insertionRules;
	}
	/**
	 * Jackson binds each map value as a Rule, so the nested keys follow Rule's own one-letter
	 * mappings.
	 */
	@JsonProperty("l")
	public void setInsertionRules(Map<String, Rule> insertionRules) {
		this.insertionRules = insertionRules;
	}
}
