/*
 * Wraps one content string, readable through getContent.
 */
package com.calvono.qihuo.dto.article;

public class Protocol {
    private String content;

    public String getContent() {
        return content;
    }
}
