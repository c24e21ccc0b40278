/*
 * Sends one file to url as a multipart form POST and returns the raw OkHttp response, or null if
 * building or executing the request throws. The caller owns a returned response and has to close
 * it.
 */
package com.telmeren.utils;

import com.telmeren.base.http.HTTP;
import com.telmeren.enums.TypeDict;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadUtils {
	public static Response singleUpload(String url, String postName, File file){
		try {
			try {
				MultipartBody.Builder mulBuilder = new MultipartBody.Builder();
				mulBuilder.setType(MultipartBody.FORM);
				// The media type comes from TypeDict for this file, and the form field name is
				// always image.
				RequestBody singlePart = RequestBody.create(MediaType.parse(TypeDict.getType(file)), file);
				mulBuilder.addFormDataPart("image", file.getName(), singlePart);
				Request.Builder reBuilder = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID())
						.url(url).post(mulBuilder.build());
				return HTTP.getOkHttpClient().newCall(reBuilder.build()).execute();
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}catch (Throwable e) {
		}
		return null;
	}
}
