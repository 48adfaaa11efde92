/*
 * Fetches one address book entry from the backend by its BVIN. The BVIN is fixed into the URL path
 * at construction. attach sends an authorized GET and turns the JSON reply into Response through
 * postJson, or hands any failure to postError, and both report to the caller's AsyncResult.
 */
package cn.alradex.alradex.main.Api.FrontEndUserStuff;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.main.module.FrontEndUserStuffModule.UserAddressBook;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserAddressBookApi extends ApiAsyncTask<UserAddressBookApi.Response> {

    private String mUrl;

    public UserAddressBookApi(Context context, String BVIN) {
        super(context);
        // BVIN is appended unencoded as the last path segment, so it must already be safe to place
        // in a URL. A null BVIN becomes the text "null" in the path.
        this.mUrl= Server.getHost()+Server.getBackendApp()
                +"/address/addressbook/"+BVIN;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // A GET carries no body, so the identifier reaches the server only through the URL.
        execute(new StringRequest(Request.Method.GET,mUrl,null,null){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken= AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result,error);
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, Response.class);
            }
        });
    }

    public static class Response{
        private UserAddressBook data;

        public UserAddressBook getData(){
            // Both branches of the conditional return data unchanged, so a reply without a data
            // field yields null.
            return data!=null?data:null;
        }
    }
}
