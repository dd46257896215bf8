/*
 * A pointer position and its text and display time; Type says whether x and y are PERCENT or PIXEL
 * values.
 */
package com.jalroza.rawanyol.assistant;

public class PointerParams {

    public enum Type {
        PERCENT,
        PIXEL,
    }
    public float x, y;
    public Type type;
    public String text;
    public long duration;

    public PointerParams(float x, float y, Type type, String text, long duration) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.text = text;
        this.duration = duration;
    }
}
