/*
 * Holds one list of Boolean per item category plus a reset flag, and the constructor gives each
 * category its own empty ArrayList. The lists have no preset size, so an index exists only once
 * entries have been added.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

import java.util.ArrayList;
import java.util.List;

public class PurchasedItemsGO {
    /**
     * Entries are boxed Boolean and may be null, so unboxing a null entry into a boolean throws
     * NullPointerException.
     */
    public List<Boolean> ball;
    public List<Boolean> beard;
    public List<Boolean> eyebrows;
    public List<Boolean> eyes;
    public List<Boolean> hair;
    public List<Boolean> mouth;
    public List<Boolean> nose;
    public List<Boolean> shirt;
    public List<Boolean> shoes;
    public List<Boolean> shorts;
    public List<Boolean> socks;
    public List<Boolean> tattoo;
    public List<Boolean> emblem;
    public List<Boolean> number;
    public boolean resetPending;

    /**
     * Starting every list empty rather than null lets callers add or check size without a null
     * test, though get on an empty list throws IndexOutOfBoundsException.
     */
    public PurchasedItemsGO(){
        ball = new ArrayList<Boolean>();
        beard = new ArrayList<Boolean>();
        eyebrows = new ArrayList<Boolean>();
        eyes = new ArrayList<Boolean>();
        hair = new ArrayList<Boolean>();
        mouth = new ArrayList<Boolean>();
        nose = new ArrayList<Boolean>();
        shirt = new ArrayList<Boolean>();
        shoes = new ArrayList<Boolean>();
        shorts = new ArrayList<Boolean>();
        socks = new ArrayList<Boolean>();
        tattoo = new ArrayList<Boolean>();
        emblem = new ArrayList<Boolean>();
        number = new ArrayList<Boolean>();
    }
}
