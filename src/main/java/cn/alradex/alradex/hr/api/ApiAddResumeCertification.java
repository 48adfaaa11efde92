/*
 * Uploads a new resume certificate with its images as one authorized multipart POST to
 * /resume/certificatewithimg/new. getMultipartEntity puts the parts in a fixed order: the front
 * image under frontside, the back image under backside when one is given, and the certificate as
 * UTF-8 JSON under batch. Replies and Volley errors go to the AsyncResult passed to attach, and
 * the base error handling runs before the caller is told.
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

public class ApiAddResumeCertification extends ApiAsyncTask<ApiAddResumeCertification.Response> {

    private String mURL;

    private File FrontSideImg;

    private File BackSideImg;

    private ResumeCertificate resumeCertificate;

    /**
     * BackSideImg may be null. FrontSideImg must name a readable file, or the request fails when
     * its body is built.
     */
    public ApiAddResumeCertification(Context context, File FrontSideImg, File BackSideImg,ResumeCertificate resumeCertificate) {
        super(context);
        mURL=Server.getHost() + Server.getBackendApp() + "/resume/certificatewithimg/new";
        this.resumeCertificate=resumeCertificate;
        this.FrontSideImg=FrontSideImg;
        this.BackSideImg=BackSideImg;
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

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                postError(result, error);
            }

            @Override
            protected MultipartEntity getMultipartEntity() throws Exception {
                final MultipartEntity multipartEntity = new MultipartEntity();
                // The front image is read unconditionally. If it cannot be read, including when
                // FrontSideImg is null, the exception is printed and the request fails.
                try {
                    byte[] bytes = FileUtils.readFileToByteArray(FrontSideImg);
                    // The name comes from the current time in milliseconds, so at time 5000 it is
                    // AlraDex_IMG_5000.jpg. The part name, not the file name, tells the two sides
                    // apart.
                    String filename = "AlraDex_IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    InputStreamBody isb = new InputStreamBody(new ByteArrayInputStream(bytes), filename);
                    multipartEntity.addPart("frontside", isb);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                if (BackSideImg != null) {
                    try {
                        byte[] bytes = FileUtils.readFileToByteArray(BackSideImg);
                        // The clock is read again here, after the front image, so it may give the
                        // same value or a later one. At 5000 and 5003 the parts are named
                        // AlraDex_IMG_5000.jpg and AlraDex_IMG_5003.jpg. Either way, the part
                        // names keep the two images apart.
                        String filename = "AlraDex_IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                        InputStreamBody isb = new InputStreamBody(new ByteArrayInputStream(bytes), filename);
                        multipartEntity.addPart("backside", isb);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
                Gson gson = new Gson();
                // The JSON part is added last, so it follows the image parts. UTF-8 keeps
                // non-ASCII fields intact.
                StringBody arg = new StringBody(gson.toJson(resumeCertificate), "application/json", Charset.forName("UTF-8"));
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
