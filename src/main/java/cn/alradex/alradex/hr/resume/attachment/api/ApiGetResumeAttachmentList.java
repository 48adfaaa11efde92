package cn.alradex.alradex.hr.resume.attachment.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.hr.resume.attachment.module.ResumeAttachment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiGetResumeAttachmentList extends ApiAsyncTask<ApiGetResumeAttachmentList.Response> {
  /**
   * Response is a plain holder, not a BaseResponse, and carries the server's error flag, message
   * and attachment list.
   */
  public static class Response {
    public boolean error;
    public String message;
    public List<ResumeAttachment> data;
    /**
     * A missing list and an empty list both come back as null, so callers need only a null check
     * to know there is nothing to show.
     */
    public List<ResumeAttachment> getData(){
      if(data!=null && data.size()>0)
        return data;
      return null;
    }
  }

  private String mUrl;

  public ApiGetResumeAttachmentList(Context context, String resumeBvin) {
    super(context);
    mUrl = Server.getHost() + Server.getBackendApp()
        + "/resume/attachment/resumebvin/" + resumeBvin;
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
        // Errors reach the caller only through postError; the base Request error delivery is not
        // invoked here.
        postError(result, error);
      }
    });
  }
}
