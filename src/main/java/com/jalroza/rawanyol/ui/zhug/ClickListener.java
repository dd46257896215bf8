/*
 * Callback receiving the newly selected item and the one selected before it.
 */
package com.jalroza.rawanyol.ui.zhug;

public interface ClickListener<T> {
    public void clicked(ZhUg<T> selected, ZhUg<T> previous);
}
