package com.jalroza.rawanyol.tts;

import com.jalroza.rawanyol.util.downloader.DownloadInfo;

/** One downloadable voice as the server lists it (dat2): its id, name, icon kind and data file. */
public class TtsInfo {
    public int id;
    public String name;
    /** 1 shows the male icon, anything else the female one. */
    public int icon;
    public DownloadInfo downloadInfo;
}
