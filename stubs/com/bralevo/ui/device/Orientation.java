// Stand-in for the maker's device library: the screen orientation.
package com.bralevo.ui.device;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
