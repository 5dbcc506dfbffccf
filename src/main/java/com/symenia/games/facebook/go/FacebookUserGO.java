package com.symenia.games.facebook.go;

/**
 * A Facebook friend: the user id and the display name.
 */
public class FacebookUserGO {
    private String id;
    private String name;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
