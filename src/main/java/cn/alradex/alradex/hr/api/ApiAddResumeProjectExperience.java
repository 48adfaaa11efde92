/*
 * Creates a resume project experience by POSTing it to /resume/experience/new as a plain JSON
 * body, not multipart. getBody serializes the stored ResumeExperience with Gson when Volley asks
 * for the body, and getBodyContentType labels it application/json. The reply and any Volley error
 * are forwarded to the AsyncResult passed to attach.
 */
package cn.alradex.alradex.hr.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.hr.entity.ResumeExperience;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApiAddResumeProjectExperience extends ApiAsyncTask<ApiAddResumeProjectExperience.Response> {

	private String mUrl;

	private ResumeExperience resumeExperience;


	public ApiAddResumeProjectExperience(Context context,ResumeExperience resumeExperience){
		super(context);
		mUrl=Server.getHost() + Server.getBackendApp() + "/resume/experience/new";
		this.resumeExperience=resumeExperience;
	}

	@Override
	public void attach(final AsyncResult<Response> result) {
		execute(new GsonRequest<Response>(Request.Method.POST, mUrl) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put("Authorization", AlraDex.getAuthToken());
				return headers;
			}
			@Override
			public byte[] getBody() throws AuthFailureError {
				// Serializing here rather than in the constructor means that changes made to the
				// object before the body is requested are included.
				Gson gson = new Gson();
				String body = gson.toJson(resumeExperience);
				return body.getBytes();
			}

			@Override
			protected void deliverResponse(Response response) {
				postResponse(result, response);
			}

			@Override
			public void deliverError(VolleyError error) {
				postError(result, error);
			}

			@Override
			public String getBodyContentType() {
				return "application/json";
			}
		});
	}
		/**
		 * deliverResponse receives the reply already built as this type. The type adds nothing to
		 * BaseResponse.
		 */
		public static class Response extends BaseResponse{

		}
}
