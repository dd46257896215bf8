/*
 * Plays fixed voice prompts by cutting byte slices out of one prepared data file, whose name and
 * expected size come from default shared preferences (fromPref, written by setPref). init checks
 * that the file exists with exactly the stored size, builds a FileMap from it and creates a fresh
 * MediaPlayer. play looks up the rows for a text, queues each row's offset and length, and plays
 * the queued slices one after another. The completion listener moves through the queue, and the
 * StateListener gets onPlay for each clip and onPlayCompleted when the queue runs out or a clip
 * fails to load. init has to run before play, because play reads the map that init builds.
 */
package com.jalroza.rawanyol.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.util.downloader.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleTts implements Tts {
    private static final String TAG = "SimpleTts";
    private static final String KEY_FILE_NAME = "ttsFileName";
    private static final String KEY_FILE_SIZE = "ttsFileSize";
    public static final String TEXT_CRUISE_STOPPED = "电子狗已关闭";
    public static final String TEXT_WELCOME = "百度导航持续为您服务";

    /** TTS 对象有了以后就要先调用 init */
    @Override
    public Util.Error init(Context context) {
        // Keeps the application context, which lives as long as the process, instead of holding on
        // to the caller's context.
        mContext = context.getApplicationContext();
        parseDataFile();
        // Releases the player created with the field and replaces it, so calling init again does
        // not leave the old player allocated.
        mMediaPlayer.release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(player -> {
            // After each clip, nextInQueue either points at the next slice or clears the queue,
            // and the listener hears about completion only in the second case.
            if (nextInQueue()) {
                playQueue();
            }else {
                if (null != mStateListener) {
                    mStateListener.onPlayCompleted();
                }
            }
        });
        return getState();
    }

    public void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    /**
     * Advances to the next entry. When the index passes the end, the queue is cleared and the
     * index returns to 0. Example: with 3 entries, the clip at index 2 finishes, the index becomes
     * 3, which is at least 3, so the queue is cleared and false is returned.
     */
    private boolean nextInQueue() {
        ++mQueueIndex;
        if (mQueueIndex >= mWavQueue.size()) {
            clearQueue();
            return false;
        }
        return true;
    }

    /**
     * True when the queue is empty or the current entry is the last one. Example: with 3 entries,
     * index 1 gives false and index 2 gives true, so while the last clip plays, isPlaying relies
     * on the player's own state.
     */
    private boolean isQueueFinished() {
        return mWavQueue.isEmpty() || mQueueIndex >= mWavQueue.size() - 1;
    }

    private void clearQueue() {
        mWavQueue.clear();
        mQueueIndex = 0;
    }

    private void addQueue(List<FileMap.Row> rows) {
        for (FileMap.Row row : rows) {
            addQueue(row);
        }
    }

    /**
     * Each entry is a two-element array: the byte offset into the data file, then the byte length.
     */
    private void addQueue(FileMap.Row row) {
        mWavQueue.add(new Integer[]{row.offset, row.length});
    }

    /**
     * Errors chain in order: permission check, then checkFile, then FileMap parsing. The map is
     * only built when all the earlier steps leave NO_ERROR, and a map failure is reported as
     * DATA_FILE_INVALID.
     */
    private void parseDataFile() {
        Util util = Util.getInstance(mContext).checkPermission();
        mError = util.getError();
        checkFile(util.checkDir());
        if (mError != Util.Error.NO_ERROR) {
            return;
        }
        mFileMap = new FileMap(mDataFile);
        if (mFileMap.getState() != FileMap.Error.NO_ERROR) {
            mError = Util.Error.DATA_FILE_INVALID;
        }
    }

    /**
     * Returns at once if an earlier step already failed, so the first error is the one kept. A
     * null name means no data file was ever stored in preferences. The length must match the
     * stored size exactly, and the default of -1 can never match an existing file.
     */
    private void checkFile(File dir) {
        if (mError != Util.Error.NO_ERROR) {
            return;
        }
        if (mFileName == null) {
            mError = Util.Error.DATA_FILE_NOT_READY;
            return;
        }
        mDataFile = new File(dir, mFileName);
        if (!mDataFile.isFile()) {
            mError = Util.Error.DATA_FILE_NOT_FOUND;
            return;
        }
        if (mDataFile.length() != mFileSize) {
            mError = Util.Error.DATA_FILE_SIZE_MISMATCH;
        }
    }

    public static SimpleTts fromPref(Context context) {
        return new SimpleTts(getPrefFileName(context), getPrefFileSize(context));
    }

    public static String getPrefFileName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_FILE_NAME, null);
    }

    private static int getPrefFileSize(Context context) {
        // -1 when no size was ever stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_FILE_SIZE, -1);
    }

    private static final String OLD_TTS_FILE_NAME = "dat2.dat";
    private static final String KEY_NAME = "ttsName";
    private static final String KEY_ID = "ttsId";

    public static String getPrefName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_NAME, null);
    }

    /**
     * The size is kept as an int, so the cast keeps only the low 32 bits of a value above
     * Integer.MAX_VALUE. commit writes synchronously and returns only after the store.
     */
    public static void setPref(Context context, TtsInfo info) {
        SharedPreferences.Editor editor
                = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(KEY_ID, info.id);
        editor.putString(KEY_NAME, info.name);
        editor.putString(KEY_FILE_NAME, info.downloadInfo.name);
        editor.putInt(KEY_FILE_SIZE, (int) info.downloadInfo.size);
        editor.commit();
    }

    /**
     * Fields that were never stored come back as id 0, null names and size -1.
     */
    public static TtsInfo getPrefTtsInfo(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        TtsInfo info = new TtsInfo();
        info.downloadInfo = new DownloadInfo();
        info.id = pref.getInt(KEY_ID, 0);
        info.name = pref.getString(KEY_NAME, null);
        info.downloadInfo.name = pref.getString(KEY_FILE_NAME, null);
        info.downloadInfo.size = pref.getInt(KEY_FILE_SIZE, -1);
        return info;
    }

    /**
     * Returns null when the permission or directory check reports an error. Otherwise it returns
     * the path in the same directory, whether or not the file exists.
     */
    public static File getOldTtsFile(Context context) {
        Util util = Util.getInstance(context).checkPermission();
        File dir = util.checkDir();
        if (util.getError() != Util.Error.NO_ERROR) {
            return null;
        }
        return new File(dir, OLD_TTS_FILE_NAME);
    }

    public SimpleTts(String fileName, long fileSize) {
        mFileName = fileName;
        mFileSize = fileSize;
    }

    public Util.Error getState() {
        return mError;
    }

    @Override
    public void play(String text) {
        // Clearing first drops any pending clips of the previous text. If the new text has no
        // rows, the current clip plays on, and its completion finds an empty queue and reports
        // onPlayCompleted.
        clearQueue();
        List<FileMap.Row> rows = mFileMap.getByText(text);
        if (!rows.isEmpty()) {
            addQueue(rows);
            playQueue();
        }
    }

    private void playQueue() {
        if (mQueueIndex < mWavQueue.size()) {
            Integer[] params = mWavQueue.get(mQueueIndex);
            playWav(params[0], params[1]);
        }
    }

    /**
     * reset puts the player back into the idle state that setDataSource requires. MediaPlayer lets
     * the caller close the descriptor once setDataSource returns, so the stream is closed right
     * away. On an IOException the queue is cleared and completion is reported, and onPlay is not
     * sent.
     */
    private void playWav(int offset, int length) {
        try {
            mMediaPlayer.reset();
            FileInputStream fis = new FileInputStream(mDataFile);
            try {
                mMediaPlayer.setDataSource(fis.getFD(), offset, length);
            } finally {
                fis.close();
            }
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        }catch (IOException e) {
            clearQueue();
            if (null != mStateListener) {
                mStateListener.onPlayCompleted();
            }
            return;
        }
        // onPlay is reported once the clip has started.
        if (null != mStateListener) {
            mStateListener.onPlay();
        }
    }

    @Override
    public void stop() {
        clearQueue();
        try {
            // stop throws IllegalStateException when the player is in a state that doesn't allow
            // it, for example idle after reset. That case is ignored, so stop can be called at any
            // time.
            mMediaPlayer.stop();
        }catch (IllegalStateException ignored) {

        }
    }

    @Override
    public boolean isPlaying() {
        // Pending queue entries count as playing, which covers the gap between two clips. A player
        // that throws, for example after release, counts as not playing.
        if (!isQueueFinished()) {
            return true;
        }
        try {
            return mMediaPlayer.isPlaying();
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * After this call the player can't be used until init creates a new one.
     */
    public void release() {
        try {
            mMediaPlayer.release();
        }catch (Exception ignored) {

        }
    }

    /** is called when a text is played */
    public interface StateListener {
        void onPlay();
        void onPlayCompleted();
    }

    /** the state of tts object */
    private Util.Error mError = Util.Error.NO_ERROR;
    /** the context we get after init() */
    private Context mContext;
    /** the name of tts data file */
    private final String mFileName;
    /** the size of tts data file */
    private final long mFileSize;
    /** the data file */
    private File mDataFile;
    /** the file map */
    private FileMap mFileMap;
    private StateListener mStateListener;
    /**
     * Index in mWavQueue of the clip being played. It is reset to 0 whenever the queue is cleared.
     */
    private int mQueueIndex;
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private List<Integer[]> mWavQueue = new ArrayList<>();
}
