/*
 * One piece of an ApkData download: its url and size.
 */
package com.jalroza.rawanyol.assistant;

public class ApkPart {
    public String url;
    public long size;
}
