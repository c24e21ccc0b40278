package com.calvono.qihuo.video_edit.bean;

/**
 * path is the saved frame file, time is the position in ms, and index is the frame number in
 * extraction order.
 */
public class VideoEditInfo {
    public String path;
    public long time;
    public int index;
}
