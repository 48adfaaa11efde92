/*
 * Sends an edited address book entry to the backend as a multipart POST. The constructor captures
 * the entry and the update URL. attach builds a MultipartRequest that adds an Authorization header
 * and serializes the whole entry with Gson into one JSON part. It forwards the typed reply or the
 * error to the caller's AsyncResult. Response has no fields, so a success only signals that the
 * request was accepted without carrying any data back.
 */
package cn.alradex.alradex.main.Api.FrontEndUserStuff;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.MultipartRequest;
import cn.alradex.alradex.main.module.FrontEndUserStuffModule.UserAddressBook;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class UpdateUserAddressBookApi extends ApiAsyncTask<UpdateUserAddressBookApi.Response> {

    private String mURL;
    private UserAddressBook userAddressBook;
    private Context mContext;

    public UpdateUserAddressBookApi(Context context, UserAddressBook _userAddressBook) {
        super(context);
        mURL=Server.getHost()+Server.getBackendApp()
                +"/address/useraddressupdate";
        userAddressBook=_userAddressBook;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new MultipartRequest<Response>(Request.Method.POST,mURL){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken= AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected MultipartEntity getMultipartEntity() throws Exception {
                MultipartEntity multipartEntity=new MultipartEntity();
                Gson gson=new Gson();
                // The whole UserAddressBook object is written as JSON, and Gson by default leaves
                // out null fields. The part is labelled application/json in UTF-8, so non-ASCII
                // address text is sent intact.
                StringBody stringBody=new StringBody(gson.toJson(userAddressBook),"application/json", Charset.forName("UTF-8"));
                // The JSON travels as a single part under the name addressinfo, and no other part
                // is added.
                multipartEntity.addPart("addressinfo",stringBody);
                return multipartEntity;
            }

            @Override
            protected void deliverResponse(Response response) {
                // The reply already arrives typed as Response through the generic
                // MultipartRequest, so it is posted directly instead of going through postJson as
                // the StringRequest-based calls do.
                postResponse(result,response);
            }

            @Override
            public void deliverError(VolleyError error) {
                // The base class's own error handling runs first; only after it is the caller told
                // of the failure through postError.
                super.deliverError(error);
                postError(result,error);
            }
        });
    }

    public static class Response{

    }
}
