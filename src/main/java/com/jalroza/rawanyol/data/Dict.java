/*
 * Pairs a zh string with its ug string, grouped by type and category, and indexed for lookups by
 * zh and by category, type and zh.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {
        @Index(name = "zh", value = "zh"),
        @Index(name = "category_type_zh", value = {"category", "type", "zh"})
})
public class Dict {
    @PrimaryKey
    public int id;
    public String zh;
    public String ug;
    public int type;
    public int category;
}
