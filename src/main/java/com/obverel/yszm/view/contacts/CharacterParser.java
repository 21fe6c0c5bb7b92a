package com.obverel.yszm.view.contacts;

import com.obverel.yszm.util.StringHelper;

/**
 * Turns Chinese text into its pinyin spelling, for the contact list's letter sections and its
 * name filter.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** The spelling of the whole text in lower case, characters with no spelling kept as they are. */
    public String getSelling(String chs) {
        return StringHelper.getPingYin(chs);
    }
}
