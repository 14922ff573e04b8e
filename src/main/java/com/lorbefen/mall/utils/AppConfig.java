/*
 * Holds app-wide constants: a debug flag and folder names for cached images, cached files,
 * downloads, exports and images. The two cache paths have no leading slash, while the other three
 * start and end with one.
 */
package com.lorbefen.mall.utils;

/**
 * App配置文件，包括全局的配置信息以及对静态变量进行管理
 */
public class AppConfig {
	/**debug模式*/
	public static final boolean IS_DEBUG = true;
	/**缓存图片文件的目录*/
	public static final String IMAGE_CACHE_PATH = "Brilelia/imageCache";
	public static final String FILE_CACHE_PATH = "Brilelia/file";
	/**应用程序下载下来的文件需要存放的文件夹**/
	public static final String DOWNLOAD_PATH = "/Brilelia/download/";
	/**导出的文件需要存放的文件夹**/
	public static final String EXPORT_PATH = "/Brilelia/export/";
	public static final String IMAGE_PATH = "/Brilelia/image/";
}
