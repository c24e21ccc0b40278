// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit.dto;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.parser.CustomAttachParser;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** A product card: the product it refers to, its picture and a "price,title" text. Attachment type 5. */
public class ImageWithTextAttachment implements MsgAttachment {
    public static final int TYPE = 5;
    private static final String KEY_PRODUCT = "product";
    private static final String KEY_IMAGE_URL = "imageURL";
    private static final String KEY_TITLE = "title";

    private String product;
    private String imageURL;
    private String title;

    public ImageWithTextAttachment() {
    }

    public ImageWithTextAttachment(String product, String imageURL, String title) {
        this.product = product;
        this.imageURL = imageURL;
        this.title = title;
    }

    public void fromJson(JSONObject data) {
        if (data == null) {
            return;
        }
        product = data.getString(KEY_PRODUCT);
        imageURL = data.getString(KEY_IMAGE_URL);
        title = data.getString(KEY_TITLE);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        data.put(KEY_PRODUCT, product);
        data.put(KEY_IMAGE_URL, imageURL);
        data.put(KEY_TITLE, title);
        return CustomAttachParser.packData(TYPE, data);
    }

    public String getProduct() {
        return product;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getTitle() {
        return title;
    }
}
