/*
 * One file for a multipart upload: IOManager writes the field name, the file's name and the
 * content type into the part header, then the file's bytes.
 */
package com.solvimex.sdkkit.framework.engine;

import java.io.File;

/**
 * One file part of a multipart upload.
 */
public class MFormFile {

	private final File file;
	private final String fieldName;
	private final String contentType;

	public MFormFile(File file, String fieldName, String contentType) {
		this.file = file;
		this.fieldName = fieldName;
		this.contentType = contentType;
	}

	public File getFile() {
		return file;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getContentType() {
		return contentType;
	}
}
