package com.jalroza.rawanyol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.AppFlow;
import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.tts.FileMap;
import com.jalroza.rawanyol.tts.SimpleTts;
import com.jalroza.rawanyol.util.SimpleBaiduTTS;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Uyghur voices: the server's list, download with its checks, choosing one, and a prompt spoken clip by clip. */
@RunWith(AppTestRunner.class)
public class TtsTest {
    private static final int[] GROUPS = {R.id.tts_1, R.id.tts_2, R.id.tts_3, R.id.tts_4, R.id.tts_5};

    private static TtsActivity openVoices(Application app, MeActivity me) throws Exception {
        AppFlow.click(me, R.id.tts);
        return AppFlow.next(app, TtsActivity.class);
    }

    private static View group(TtsActivity tts, int n) {
        return tts.findViewById(GROUPS[n - 1]);
    }

    private static CompoundButton radio(TtsActivity tts, int n) {
        return group(tts, n).findViewById(R.id.choose);
    }

    private static void click(TtsActivity tts, int n, int id) {
        group(tts, n).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean available(TtsActivity tts, int n) {
        return group(tts, n).findViewById(R.id.play).getVisibility() == View.VISIBLE;
    }

    @Test
    public void serverVoicesListedDownloadedWithRetryAndChosen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppFlow.click(AppFlow.mapLoggedIn(), R.id.me);
        TtsActivity tts = openVoices(app, AppFlow.next(app, MeActivity.class));
        AppFlow.waitFor(() -> group(tts, 2).getVisibility() == View.VISIBLE, 10000);
        assertEquals("ئەر ئاۋاز", ((TextView) group(tts, 1).findViewById(R.id.name)).getText().toString());
        assertTrue(available(tts, 1) && radio(tts, 1).isChecked());
        assertFalse(available(tts, 2) || radio(tts, 2).isEnabled());
        assertEquals(View.GONE, group(tts, 3).getVisibility());

        // the first download breaks off: the size check fails and the button offers a retry
        Backend.cutNext("voice2.dat");
        View download = group(tts, 2).findViewById(R.id.download);
        click(tts, 2, R.id.download);
        AppFlow.waitFor(download::isEnabled, 10000);
        assertTrue(((TextView) group(tts, 2).findViewById(R.id.status)).getText().toString().contains("SIZE_MISMATCH"));
        assertFalse(available(tts, 2));
        click(tts, 2, R.id.download);
        AppFlow.waitFor(() -> available(tts, 2), 10000);

        click(tts, 2, R.id.choose);
        AppFlow.waitFor(() -> radio(tts, 2).isChecked() && MapApplication.getStatic().isTtsInitialized(), 10000);
        assertFalse(radio(tts, 1).isChecked());
        assertEquals("ئايال ئاۋاز", SimpleTts.getPrefName(app));
    }

    @Test
    public void fifthVoiceDownloadedAgainStaysChosenAndASixthIsNotShown() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        Backend.voices(6);
        try {
            AppFlow.click(AppFlow.mapLoggedIn(), R.id.me);
            MeActivity me = AppFlow.next(app, MeActivity.class);
            TtsActivity tts = openVoices(app, me);
            AppFlow.waitFor(() -> group(tts, 5).getVisibility() == View.VISIBLE, 10000);
            click(tts, 5, R.id.download);
            AppFlow.waitFor(() -> available(tts, 5), 10000);
            click(tts, 5, R.id.choose);
            AppFlow.waitFor(() -> radio(tts, 5).isChecked() && MapApplication.getStatic().isTtsInitialized(), 10000);
            tts.finish();

            // the chosen voice's file no longer matches: it is offered again and, once downloaded, chosen again
            try (FileOutputStream out = new FileOutputStream(new File(Util.getInstance(app).checkDir(), "voice5.dat"), true)) {
                out.write(0);
            }
            TtsActivity again = openVoices(app, me);
            AppFlow.waitFor(() -> group(again, 5).getVisibility() == View.VISIBLE, 10000);
            assertTrue(radio(again, 5).isChecked() && !available(again, 5));
            click(again, 5, R.id.download);
            AppFlow.waitFor(() -> available(again, 5) && MapApplication.getStatic().isTtsInitialized(), 10000);
            assertTrue(radio(again, 5).isChecked());
            assertFalse(radio(again, 4).isChecked());
            assertEquals("ئاۋاز 5", SimpleTts.getPrefName(app));
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Backend.voices(2);
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void promptSpokenClipByClipInOrder() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppFlow.mapLoggedIn();
        AppFlow.waitFor(() -> MapApplication.getStatic().isTtsInitialized(), 10000);
        List<DataSource> played = new ArrayList<>();
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        try {
            SimpleBaiduTTS.getInstance(app).playText("前方500米左转，进入高速");
            for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

            Map<String, Integer> offsets = clipOffsets(new File(Util.getInstance(app).checkDir(), SimpleTts.getPrefFileName(app)));
            List<DataSource> expected = new ArrayList<>();
            for (String w : new String[]{"前方", "五", "百", "米", "左转", "进入"}) {
                expected.add(DataSource.toDataSource("clip@" + offsets.get(w)));
            }
            assertEquals(expected, played);
            assertEquals(Arrays.asList("高速"), FileMap.sNotFoundPartList);
        } finally {
            DataSource.reset();
        }
    }

    /** The voice file's index: clip text to offset. */
    private static Map<String, Integer> clipOffsets(File voice) throws Exception {
        try (DataInputStream in = new DataInputStream(new FileInputStream(voice))) {
            in.skipBytes(4);
            byte[] index = new byte[in.readInt()];
            in.readFully(index);
            Map<String, Integer> offsets = new HashMap<>();
            for (String line : new String(index, StandardCharsets.UTF_8).split("\n")) {
                String[] f = line.split("\t");
                offsets.put(f[0], Integer.parseInt(f[2]));
            }
            return offsets;
        }
    }
}
