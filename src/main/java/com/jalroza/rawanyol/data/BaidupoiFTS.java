/*
 * FTS4 index over name and nameUg, whose text stays stored in Baidupoi.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.Fts4;

@Entity
@Fts4(contentEntity = Baidupoi.class)
public class BaidupoiFTS {
    String name;
    String nameUg;
}
