package com.symenia.games.facebook.go;

/**
 * The data a game request carries as JSON: the action ("give", "ask" or "ask_response"), the
 * object it is about and how many.
 */
public class FacebookAdditionalDataGO {
    private String action;
    private String objectId;
    private int amount;

    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
    public void setAmount(int amount) {
        this.amount = amount;
    }
}
