/*
 * Holds a version string and content text; only getters are provided.
 */
package com.calvono.qihuo.business.service.update;

public class VersionInfo {
    private String version;
    private String content;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }
}
