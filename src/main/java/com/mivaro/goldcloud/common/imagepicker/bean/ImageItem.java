package com.mivaro.goldcloud.common.imagepicker.bean;

import java.io.Serializable;

/**
 * One picture of the device (or one taken with the camera), as the picker hands it on.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** file name */
    public String name;
    /** absolute path of the file */
    public String path;
    /** size in bytes */
    public long size;
    public int width;
    public int height;
    public String mimeType;
    /** time the picture was added, s */
    public long addTime;

    /**
     * Two items are the same picture when their path and time added are the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem item = (ImageItem) o;
        return path != null && path.equals(item.path) && addTime == item.addTime;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
