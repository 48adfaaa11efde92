/*
 * Uploads a new inventory batch to the backend as one authorized multipart POST. Each image file
 * becomes an "images" part, and Gson serializes the batch object into a "batch" JSON part. The
 * file list and the batch are held from the constructor until Volley calls getMultipartEntity
 * during execute, so the list's contents at that moment are what gets sent.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryInLogBatchWithArray;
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

public class ApiUpdateInventory extends ApiAsyncTask<ApiUpdateInventory.Response> {
    private String mURL = Server.getHost()+Server.getBackendApp()+"/inventory/new";
    /**
     * The constructor replaces this with the caller's own list, not a copy.
     */
    private List<File> ImageList = new ArrayList<File>();
    private ProductInventoryInLogBatchWithArray productInventoryInLogBatch;
    private Context mContext;

    public ApiUpdateInventory(Context context,List<File> _ImageList, ProductInventoryInLogBatchWithArray _Batch){
        super(context);
        productInventoryInLogBatch = _Batch;
        ImageList = _ImageList;
        mContext = context;
    }

    @Override
    public void attach(final AsyncResult<Response> result){
        execute(new MultipartRequest<Response>(Request.Method.POST,mURL){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> h = new HashMap<String, String>();
                String encodeString = AlraDex.getAuthToken();
                h.put("Authorization", encodeString);
                return h;
            }



            @Override
            protected MultipartEntity getMultipartEntity() throws Exception {
                MultipartEntity entity = new MultipartEntity();
                // If a file cannot be read, its stack trace is printed and the request fails, so
                // the caller hears of it instead of a batch sent without that image.
                for(int i = 0;i < ImageList.size();i++){
                    InputStream is = null;
                    try{
                        is = new FileInputStream(ImageList.get(i));//获取源文件流
                        // The whole file is copied into memory because the stream is closed in
                        // finally before the request body is written.
                        byte[] data = IOUtils.toByteArray(is);//将流转换成字节形式
                        // Names come from the clock at read time, so two files read within the
                        // same millisecond get the same name.
                        String TimeStamp = String.valueOf(System.currentTimeMillis());//文件名
                        String FileName = "AlraDex_IMG_"+TimeStamp+".jpg";
                        InputStreamBody isb = new InputStreamBody(new ByteArrayInputStream(data),FileName);
                        entity.addPart("images",isb);
                    }catch (Exception e){e.printStackTrace(); throw e;}
                    finally{IOUtils.closeQuietly(is);}
                }
                Gson gson = new Gson();
                // This is added after the loop, so the batch part follows all image parts in the
                // body; it is labelled application/json in UTF-8.
                StringBody batchStr = new StringBody(gson.toJson(productInventoryInLogBatch), "application/json", Charset.forName("UTF-8"));
                entity.addPart("batch",batchStr);
                return entity;
            }
            @Override
            protected void deliverResponse(Response response) {
                // MultipartRequest hands over a Response object that is already built, so it is
                // posted as is instead of being parsed from text.
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                postError(result, error);
            }
        });
    }
    /**
     * Carries no fields; reaching deliverResponse is the only signal of success.
     */
    public static class Response{}
}
