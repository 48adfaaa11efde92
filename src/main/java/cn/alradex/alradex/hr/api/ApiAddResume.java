/*
 * Uploads a new resume, optionally with a head image, as one authorized multipart POST to
 * /resume/newwithheadimg. The constructor fixes the URL and stores the resume and file. attach
 * builds the request, whose getMultipartEntity adds the image under headimg and the resume,
 * serialized by Gson as UTF-8 JSON, under batch. Replies and Volley errors are forwarded to the
 * AsyncResult given to attach, and the Authorization header carries the app's auth token.
 */
package cn.alradex.alradex.hr.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.MultipartRequest;
import cn.alradex.alradex.hr.entity.Resume;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

public class ApiAddResume extends ApiAsyncTask<ApiAddResume.Response> {

	private String mUrl;

	private Resume mResume;
	private File HeadImg;

	public ApiAddResume(Context context,Resume mResume,File HeadImg) {
		super(context);
		mUrl = Server.getHost() + Server.getBackendApp() + "/resume/newwithheadimg";
		this.mResume=mResume;
		this.HeadImg=HeadImg;
	}

	@Override
	public void attach(final AsyncResult<Response> result) {
		execute(new MultipartRequest<Response>(Request.Method.POST, mUrl) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				// The token is read each time getHeaders runs rather than being stored in the
				// task.
				headers.put("Authorization", AlraDex.getAuthToken());
				return headers;
			}

			@Override
			protected void deliverResponse(Response response) {
				postResponse(result, response);
			}

			@Override
			public void deliverError(VolleyError error) {
				super.deliverError(error);
				postError(result, error);
			}

			@Override
			protected MultipartEntity getMultipartEntity() throws Exception {
				final MultipartEntity multipartEntity = new MultipartEntity();
				// Without an image, only the JSON part is sent. If reading the image fails, the
				// exception is printed and the request fails.
				if (HeadImg != null) {
					try {
						byte[] bytes = FileUtils.readFileToByteArray(HeadImg);
						// The file name comes from the current time in milliseconds. For example,
						// time 1234 gives AlraDex_IMG_1234.jpg. The .jpg suffix is used
						// whatever the file's real format is.
						String filename = "AlraDex_IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
						InputStreamBody isb = new InputStreamBody(new ByteArrayInputStream(bytes), filename);
						multipartEntity.addPart("headimg", isb);
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
				}
				Gson gson = new Gson();
				// The resume goes as a JSON text part under batch, encoded as UTF-8 so non-ASCII
				// text keeps its characters. It is added after any image part, so the image, when
				// present, comes first in the body.
				StringBody arg = new StringBody(gson.toJson(mResume), "application/json", Charset.forName("UTF-8"));
				multipartEntity.addPart("batch", arg);
				return multipartEntity;
			}


		});
	}

	/**
	 * Adds nothing to BaseResponse and serves only as this request's result type.
	 */
	public static class Response extends BaseResponse {

	}
}
