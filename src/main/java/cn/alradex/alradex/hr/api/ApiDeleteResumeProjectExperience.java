package cn.alradex.alradex.hr.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes one project experience by its bvin through a GET to /resume/experience/delete/{bvin}.
 */
public class ApiDeleteResumeProjectExperience extends ApiAsyncTask<ApiDeleteResumeProjectExperience.Response> {

	private String mUrl;

	public ApiDeleteResumeProjectExperience(Context context,String deletebvin) {
		super(context);
		// The bvin is appended without encoding and must already be URL-safe.
		this.mUrl = Server.getHost() + Server.getBackendApp() + "/resume/experience/delete/"+deletebvin;
	}

	@Override
	public void attach(final AsyncResult<Response> result) {
		// The listeners are null, so the overrides below are the only path for results.
		execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put("Authorization", AlraDex.getAuthToken());
				return headers;
			}

			@Override
			protected void deliverResponse(String response) {
				// The text is parsed as JSON into Response. A body that does not fit is
				// posted as a ParseError.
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

	public static class Response extends BaseResponse {

	}
}
