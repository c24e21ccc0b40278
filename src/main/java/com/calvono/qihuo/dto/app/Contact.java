/*
 * Holds a list of contact entries, each with a title and three contact strings, all exposed only
 * through getters.
 */
package com.calvono.qihuo.dto.app;

import java.util.List;

public class Contact {
    /**
     * Null until filled from outside, since no code in the class assigns it.
     */
    private List<ConfigsBean> configs;

    public List<ConfigsBean> getConfigs() {
        return configs;
    }

    public static class ConfigsBean {
        private String title;
        private String mobile;
        private String tel;
        private String wechat;

        public String getTitle() {
            return title;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTel() {
            return tel;
        }

        public String getWechat() {
            return wechat;
        }
    }
}
