/*
 * Wraps an invitation's configs, which hold an enabled value and an inviter_mobile string, both
 * read-only.
 */
package com.calvono.qihuo.dto.single;

public class Invitation {
    private ConfigsBean configs;

    public ConfigsBean getConfigs() {
        return configs;
    }

    public static class ConfigsBean {
        /**
         * enabled is an int, not a boolean, so callers compare it to a number rather than testing
         * it directly.
         */
        private int enabled;
        private String inviter_mobile;

        public int getEnabled() {
            return enabled;
        }

        public String getInviter_mobile() {
            return inviter_mobile;
        }
    }
}
