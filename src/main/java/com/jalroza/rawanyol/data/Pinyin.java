/*
 * Room table row keyed by id that holds three nullable strings: zh, pinyin and ug.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Pinyin {
    @PrimaryKey
    public int id;
    public String zh;
    public String pinyin;
    public String ug;
}
