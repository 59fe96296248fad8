package com.example.ZhongxingLib.utils;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese text (lower case, no tones, no spaces), for sorting and searching car names.
 * Other characters are kept as they are.
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSpelling(String text) {
        StringBuilder spelling = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                spelling.append(hanToLatin.transliterate(String.valueOf(c)));
            } else {
                spelling.append(c);
            }
        }
        return spelling.toString();
    }
}
