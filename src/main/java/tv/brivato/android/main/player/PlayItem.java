package tv.brivato.android.main.player;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One prompt item of a play data response: the message text, the button label and the notify type
 * passed on to the prompt dialog. Unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayItem {

	private String content;

	private String buttonText;

	/**
	 * This stays 0 when the JSON has no notify type.
	 */
	private int notifyType;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getButtonText() {
		return buttonText;
	}

	@JsonAlias("button_text")
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public int getNotifyType() {
		return notifyType;
	}

	@JsonAlias("notify_type")
	public void setNotifyType(int notifyType) {
		this.notifyType = notifyType;
	}

}
