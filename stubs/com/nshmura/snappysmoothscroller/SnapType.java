// Stand-in for snappysmoothscroller's SnapType (com.nshmura:snappysmoothscroller is not served on
// Maven Central): where a smooth scroll puts its target item.
package com.nshmura.snappysmoothscroller;

public enum SnapType {
    /** The target item ends at the start (top) of the list. */
    START,
    /** The list moves only as far as needed to show the target item. */
    VISIBLE
}
