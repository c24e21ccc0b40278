/*
 * Holds a list of entries, each pairing an image URL with a target url; both levels expose getters
 * and nothing else.
 */
package com.calvono.qihuo.dto.app;

import java.util.List;

public class HomeAd {
    private List<ConfigsBean> configs;

    public List<ConfigsBean> getConfigs() {
        return configs;
    }

    public static class ConfigsBean {
        private String imageUrl;
        private String url;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
