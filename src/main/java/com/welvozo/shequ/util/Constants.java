/*
 * Central paths and the push server port; the SD_ROOT directory is created when the class is first
 * loaded.
 */
package com.welvozo.shequ.util;

import java.io.File;

//全局常量
public class Constants {
	//推送服务器端口
	public static int NOTIFICATION_SERVER_PORT = 18081;
	//本地文件目录，在运行时的临时目录下(设备上即应用的cache目录)
	public static String SD_ROOT = new File(System.getProperty("java.io.tmpdir"), "shequ").getPath();
	//拍照、裁剪、压缩用的临时图片
	public static String SD_TEMPIMG = SD_ROOT + "/tempimg.jpg";
	//启动页图片
	public static String SD_TEMPSPLASH = SD_ROOT + "/splash.jpg";
	//启动页信息(StartAdverNode序列化)
	public static String SD_DBSPLASHINFO = SD_ROOT + "/splashinfo.dat";
	//数据库目录，不带开头的'/'(SqliteDriver会加上)
	public static String SD_DBROOT = (SD_ROOT + "/db").substring(1);

	static {
		new File(SD_ROOT).mkdirs();
	}
}
