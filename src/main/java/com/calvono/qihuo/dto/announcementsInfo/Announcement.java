/*
 * Read-only pair of an id and a title; nothing in the class assigns them.
 */
package com.calvono.qihuo.dto.announcementsInfo;

public class Announcement {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
