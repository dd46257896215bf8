/*
 * Page of Video results, adding a video list to what Paged holds.
 */
package com.jalroza.rawanyol.data;

import java.util.List;

public class PagedVideos extends Paged{

    public List<Video> videos;

}
