package com.jalroza.rawanyol.ui.bd;

/** One step of a transit route shown as a tag: its step type (ordinal) and its text. */
public class TagInfo {
    private int tagType;
    private String tagDesc;

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }
}
