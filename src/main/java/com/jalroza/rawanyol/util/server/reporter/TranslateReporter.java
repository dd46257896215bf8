/*
 * Reports untranslated Chinese words, each wrapped in a Dict with its category and type. Batches
 * are sent to ServerAPI.reportTranslate after the LONG delay.
 */
package com.jalroza.rawanyol.util.server.reporter;

import com.jalroza.rawanyol.data.Dict;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.util.ServerAPI;

import java.util.ArrayList;

public class TranslateReporter extends AbstractReporter<Dict> {
    public TranslateReporter() {
        super(Delay.LONG);
    }

    @Override
    protected void report(ArrayList<Dict> reportableList) {
        ServerAPI.reportTranslate(reportableList);
    }

    public synchronized void queue(String zhWord, int category) {
        // The type defaults to the ordinal of Util.DictType.WORD.
        queue(zhWord, category, Util.DictType.WORD.ordinal());
    }

    public synchronized void queue(String zhWord, int category, int type) {
        // Only zh, category and type are set, and ug stays unset.
        Dict rawanDict = new Dict();
        rawanDict.category = category;
        rawanDict.type = type;
        rawanDict.zh = zhWord;
        queue(rawanDict);
    }
}
