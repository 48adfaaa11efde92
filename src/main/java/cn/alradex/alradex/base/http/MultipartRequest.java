/*
 * Volley request whose body is a multipart entity built by the subclass in getMultipartEntity. The
 * entity is built on first use and cached, so the Content-Type header and the written body come
 * from the same instance and share one boundary. The reply is parsed as in GsonRequest.
 */
package cn.alradex.alradex.base.http;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyLog;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 上传使用的Request
 */
public abstract class MultipartRequest<T> extends GsonRequest<T> {

    private MultipartEntity mMultipartEntity;

    public MultipartRequest(String url) {
        super(Method.POST, url);
    }

    public MultipartRequest(int method, String url) {
        super(method, url);
    }

    /**
     * 使用multipart实体的content type，获取失败时退回默认值
     */
    public String getBodyContentType() {
        String boundary;
        try {
            boundary = this.getSafeMultipartEntity().getContentType().getValue();
        } catch (Exception e) {
            // Any failure, including one from getMultipartEntity, falls back to Volley's default
            // content type. Nothing is cached in that case, so getBody tries to build the entity
            // again.
            boundary = super.getBodyContentType();
        }
        return boundary;
    }

    /**
     * Volley sends the byte-array body, written through getBody(OutputStream).
     */
    public byte[] getBody() throws AuthFailureError {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        getBody(body);
        return body.toByteArray();
    }

    public void getBody(OutputStream outputStream) throws AuthFailureError {
        try {
            this.getSafeMultipartEntity().writeTo(outputStream);
        } catch (IOException ioException) {
            VolleyLog.e("IOException writing to OutputStream");
            // getBody may only throw AuthFailureError, so write failures are rethrown as that type
            // with the original message.
            throw new AuthFailureError(ioException.getMessage());
        } catch (Exception exception) {
            throw new AuthFailureError(exception.getMessage());
        }
    }

    private MultipartEntity getSafeMultipartEntity() throws Exception{
        if (mMultipartEntity == null) {
            mMultipartEntity = getMultipartEntity();
        }
        return mMultipartEntity;
    }

    protected abstract MultipartEntity getMultipartEntity() throws Exception;
}
