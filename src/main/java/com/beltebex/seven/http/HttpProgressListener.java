package com.beltebex.seven.http;

/**
 * Reports upload progress in bytes. done flags that the upload has finished.
 */
public interface HttpProgressListener {
    /**
     * 上传进度更新< br>
     *
     * @param bytesWrite   当前已写数据
     * @param contentLength  总大小
     * @param done  是否完成上传
     */
    void update(long bytesWrite, long contentLength, boolean done);
}
