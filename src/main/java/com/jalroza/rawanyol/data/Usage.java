package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

@Entity
public class Usage {
    /**
     * Left out of JSON; an id of 0 lets Room assign a new one on insert.
     */
    @JSONField(serialize = false)
    @PrimaryKey(autoGenerate = true)
    public int id;

    public int start;
    public int end;
    public String activity;
}
