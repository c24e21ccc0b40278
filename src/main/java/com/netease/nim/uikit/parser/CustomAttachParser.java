/*
 * Converts message attachment JSON of the form {type, data} into attachment objects, and builds
 * that same envelope for sending. parse reads the integer type, creates an ImageWithTextAttachment
 * only for type 5, and fills it from the data object. packData writes the type and, when one is
 * given, the data.
 */
package com.netease.nim.uikit.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.dto.ImageWithTextAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        ImageWithTextAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing type unboxes null and throws here; the empty catch below turns every such
            // failure into a null result.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                // Any other type leaves attachment null, so parse returns null.
                case 5:
                    attachment = new ImageWithTextAttachment();
                    break;
            }
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {

        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
