/*
 * Gathers the key names for update details as shared string constants, so every caller uses one
 * spelling for each key.
 */
package com.pelvivia.update;

public class Constants {
	/**
	 * 下载地址
	 */
	public static final String APK_DOWNLOAD_URL = "url";
	/**
	 * 版本号
	 */
	public static final String APK_VERSION_CODE = "versionCode";
	/**
	 * 更新提示
	 */
	public static final String APK_UPDATE_CONTENT = "updateMessage";
	/**
	 * 是否自动安装
	 */
	public static final String APK_IS_AUTO_INSTALL = "isAutoInstall";
	/**
	 * 是否检查外部存储
	 */
	public static final String APK_CHECK_EXTERNAL = "checkExternal";
}
