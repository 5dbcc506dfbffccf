/*
 * Plain int configuration fields grouped by prefix: five money, three energy and three isotonic
 * values, plus one freeMoney value, with no logic.
 */
package com.symenia.games.footballsoccerstar.go.shopscreengo;

public class ShopItemConfigGO {
    public int moneySku1;
    public int moneySku2;
    public int moneySku3;
    public int moneySku4;
    public int moneySku5;
    public int energySku1;
    public int energySku2;
    public int energySku3;
    public int isotonicSku1;
    public int isotonicSku2;
    public int isotonicSku3;
    public int freeMoney;
}
