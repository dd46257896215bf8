/*
 * Normalizes a search query in three stages. It tries three number-text converters in a fixed
 * order, and the first non-null result replaces the query with its composed form. The query then
 * passes through the search replacement templates when one matches. Finally it is trimmed for the
 * suggestion list.
 */
package com.jalroza.rawanyol.util.translator;

import com.jalroza.rawanyol.ui.suggest.SuggestAdapter;

public class SearchNormalizer {
    public static String normalize(String query) {
        UgNumberText ugNumberText = UgNumberthText.textToNum(query);
        if (ugNumberText == null) {
            ugNumberText = UgNumber10thText.textToNum(query);
        }
        if (ugNumberText == null) {
            ugNumberText = UgNumberText.textToNum(query);
        }
        if (ugNumberText != null) {
            query = ugNumberText.compose();
        }
        FlexibleReplace flexibleReplace = new FlexibleReplace(FlexibleReplaceTemplates.searchPIs, query);
        String result;
        if (flexibleReplace.isMatch()) {
            result = flexibleReplace.getUg();
        } else {
            result = query;
        }
        result = SuggestAdapter.trimQuery(result);
        return result;
    }
}
