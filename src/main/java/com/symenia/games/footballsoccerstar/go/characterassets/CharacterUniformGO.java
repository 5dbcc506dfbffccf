/*
 * Same shape as CharacterFaceGO: string-keyed maps of asset names and of ColorGO colors.
 */
package com.symenia.games.footballsoccerstar.go.characterassets;

import com.symenia.games.footballsoccerstar.go.common.ColorGO;

import java.util.Map;

public class CharacterUniformGO {
	public Map<String, String> assetsMap;
	public Map<String, ColorGO> colorsMap;
}
