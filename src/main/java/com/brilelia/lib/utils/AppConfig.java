/*
 * Compile-time constants for the debug switch and the storage folder paths used by the utilities,
 * such as IMAGE_PATH in PhotoUtil.
 */
package com.brilelia.lib.utils;

public class AppConfig {

    /**
     * Final and true, so code testing it always takes the debug branch.
     */
    public static final boolean IS_DEBUG = true;

    /**
     * 图片缓存目录
     */
    public static final String IMAGE_CACHE_PATH = "Brilelia/imageCache";

    /**
     * 文件缓存目录
     */
    public static final String FILE_CACHE_PATH = "Brilelia/file";

    /**
     * 下载保存路径
     */
    public static final String DOWNLOAD_PATH = "/Brilelia/download/";

    /**
     * 导出文件的存放目录
     */
    public static final String EXPORT_PATH = "/Brilelia/export/";

    /**
     * 图片保存的路径
     */
    public static final String IMAGE_PATH = "/Brilelia/image/";
}
