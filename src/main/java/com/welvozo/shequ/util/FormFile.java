/*
 * One file part for a multipart upload: the reported file name, the form field name and a content
 * type that is never null after construction.
 */
package com.welvozo.shequ.util;

import java.io.File;

//表单提交的一个文件
public class FormFile {
	public String mstrFileName;
	public File mFile;
	//表单字段名，如"pic[]"
	public String mstrFormName;
	//为null时按application/octet-stream提交
	public String mstrContentType;

	public FormFile(String strFileName, File file, String strFormName, String strContentType) {
		mstrFileName = strFileName;
		mFile = file;
		mstrFormName = strFormName;
		mstrContentType = strContentType == null ? "application/octet-stream" : strContentType;
	}
}
