/*
 * Holds one push message's id, title, content, description and action type as strings, and renders
 * them in toString as a JSON object, which is the text PushBridge hands to the SDK callback.
 */
package com.dh.push.message;

public class PushMessage {

	private String messageId;    //消息ID
	private String title;        //消息标题
	private String content;        //消息内容
	private String description;    //消息描述
	private String actionType;    //消息操作类型

	/**
	 * actionType is not a parameter, so it keeps the empty string set here until setActionType is
	 * called; the other four take the given values, and a null argument replaces the empty default
	 * with null.
	 */
	public PushMessage(String messageId, String title, String content, String description) {
		super();
		this.title = "";
		this.messageId = "";
		this.content = "";
		this.description = "";
		this.actionType = "";
		this.setTitle(title);
		this.setMessageId(messageId);
		this.setContent(content);
		this.setDescription(description);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	/**
	 * A null field is left out of the object, since org.json's put with a null value removes the
	 * key instead of writing null.
	 */
	@Override
	public String toString() {
		org.json.JSONObject json = new org.json.JSONObject();
		try {
			json.put("messageId", messageId).put("title", title).put("content", content)
					.put("description", description).put("actionType", actionType);
		} catch (org.json.JSONException e) {
			// only non-finite numbers are refused; there are none
		}
		return json.toString();
	}

}
