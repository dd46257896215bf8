/*
 * Room entity with an int key and two name strings; nameZh has an index named pl_nameZh that
 * serves lookups by that column.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index(value = {"nameZh"}, name = "pl_nameZh")})
public class Pathline {
    @PrimaryKey
    public int id;
    public String nameZh;
    public String nameUg;
}
