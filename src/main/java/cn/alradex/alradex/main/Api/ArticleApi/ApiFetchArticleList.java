/*
 * Fetches the article list with an authorized GET request to a fixed path and routes the outcome
 * to an AsyncResult. postJson receives the body with Response as the target class, and postError
 * receives any VolleyError.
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

public class ApiFetchArticleList extends ApiAsyncTask<ApiFetchArticleList.Response> {

    public static class Response {
        private List<ArticleEntry> data;

        public List<ArticleEntry> getArticleListData() {
            // Null covers both a missing and an empty list, so callers must null-check.
            if (data != null && data.size() > 0) {
                return data;
            } else {
                return null;
            }
        }
    }
    /**
     * A fixed path ending in a slash; nothing is appended to it, unlike the article content call.
     */
    String mUrl = Server.getHost() + Server.getBackendApp() + "/article/list/";
    public ApiFetchArticleList(Context context) {
        super(context);
    }

    @Override
    public void attach(final AsyncResult<ApiFetchArticleList.Response> result) {
        // Null listeners: delivery goes through the overrides below.
        execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is fetched each time headers are built and is sent without a scheme
                // prefix.
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, ApiFetchArticleList.Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        });
    }
}
