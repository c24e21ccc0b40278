/*
 * Holds one requirement's details as plain values: budget, text, creation time, category path,
 * specifications, images, an optional video and the posting user, plus the fulfilments made
 * against it. Each fulfilment carries its time, its user and a summary of the related product.
 * Every field is exposed through a getter only, and no member changes or checks the values.
 */
package com.calvono.qihuo.business.delivery.dto;

import com.calvono.qihuo.dto.single.SpecificationsBean;
import com.calvono.qihuo.dto.single.UserBean;

import java.util.List;

public class NewRequirementDetail {
    private int id;
    private double budget;
    private String content;
    /**
     * Kept as the text received and not parsed here, so any date handling is left to the reader of
     * this value.
     */
    private String created_at;
    /**
     * Stored apart from the fulfillments list, and nothing here keeps the two consistent.
     */
    private int fulfillment_count;
    /**
     * An ordered list of category names, as a plain list of strings.
     */
    private List<String> category_tree;
    private List<SpecificationsBean> specifications;
    private List<FulfillmentsBean> fulfillments;
    private List<ImagesBean> images;
    /**
     * A single object, unlike images, which is a list.
     */
    private VideoBean video;
    private UserBean user;

    public int getId() {
        return id;
    }

    public double getBudget() {
        return budget;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getFulfillment_count() {
        return fulfillment_count;
    }

    public List<String> getCategory_tree() {
        return category_tree;
    }

    public List<SpecificationsBean> getSpecifications() {
        return specifications;
    }

    public List<FulfillmentsBean> getFulfillments() {
        return fulfillments;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public VideoBean getVideo() {
        return video;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * One fulfilment: when it was made, by which user, and which product it refers to.
     */
    public static class FulfillmentsBean {
        private String created_at;
        private UserBean user;
        private RelatedProductBean related_product;

        public String getCreated_at() {
            return created_at;
        }

        public UserBean getUser() {
            return user;
        }

        public RelatedProductBean getRelated_product() {
            return related_product;
        }

        /**
         * A product summary that pairs a numeric price with a negotiable flag and a separate label
         * text, so a caller chooses between the price and the label.
         */
        public static class RelatedProductBean {
            private int id;
            private String title;
            private String default_image;
            private double price;
            private boolean negotiable;
            private String negotiable_label;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDefault_image() {
                return default_image;
            }

            public double getPrice() {
                return price;
            }

            public boolean isNegotiable() {
                return negotiable;
            }

            public String getNegotiable_label() {
                return negotiable_label;
            }
        }
    }

    /**
     * Has the same source and thumb fields as VideoBean, but it is a separate type, so the two are
     * not interchangeable.
     */
    public static class ImagesBean {
        private String source;
        private String thumb;

        public String getSource() {
            return source;
        }

        public String getThumb() {
            return thumb;
        }
    }

    public static class VideoBean {
        private String source;
        private String thumb;

        public String getSource() {
            return source;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
