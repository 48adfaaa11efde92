/*
 * Submits a new inventory change request to /icr/new as one multipart POST that holds any attached
 * photos plus the request record as JSON. The constructor takes the image files and the
 * ProductInventoryChangeRecordWithItems. attach builds the request with the auth token header.
 * getMultipartEntity then assembles the body: images first, then the record. Success and failure
 * go back to the caller's AsyncResult via postResponse and postError.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordWithItems;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.MultipartRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

public class ApiChangeApplyInventory extends ApiAsyncTask<ApiChangeApplyInventory.Response> {
    public static class Response{}

    private String mURL = Server.getHost() + Server.getBackendApp() + "/icr/new";//声明URL

    private Context mContext;
    private ProductInventoryChangeRecordWithItems productInventoryChangeRecordWithItems;
    /**
     * The constructor replaces this default empty list with whatever it receives, which may be
     * null. The body builder treats a null list and an empty list the same way.
     */
    private List<File> ImageList = new ArrayList<>();

    public ApiChangeApplyInventory(Context context, List<File> _ImageList, ProductInventoryChangeRecordWithItems _Batch) {
        super(context);
        this.productInventoryChangeRecordWithItems = _Batch;
        this.ImageList = _ImageList;
        this.mContext = context;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new MultipartRequest<Response>(Request.Method.POST,mURL) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected MultipartEntity getMultipartEntity() throws Exception{
                MultipartEntity builder = new MultipartEntity();
                //增加图片，可能是多张的
                if (ImageList != null && ImageList.size() > 0) {
                    // A null or empty list skips this loop, so the body then holds only the cr
                    // part.
                    for (int i = 0; i < ImageList.size(); i++) {
                        try{
                            // Each file is read fully into a byte array, and its stream is closed
                            // in the finally block even if the read fails. The part therefore
                            // holds bytes in memory rather than an open file.
                            InputStream inputStream = new FileInputStream(ImageList.get(i));
                            byte[] data;
                            try {
                                data = IOUtils.toByteArray(inputStream);
                            } finally {
                                inputStream.close();
                            }

                            // The upload name comes from the clock, so two images handled in the
                            // same millisecond get the same name.
                            String TimeStamp = String.valueOf(System.currentTimeMillis());//标记
                            // The uploaded name comes from the clock, not the local file name,
                            // e.g. AlraDex_ICA_IMG_1520000000000.jpg.
                            String FileName = "AlraDex_ICA_IMG_" + TimeStamp + ".jpg";
                            InputStreamBody inputStreamBody = new InputStreamBody(new ByteArrayInputStream(data), FileName);
                            // Every image is added under the same part name, images, so the server
                            // receives them as repeated parts in list order.
                            builder.addPart("images", inputStreamBody);
                        }catch (Exception e){
                            e.printStackTrace();
                            // The stack trace is printed and the exception is rethrown, so one
                            // unreadable file stops the whole body from being built.
                            throw e;
                        }
                    }
                }
                //构造数据
                if (true) {
                    Gson gson = new Gson();
                    // The record follows the images as one JSON part named cr, encoded in UTF-8.
                    StringBody stringBodyForBatch = new StringBody(gson.toJson(productInventoryChangeRecordWithItems),
                            "application/json",
                            Charset.forName("UTF-8"));
                    //批次的实体，作为字符串
                    builder.addPart("cr", stringBodyForBatch);
                }
                return builder;
            }

            @Override
            protected void deliverResponse(Response response) {
                ApiChangeApplyInventory.this.postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                ApiChangeApplyInventory.this.postError(result, error);
            }
        });
    }
}
