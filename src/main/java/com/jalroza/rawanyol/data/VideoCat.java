/*
 * Plain video category with an id, two localized names, an icon and its child categories.
 */
package com.jalroza.rawanyol.data;

import java.util.ArrayList;

public class VideoCat {

    public int id;
    public String nameUg;
    public String nameZh;
    public String icon;

    public ArrayList<VideoCat> videoCats;

}
