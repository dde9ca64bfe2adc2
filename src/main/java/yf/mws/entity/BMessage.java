/*
 * Holds a message's title and time as strings, stored exactly as given and never parsed.
 */
package yf.mws.entity;

public class BMessage {
	private String messageTitle;
	private String messageTime;

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}
}
