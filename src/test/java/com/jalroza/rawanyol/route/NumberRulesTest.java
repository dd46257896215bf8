package com.jalroza.rawanyol.route;

import static org.junit.Assert.*;

import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.util.translator.NumberPatterns;
import com.jalroza.rawanyol.util.translator.UgNumberText;
import com.jalroza.rawanyol.util.translator.UgNumberthText;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Numbers in route steps: Chinese numerals to digits or Uyghur words, Uyghur number words to digits. */
@RunWith(AppTestRunner.class)
public class NumberRulesTest {
    @Test
    public void chineseNumeralsToDigitsAndUyghurWords() {
        NumberPatterns p = NumberPatterns.getInstance();
        assertEquals(45, p.cnToInt("四十五"));
        assertEquals(10, p.cnToInt("十"));
        assertEquals(7, p.cnToInt("七"));
        assertEquals(20, p.cnToInt("二十"));
        assertEquals("قىرىق بەش", p.translateScript("四十五"));
    }

    @Test
    public void uyghurNumberWordsToDigits() {
        assertEquals("بۇ 45 مېتىر", UgNumberText.textToNum("بۇ قىرىق بەش مېتىر").compose());
        assertEquals("2-كوچا", UgNumberthText.textToNum("ئىككىنچى كوچا").compose());
        assertNull(UgNumberText.textToNum("كوچا"));
        assertEquals(-1, UgNumberText.numForText(""));
    }

    @Test
    public void hundredWithoutADigitWordBefore() {
        assertEquals("بۇ 155 مېتىر", UgNumberText.textToNum("بۇ يۈز ئەللىك بەش مېتىر").compose());
    }
}
