package com.jalroza.rawanyol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import com.jalroza.rawanyol.ui.suggest.BasePagedResult;
import com.jalroza.rawanyol.ui.suggest.SuggestAdapter;
import com.jalroza.rawanyol.util.SimpleTreeMap;
import com.jalroza.rawanyol.util.media.AudioConfig;
import com.jalroza.rawanyol.util.media.PcmToWav;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules the search, nearby and voice jobs rest on. */
@RunWith(AppTestRunner.class)
public class SearchRulesTest {
    @Test
    public void distanceOrderKeepsPlacesAtEqualDistanceInArrivalOrder() {
        SimpleTreeMap<Integer, String> m = new SimpleTreeMap<>();
        m.add(500, "a");
        m.add(120, "b");
        m.add(500, "c");
        m.add(120, "d");
        assertEquals(Arrays.asList("b", "d", "a", "c"), m.getValues());
    }

    @Test
    public void pagerCountsPagesAndStopsAtAnEmptyPage() {
        BasePagedResult.Pager p = new BasePagedResult.Pager(20);
        assertFalse(p.hasMore()); // not counted yet
        p.totalCount = 45;
        assertTrue(p.hasMore());
        p.currentPage = 3;
        assertEquals(40, p.getOffset());
        assertFalse(p.hasMore());
        p.setPreviousAsLastPage(); // page 3 came back empty
        assertEquals(2, p.currentPage);
        assertEquals(40, p.totalCount);
        assertFalse(p.hasMore());
    }

    @Test
    public void typedInputIsCleanedForTheFullTextMatch() {
        // every word a prefix, joined with NEAR (a bare space would read as NOT in FTS)
        assertEquals("قىزىل* NEAR باغ*", SuggestAdapter.forMatch("قىزىل باغ"));
        assertEquals("near*", SuggestAdapter.forMatch("NEAR"));
        // Uyghur punctuation dropped, digits set apart, a Uyghur bus line becomes the Chinese stop query
        assertEquals("خەلق مەيدانى", SuggestAdapter.trimQuery("  خەلق، مەيدانى؟ "));
        assertEquals("12路 公交站", SuggestAdapter.trimQuery("12يول"));
        // "I go to ..." and "nearest" are dropped, words cut to four letters
        assertEquals("قىزى باغچ", SuggestAdapter.shortenQuery("قىزىلتاغ باغچىسى بارىمەن"));
    }

    @Test
    public void recordingIsWrappedInAWavHeader() throws Exception {
        File pcm = File.createTempFile("rec", ".pcm");
        File wav = File.createTempFile("rec", ".wav");
        Files.write(pcm.toPath(), new byte[1000]);
        new PcmToWav(new AudioConfig(16000, false, AudioFormat.ENCODING_PCM_8BIT)).writeWav(wav, pcm);
        byte[] b = Files.readAllBytes(wav.toPath());
        assertEquals(1044, b.length);
        ByteBuffer h = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(b, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(1036, h.getInt(4));
        assertEquals("WAVEfmt ", new String(b, 8, 8, StandardCharsets.US_ASCII));
        assertArrayEquals(new int[]{16, 1, 1, 16000, 16000, 1, 8},
                new int[]{h.getInt(16), h.getShort(20), h.getShort(22), h.getInt(24), h.getInt(28), h.getShort(32), h.getShort(34)});
        assertEquals("data", new String(b, 36, 4, StandardCharsets.US_ASCII));
        assertEquals(1000, h.getInt(40));
    }
}
