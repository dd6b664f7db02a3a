/*
 * Represents a node in a classification tree with id, text, a pId field and an image address in
 * fileUrl. Further nodes nest in children, which can go to any depth. Equality and hashing combine
 * id and text.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCClassifyBean extends GCBaseBean {
    private String id;
    private String text;
    private String pId;
    private String fileUrl;
    private List<GCClassifyBean> children;

    /**
     * Both id and text must be non-null. Two nodes match only when both strings are equal,
     * whatever their children, pId or fileUrl hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GCClassifyBean that = (GCClassifyBean) o;

        return id.equals(that.id) && text.equals(that.text);

    }

    public List<GCClassifyBean> getChildren() {
        return children;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getpId() {
        return pId;
    }

    /**
     * Mixes the two hashes as 31 * hash(id) + hash(text). For id "a" (97) and text "b" (98) this
     * gives 31 * 97 + 98 = 3105.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + text.hashCode();
        return result;
    }

    public void setChildren(List<GCClassifyBean> children) {
        this.children = children;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    @Override
    public String toString() {
        return "ClassifyBean{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", pId='" + pId + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", children=" + children +
                '}';
    }

    // 分类级别
    private String level;
    // 是否选中（界面状态）
    private boolean select;

    public String getLevel() {
        return level;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
