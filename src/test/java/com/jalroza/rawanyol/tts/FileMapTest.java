package com.jalroza.rawanyol.tts;

import static org.junit.Assert.assertEquals;

import com.jalroza.rawanyol.AppTestRunner;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/** How a prompt is split into the voice file's clips. */
@RunWith(AppTestRunner.class)
public class FileMapTest {
    private static final String[] WORDS = {"前", "前方", "目的地", "到达目的地", "米", "五", "百", "一", "千", "零", "十", "二", "点", "左转", "100"};

    private static FileMap voice() throws Exception {
        StringBuilder index = new StringBuilder();
        int offset = 8 + 1000;
        for (String w : WORDS) {
            index.append(w).append('\t').append(w).append(".wav\t").append(offset).append('\t').append(4).append('\n');
            offset += 4;
        }
        byte[] text = index.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeBytes("TTS1");
        data.writeInt(1000);
        data.write(Arrays.copyOf(text, 1000));
        data.write(new byte[4 * WORDS.length]);
        File file = File.createTempFile("voice", ".dat");
        file.deleteOnExit();
        Files.write(file.toPath(), out.toByteArray());
        return new FileMap(file);
    }

    private static List<String> texts(List<FileMap.Row> rows) {
        List<String> texts = new ArrayList<>();
        for (FileMap.Row r : rows) texts.add(r.text);
        return texts;
    }

    @Test
    public void longestClipWinsFromTheLeft() throws Exception {
        FileMap map = voice();
        assertEquals(FileMap.Error.NO_ERROR, map.getState());
        assertEquals(Arrays.asList("前方", "到达目的地"), texts(map.getByText("前方到达目的地")));
        assertEquals(Arrays.asList("前", "目的地"), texts(map.getByText("前目的地")));
    }

    @Test
    public void digitsAreReadAsChineseUnlessTheyHaveAClip() throws Exception {
        FileMap map = voice();
        assertEquals(Arrays.asList("前方", "五", "百", "米", "左转"), texts(map.getByText("前方500米左转")));
        assertEquals(Arrays.asList("一", "千", "零", "五", "米"), texts(map.getByText("1005米")));
        assertEquals(Arrays.asList("十", "二"), texts(map.getByText("12")));
        assertEquals(Arrays.asList("十", "二", "点", "零", "五"), texts(map.getByText("12.05")));
        assertEquals(Arrays.asList("100", "米"), texts(map.getByText("100米")));
    }

    @Test
    public void unknownTextIsSkippedAndNoted() throws Exception {
        FileMap map = voice();
        List<FileMap.Row> rows = map.getByText("前方，进入高速，左转");
        assertEquals(Arrays.asList("前方", "左转"), texts(rows));
        assertEquals(rows, FileMap.sRows);
        assertEquals(Arrays.asList("进入高速"), FileMap.sNotFoundPartList);
        map.getByText("前方左转");
        assertEquals(0, FileMap.sNotFoundPartList.size());
    }
}
