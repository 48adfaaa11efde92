/*
 * Reply envelope with an error flag, a message and one data value.
 */
package cn.alradex.alradex.base.http;

public class BaseResponse<T> {
    public boolean error;
    public String message;
    public T data;
}
