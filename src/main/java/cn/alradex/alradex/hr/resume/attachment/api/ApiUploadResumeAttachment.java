/*
 * Uploads a resume attachment record together with a list of image files as one authenticated
 * multipart POST. The constructor fixes the URL and keeps the file list and the record. When
 * Volley builds the body, getMultipartEntity reads each file fully into memory and adds it as an
 * "imgfiles" part, then adds the record as a Gson-serialized JSON "batch" part. The typed
 * MultipartRequest hands deliverResponse an already built Response, which goes to postResponse;
 * failures go to postError.
 */
package cn.alradex.alradex.hr.resume.attachment.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.MultipartRequest;
import cn.alradex.alradex.hr.resume.attachment.module.ResumeAttachment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

public class ApiUploadResumeAttachment extends ApiAsyncTask<ApiUploadResumeAttachment.Response>{
  public static class Response extends BaseResponse {
  }
  /**
   * The empty default is replaced by the constructor argument, so the list passed in must not be
   * null, because getMultipartEntity calls size() on it.
   */
  private List<File> ImageList = new ArrayList<>();
  private ResumeAttachment resumeAttachment;
  private String mUrl;

  public ApiUploadResumeAttachment(Context context, List<File> imageList, ResumeAttachment resumeAttachment) {
    super(context);
    this.mUrl = Server.getHost() + Server.getBackendApp() + "/resume/attachment/newwithimg";
    this.ImageList = imageList;
    this.resumeAttachment = resumeAttachment;
  }

  @Override
  public void attach(final AsyncResult<Response> result) {

    execute(new MultipartRequest<Response>(Request.Method.POST, mUrl) {
      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AlraDex.getAuthToken());
        return headers;
      }

      @Override
      protected MultipartEntity getMultipartEntity() throws Exception {
        MultipartEntity multipartEntity = new MultipartEntity();
        // A file that cannot be read is logged and fails the request, so the server never gets
        // fewer images than the list holds.
        for (int i=0;i<ImageList.size();i++){
          try{
            // The stream is closed in the finally block even when reading fails, so a bad file
            // does not leave a descriptor open.
            FileInputStream in = new FileInputStream(ImageList.get(i));
            byte[] data;
            try {
              // The whole file is held as a byte array, so memory use grows with the total size of
              // all images in the list.
              data = IOUtils.toByteArray(in);
            } finally {
              in.close();
            }
            // The part name comes from the clock, not from the source file. Files read within the
            // same millisecond get the same name, and every part is labelled .jpg whatever its
            // content.
            String imagename = "AlraDex_IMG_" + String.valueOf(System.currentTimeMillis())+".jpg";
            // Every image uses the same field name "imgfiles", so the server receives them as
            // repeated values of one field in list order.
            multipartEntity.addPart("imgfiles", new InputStreamBody(new ByteArrayInputStream(data), imagename));
          }catch (Exception e){
            e.printStackTrace();
            throw e;
          }
        }
        Gson gson = new Gson();

        // The record is added after all images as a UTF-8 JSON string part named "batch".
        multipartEntity.addPart("batch", new StringBody(gson.toJson(resumeAttachment),
            "application/json", Charset.forName("UTF-8")));
        return multipartEntity;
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
    });
  }
}
