/*
 * Wraps a list of PrivatePolicy entries that Jackson fills from the JSON key "pp" on the field;
 * the list stays null when that key is absent.
 */
package tv.brivato.android.entities.gas;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Policy {

	/**
	 * 广告隐私规则
	 */
	@JsonProperty("pp")
	private List<PrivatePolicy> privatePolicy;


	public List<PrivatePolicy> getPrivatePolicy() {
		return privatePolicy;
	}

	public void setPrivatePolicy(List<PrivatePolicy> privatePolicy) {
		this.privatePolicy = privatePolicy;
	}
}
