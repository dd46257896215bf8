/*
 * Declares a single callback that receives a result ID to show.
 */
package com.jalroza.rawanyol.map;

public interface RouteNavi {

    void showResult(int resultId);
}
