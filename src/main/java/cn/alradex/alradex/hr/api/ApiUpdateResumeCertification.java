/*
 * Updates one resume certificate together with optional front and back images through an
 * authorized multipart POST. attach builds a MultipartRequest whose getMultipartEntity adds a
 * "frontside" part, a "backside" part and a UTF-8 JSON "batch" part from the ResumeCertificate, in
 * that order. An image part is skipped when its File is null. Results and errors reach the
 * caller's AsyncResult through postResponse and postError.
 */
package cn.alradex.alradex.hr.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.MultipartRequest;
import cn.alradex.alradex.hr.entity.ResumeCertificate;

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

public class ApiUpdateResumeCertification extends ApiAsyncTask<ApiUpdateResumeCertification.Response> {

    /**
     * Built once per task object from Server's host and backend path at construction time.
     */
    private String mURL = Server.getHost() + Server.getBackendApp() + "/resume/certificatewithimg/update";
    private ResumeCertificate resumeCertificate;
    private File FrontSideImg;
    private File BackSideImg;

    /**
     * Argument order is front image, back image, then certificate. Swapping the two Files swaps
     * which part each image is sent as.
     */
    public ApiUpdateResumeCertification(Context context,File frontsideimg,File backsideimg,ResumeCertificate resumeCertificate) {
        super(context);
        this.resumeCertificate = resumeCertificate;
        this.FrontSideImg = frontsideimg;
        this.BackSideImg = backsideimg;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new MultipartRequest<Response>(Request.Method.POST, mURL) {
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

            // Runs MultipartRequest's own error handling before handing the error to the caller.
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                postError(result, error);
            }

            @Override
            protected MultipartEntity getMultipartEntity() throws Exception {
                MultipartEntity entity = new MultipartEntity();

                // Each side is handled on its own. A null file drops only that part, and the other
                // image and the JSON are still sent. An unreadable file fails the request.
                if ( FrontSideImg != null){
                    try {
                        byte[] bImgs = FileUtils.readFileToByteArray(FrontSideImg);
                        // Both sides take their file name from System.currentTimeMillis, so two
                        // reads within the same millisecond give the front and back parts
                        // identical file names. The part names frontside and backside still tell
                        // them apart.
                        String fileName = "AlraDex_IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                        ByteArrayInputStream byaryStream = new ByteArrayInputStream(bImgs);
                        InputStreamBody pic = new InputStreamBody(byaryStream, fileName);
                        entity.addPart("frontside", pic);
                    }
                    catch (Exception e){
                        // 图片转换失败
                        e.printStackTrace();
                        // Because the exception is rethrown, a front image that cannot be read
                        // stops the build before the back image is even tried.
                        throw e;
                    }
                }
                if ( BackSideImg != null){
                    try {
                        // Read only after the front part is in place, but a failure here still
                        // discards the whole entity, front part included.
                        byte[] bImgs = FileUtils.readFileToByteArray(BackSideImg);
                        String fileName = "AlraDex_IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                        ByteArrayInputStream byaryStream = new ByteArrayInputStream(bImgs);
                        InputStreamBody pic = new InputStreamBody(byaryStream, fileName);
                        entity.addPart("backside", pic);
                    }
                    catch (Exception e){
                        // 图片转换失败
                        e.printStackTrace();
                        throw e;
                    }
                }

                String strJSON;
                Gson gson = new Gson();
                // Uses Gson's default field-name keys. A null certificate gives the JSON text null
                // as the batch part.
                strJSON = gson.toJson(resumeCertificate);
                StringBody strBody = new StringBody(strJSON, "application/json", Charset.forName("UTF-8"));
                entity.addPart("batch", strBody);
                return entity;
            }
        });
    }

    public static class Response extends BaseResponse {

    }

}
