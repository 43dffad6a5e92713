/*
 * Mutable pair of public int fields, width and height, both defaulting to 0.
 */
package com.veldalin.youli2.dialog.base.size;

public class Size {

    public int width;
    public int height;
}
