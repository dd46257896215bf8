package com.jalroza.rawanyol.data;

import com.jalroza.rawanyol.util.ServerAPI;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;

/**
 * Filters and paging of a video list request. A 0 id or null keyword means no filter.
 */
public class VideoParams implements Serializable, ServerAPI.Paramable {
    private int cityId;
    private int categoryId;
    private int categoryParentId;
    private String keyword;
    private Paged paged;

    public VideoParams(int cityId, int categoryId, int categoryParentId, String keyword, Paged paged) {
        this.cityId = cityId;
        this.categoryId = categoryId;
        this.categoryParentId = categoryParentId;
        this.keyword = keyword;
        this.paged = paged;
    }

    public static VideoParams newEmpty() {
        return new VideoParams(0, 0, 0, null, new Paged());
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryParentId() {
        return categoryParentId;
    }

    public void setCategoryParentId(int categoryParentId) {
        this.categoryParentId = categoryParentId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Paged getPaged() {
        return paged;
    }

    public void setPaged(Paged paged) {
        this.paged = paged;
    }

    public boolean hasMore() {
        return paged == null || paged.hasMore();
    }

    @Override
    public VideoParams clone() {
        return new VideoParams(cityId, categoryId, categoryParentId, keyword, paged == null ? null : paged.clone());
    }

    /**
     * Asks for the page after the current one.
     */
    @Override
    public HttpParams putInto(HttpParams params) {
        params.put("city_id", cityId);
        params.put("category_id", categoryId);
        params.put("category_parent_id", categoryParentId);
        if (keyword != null) params.put("keyword", keyword);
        params.put("page", paged == null ? 1 : paged.page + 1);
        return params;
    }
}
