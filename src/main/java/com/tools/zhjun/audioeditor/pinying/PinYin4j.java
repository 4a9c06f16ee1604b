/*
 * Names are expanded character by character. readings gives each toneless lowercase pinyin of a
 * character, or the character itself. combine takes the cross product of what was built so far
 * with those readings, once for full spellings and once for their first letters. The result joins
 * both sets with the lower-cased name.
 */
package com.tools.zhjun.audioeditor.pinying;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Search keys of a name: its full pinyin spellings and their initials, every reading of a
 * polyphone combined, plus the name itself lower-cased. Other characters stay as they are.
 */
public class PinYin4j {

    /**
     * The constructor configures this before any lookup: lowercase, no tone marks, and ü written
     * as v.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public PinYin4j() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * "重庆.wav" gives chongqing.wav, zhongqing.wav, cq.wav, zq.wav and 重庆.wav. Never empty.
     */
    public Set<String> getPinyin(String name) {
        // A single empty string as the seed makes the first combine return the first character's
        // readings unchanged.
        Set<String> spellings = Collections.singleton("");
        Set<String> initials = Collections.singleton("");
        for (char c : name.toLowerCase(Locale.ROOT).toCharArray()) {
            Set<String> readings = new LinkedHashSet<>();
            Set<String> heads = new LinkedHashSet<>();
            for (String reading : readings(c)) {
                readings.add(reading);
                // Readings sharing a first letter collapse in the set, so initials can be smaller
                // than spellings.
                heads.add(reading.substring(0, 1));
            }
            // The set size is the product of the per-character reading counts. Three characters
            // with two readings each give 8 spellings.
            spellings = combine(spellings, readings);
            initials = combine(initials, heads);
        }
        Set<String> result = new HashSet<>(spellings);
        result.addAll(initials);
        // For an all-ASCII name, every character stands for itself, so the spellings, initials and
        // this entry are the same string and the set keeps one copy.
        result.add(name.toLowerCase(Locale.ROOT));
        return result;
    }

    private String[] readings(char c) {
        try {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyin != null && pinyin.length > 0) {
                return pinyin;
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // the format above is a valid combination
        }
        // A character with no pinyin, such as a digit or a dot, stays as itself in both the
        // spellings and the initials.
        return new String[]{String.valueOf(c)};
    }

    /**
     * LinkedHashSet keeps prefix-major order and drops repeated results.
     */
    private static Set<String> combine(Set<String> prefixes, Set<String> parts) {
        Set<String> combined = new LinkedHashSet<>();
        for (String prefix : prefixes) {
            for (String part : parts) {
                combined.add(prefix + part);
            }
        }
        return combined;
    }
}
