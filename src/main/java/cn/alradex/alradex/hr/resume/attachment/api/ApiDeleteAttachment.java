/*
 * Deletes one resume attachment by id through an authenticated GET request and reports the outcome
 * to the caller's AsyncResult. The constructor builds the URL once. attach then hands a Volley
 * StringRequest to execute. That request adds the current auth token as a header, parses a
 * successful body as JSON into Response through postJson, and forwards failures through postError.
 */
package cn.alradex.alradex.hr.resume.attachment.api;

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

public class ApiDeleteAttachment extends ApiAsyncTask<ApiDeleteAttachment.Response> {
  public static class Response extends BaseResponse {
  }
  private String mUrl;

  public ApiDeleteAttachment(Context context, String attachmentId) {
    super(context);
    // attachmentId is appended as a raw path segment with no encoding, so it must already be
    // URL-safe.
    mUrl = Server.getHost() + Server.getBackendApp()
        + "/resume/attachment/delete/" + attachmentId;
  }

  @Override
  public void attach(final AsyncResult<Response> result) {
    // The listeners passed to the constructor are null because both delivery paths are overridden
    // below and go straight to the AsyncResult.
    execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // The token is read when Volley asks for headers, so it is the token current at send time,
        // not at construction.
        headers.put("Authorization", AlraDex.getAuthToken());
        return headers;
      }

      @Override
      protected void deliverResponse(String response) {
        postJson(result, response, Response.class);
      }

      @Override
      public void deliverError(VolleyError error) {
        super.deliverError(error);
        postError(result, error);
      }
    });
  }
}
