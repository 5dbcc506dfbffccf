/*
 * Plain holder of a received game request, filled through setters and read through getters; the
 * action, object and amount sit in the nested additional-data object.
 */
package com.symenia.games.facebook.go;

/**
 * A game request received by the player: its id, sender, recipient, message and data.
 */
public class FacebookRequestGO {
    private String requestId;
    private String fromId;
    private String fromName;
    private String toId;
    private String toName;
    private String message;
    /**
     * Stays null unless setAdditionalData is called, so callers check it before reading the
     * action.
     */
    private FacebookAdditionalDataGO additionalData;

    public String getRequestId() {
        return requestId;
    }
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
    public String getFromId() {
        return fromId;
    }
    public void setFromId(String fromId) {
        this.fromId = fromId;
    }
    public String getFromName() {
        return fromName;
    }
    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
    /**
     * toId and toName have setters only; nothing here reads them back.
     */
    public void setToId(String toId) {
        this.toId = toId;
    }
    public void setToName(String toName) {
        this.toName = toName;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public FacebookAdditionalDataGO getAdditionalData() {
        return additionalData;
    }
    public void setAdditionalData(FacebookAdditionalDataGO additionalData) {
        this.additionalData = additionalData;
    }
}
