/*
 * Uploads an edited resume, optionally with a new head image, as an authorized multipart POST. The
 * constructor keeps the Resume and the image File. attach builds a MultipartRequest whose
 * getMultipartEntity adds the image bytes as a "headimg" part and always adds the resume's Gson
 * JSON as a UTF-8 "batch" part. Success goes to postResponse and errors go to postError, each with
 * the caller's AsyncResult.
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

public class ApiUpdateResume extends ApiAsyncTask<ApiUpdateResume.Response> {
    /**
     * Built once per task object from Server's host and backend path at construction time.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/resume/updatewithheadimg";
    private Resume mResume;
    private File headimg;


    public ApiUpdateResume(Context context, Resume resume,File headimg) {
        super(context);
        this.mResume = resume;
        this.headimg = headimg;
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
            protected void deliverResponse(Response response) {
                postResponse(result, response);
            }

            // Lets MultipartRequest's own error handling run first, then reports the same error to
            // the caller's AsyncResult.
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                postError(result, error);
            }

            @Override
            protected MultipartEntity getMultipartEntity() throws Exception {
                MultipartEntity entity = new MultipartEntity();

                // A null file sends only the resume JSON. An unreadable file is logged and fails
                // the request.
                if ( headimg != null){
                    try {
                        // The whole file is loaded into memory before the part is built, so the
                        // heap must hold the full image size.
                        byte[] bImgs = FileUtils.readFileToByteArray(headimg);
                        // The name is AlraDex_IMG_<millis>.jpg. The ".jpg" suffix is fixed
                        // whatever the file actually holds.
                        String fileName = "AlraDex_IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                        ByteArrayInputStream byaryStream = new ByteArrayInputStream(bImgs);
                        InputStreamBody pic = new InputStreamBody(byaryStream, fileName);
                        // The image part is named headimg, and the JSON part below is named batch.
                        entity.addPart("headimg", pic);
                    }
                    catch (Exception e){
                        // 图片转换失败
                        e.printStackTrace();
                        throw e;
                    }
                }

                String strJSON;
                Gson gson = new Gson();
                // Gson names each JSON key after a Resume field, so renaming a field in Resume
                // changes what the server receives. Under Gson's default settings, null fields are
                // left out.
                strJSON = gson.toJson(mResume);
                // The explicit UTF-8 charset fixes how non-ASCII text in the resume is encoded,
                // whatever the device default is.
                StringBody strBody = new StringBody(strJSON, "application/json", Charset.forName("UTF-8"));
                entity.addPart("batch", strBody);
                return entity;
            }
        });
    }

    public static class Response extends BaseResponse {

    }
}
