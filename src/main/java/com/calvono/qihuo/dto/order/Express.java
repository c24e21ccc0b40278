/*
 * Holds a list of timeline entries, each a time string with its content text, exposed only through
 * getters.
 */
package com.calvono.qihuo.dto.order;

import java.util.List;

public class Express {
    private List<TimelinesBean> timelines;

    public List<TimelinesBean> getTimelines() {
        return timelines;
    }

    public static class TimelinesBean {
        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
