package com.velrodex.easy.wowo.entities;

/**
 * Local paths of a sent video and its thumbnail.
 */
public class PathEntivity {
    private String videoPath;
    private String imgPath;

    public PathEntivity(String videoPath, String imgPath) {
        this.videoPath = videoPath;
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getImgPath() {
        return imgPath;
    }
}
