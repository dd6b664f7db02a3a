/*
 * Holds an id, a type and a contentDetail list of GCQueryItemBean entries, each with a title,
 * description, content text, image url and link address. The outer bean stores and returns the
 * list reference itself, so every caller shares and can change the same list. A list that was
 * never set stays null.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCQueryPhoneBean extends GCBaseBean {

    private List<GCQueryItemBean> contentDetail;
    private String id;
    private String type;

    public List<GCQueryItemBean> getContentDetail() {
        return contentDetail;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setContentDetail(List<GCQueryItemBean> contentDetail) {
        this.contentDetail = contentDetail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Non-static inner class, so in Java each instance is bound to an enclosing GCQueryPhoneBean
     * and cannot be created without one.
     */
    public class GCQueryItemBean {

        private String content;
        private String description;
        /**
         * The only numeric field here; it reads 0 until set, while parentId is kept as a String.
         */
        private int detailId;
        private String imageUrl;
        private String parentId;
        private String title;
        private String urlAddress;

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public int getDetailId() {
            return detailId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getParentId() {
            return parentId;
        }

        public String getTitle() {
            return title;
        }

        public String getUrlAddress() {
            return urlAddress;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDetailId(int detailId) {
            this.detailId = detailId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrlAddress(String urlAddress) {
            this.urlAddress = urlAddress;
        }
    }
}
