/*
 * Folder names used for a whole apk and its separate parts.
 */
package com.jalroza.rawanyol.assistant;

public class Const {
    public final static String WHOLE_DIR = "apk";
    public final static String PARTS_DIR = "parts";

}
