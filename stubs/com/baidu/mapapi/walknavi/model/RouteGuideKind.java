// Stand-in for the Baidu walk/bike navigation SDK (not served): the kind of manoeuvre being guided.
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
    NE_Maneuver_Kind_Invalid,
    NE_Maneuver_Kind_Front,
    NE_Maneuver_Kind_Right_Front,
    NE_Maneuver_Kind_Right,
    NE_Maneuver_Kind_Right_Back,
    NE_Maneuver_Kind_Back,
    NE_Maneuver_Kind_Left_Back,
    NE_Maneuver_Kind_Left,
    NE_Maneuver_Kind_Left_Front,
    NE_Maneuver_Kind_Dest
}
