/*
 * Rewrites speech recognition text with the FlexibleReplace rules in
 * FlexibleReplaceTemplates.asrPIs. The input is returned unchanged when no rule matches.
 */
package com.jalroza.rawanyol.util.translator;

/**
 * 语音识别的文本正规化
 */
public class AsrNormalizer {

    public static String normalize(String origin) {
        FlexibleReplace flexibleReplace =
                new FlexibleReplace(FlexibleReplaceTemplates.asrPIs, origin);
        if (flexibleReplace.isMatch()) {
            return flexibleReplace.getUg();
        }
        return origin;
    }
}
