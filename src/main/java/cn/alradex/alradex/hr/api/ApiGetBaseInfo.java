/*
 * Fetches the resume that belongs to one user with an authorized GET to /resume/userbvin/ plus the
 * user id. The text reply is turned into a Response whose payload type is Resume. That result, or
 * any Volley error, is delivered to the AsyncResult passed to attach.
 */
package cn.alradex.alradex.hr.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.hr.entity.Resume;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiGetBaseInfo extends ApiAsyncTask<ApiGetBaseInfo.Response> {
	private String mUrl;


	public ApiGetBaseInfo(Context context, String bvin) {
		super(context);
		// The id is appended unencoded, so user u1 gives .../resume/userbvin/u1.
		this.mUrl = Server.getHost() + Server.getBackendApp() + "/resume/userbvin/" + bvin;
	}

	@Override
	public void attach(final AsyncResult<Response> result) {
		execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put("Authorization", AlraDex.getAuthToken());
				return headers;
			}

			@Override
			protected void deliverResponse(String response) {
				postJson(result, response, Response.class);
			}

			@Override
			public void deliverError(VolleyError error) {
				// On error, the base handler runs and the error is posted to the caller's result.
				super.deliverError(error);
				postError(result, error);
			}
		});
	}

	/**
	 * Binds BaseResponse's type parameter to Resume, so the parsed reply carries a Resume.
	 */
	public static class Response extends BaseResponse<Resume> {

	}


}
