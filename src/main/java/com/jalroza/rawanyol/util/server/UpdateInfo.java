/*
 * Bundles the server's update check result: a marquee notice, the user, Latest, TTS info, a
 * new-database flag, and Info entries that each have a url, a count and a size.
 */
package com.jalroza.rawanyol.util.server;

import com.jalroza.rawanyol.data.Latest;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.tts.TtsInfo;

import java.util.List;

public class UpdateInfo {
    public Marquee marquee;
    public List<Info> infoList;
    public User user;
    public Latest latest;
    public TtsInfo ttsInfo;
    public boolean isNewDb;

    /**
     * Sums count over the infoList entries, so counts 120 and 30 give 150. infoList must be
     * non-null.
     */
    public int getTotalCount() {
        int count = 0;
        for(Info info : infoList) {
            count += info.count;
        }
        return count;
    }

    /**
     * Same sum, taken over size.
     */
    public int getTotalSize() {
        int size = 0;
        for(Info info : infoList) {
            size += info.size;
        }
        return size;
    }

    public static class Info {
        public String url;
        public int count;
        public int size;
    }

}
