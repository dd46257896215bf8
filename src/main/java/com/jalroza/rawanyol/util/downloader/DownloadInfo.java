/*
 * Describes one download: source URL, file name, expected byte size and CRC32.
 */
package com.jalroza.rawanyol.util.downloader;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    public String url;
    public String name;
    public long size;
    public long crc32;
}
