/*
 * Plain holder for one chosen item; ChoosePicAdapter shows a play icon when duration is above
 * zero.
 */
package com.luck.picture.lib.entity;

public class ChooseItem {

    public int pos;
    public String path;
    public long duration;

    public ChooseItem(int pos, String path, long duration) {
        this.pos = pos;
        this.path = path;
        this.duration = duration;
    }
}
