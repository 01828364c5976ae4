package com.beltebex.seven.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pictures handed to the image viewer and the one tapped.
 */
public class ImageClickEntity implements Serializable {
    private int index;
    private ArrayList<FileInfo> fileInfoArrayList;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<FileInfo> getFileInfoArrayList() {
        return fileInfoArrayList;
    }

    public void setFileInfoArrayList(ArrayList<FileInfo> fileInfoArrayList) {
        this.fileInfoArrayList = fileInfoArrayList;
    }
}
