package com.symenia.localization;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Class to manage localized texts.
 * All texts are stored in JSON file to profit the libGDX parse methods.
 * The default file is texts.json, and the localized texts files follow this syntax:
 * texts_tag.json, where tag is your language tag: be, en, de...
 *
 * These files MUST be in the texts folder of the assets folder.
 *
 * If there is no file for the requested language, the default file is loaded instead.
 * <p/>
 * To get the translation for each text, call the method getText(String)
 */
public class TextManager {
    /**
     * Every language file lives under texts/ in the assets; this is the fallback when no file
     * matches the language.
     */
    private static final String DEFAULT_LANGUAGE = "texts/texts.json";
    private static JsonValue root;

    /**
     * Create a TextManager.
     */
    public static TextManager create(String language) {
        TextManager result = new TextManager();
        // For language "de" this looks for texts/texts_de.json; a missing file falls back to
        // texts/texts.json.
        FileHandle fileHandle = Gdx.files.internal("texts/texts_" + language + ".json");
        if (fileHandle == null || !fileHandle.exists()) {
            fileHandle = Gdx.files.internal(DEFAULT_LANGUAGE);
        }
        // root is static, so every TextManager, earlier ones included, reads the file parsed by
        // the latest create call.
        root = new JsonReader().parse(fileHandle);
        return result;
    }

    public String getText(String key) {
        return root.getString(key);
    }
}
