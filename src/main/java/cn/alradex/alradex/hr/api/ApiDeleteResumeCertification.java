/*
 * Deletes one resume certificate through an authorized GET to /resume/certificate/delete/ followed
 * by its id. The reply arrives as text and is converted to Response through postJson. Volley
 * errors go through the base handler and then to the AsyncResult given to attach.
 */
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

public class ApiDeleteResumeCertification extends ApiAsyncTask<ApiDeleteResumeCertification.Response> {

	private String mUrl;

	public ApiDeleteResumeCertification(Context context,String deletebvin) {
		super(context);
		// The id is appended unencoded. An id abc gives .../certificate/delete/abc, and a null id
		// gives .../delete/null.
		this.mUrl = Server.getHost() + Server.getBackendApp() + "/resume/certificate/delete/"+deletebvin;
	}

	@Override
	public void attach(final AsyncResult<Response> result) {
		// The null response listener is never reached, since deliverResponse is overridden below.
		execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put("Authorization", AlraDex.getAuthToken());
				return headers;
			}

			@Override
			protected void deliverResponse(String response) {
				// A body that Gson cannot read as Response is posted as a ParseError.
				postJson(result, response, Response.class);
			}

			@Override
			public void deliverError(VolleyError error) {
				// On error, the base handling runs and the error is posted to the caller's result.
				super.deliverError(error);
				postError(result, error);
			}
		});
	}

	/**
	 * Adds nothing to BaseResponse and serves only as this request's result type.
	 */
	public static class Response extends BaseResponse {

	}
}
