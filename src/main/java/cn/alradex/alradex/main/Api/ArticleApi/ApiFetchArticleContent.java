/*
 * Fetches the content of one folder as a list of strings. The folder name is appended to the path,
 * and the auth token is sent as the Authorization header. The body goes to postJson as Response,
 * and errors go to postError.
 */
package cn.alradex.alradex.main.Api.ArticleApi;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiFetchArticleContent extends ApiAsyncTask<ApiFetchArticleContent.Response> {

    public static class Response {
        private List<String> data;

        public List<String> getArticleContent() {
            if (data != null && data.size() > 0) {
                return data;
            } else {
                return null;
            }
        }
    }

    /**
     * The field initializer runs before the constructor body, so the constructor can append to the
     * base path.
     */
    String mURL = Server.getHost() + Server.getBackendApp() + "/article/content/";
    public ApiFetchArticleContent(Context context,String FolderStr) {
        super(context);
        // FolderStr is appended without encoding: "docs" gives ".../article/content/docs", and
        // null appends the literal text null.
        mURL = mURL + FolderStr;
    }

    @Override
    public void attach(final AsyncResult<ApiFetchArticleContent.Response> result) {
        execute(new StringRequest(Request.Method.GET, mURL, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Read per request and sent as-is, with no scheme prefix.
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, ApiFetchArticleContent.Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        });
    }
}
