/*
 * Holds an APK download record: url, vn, vc, name, total size and its ApkPart list.
 */
package com.jalroza.rawanyol.assistant;

import java.util.ArrayList;

public class ApkData {
    public String url;
    public String vn;
    public int vc;
    public String name;
    public long total;
    public ArrayList<ApkPart> parts;
}
