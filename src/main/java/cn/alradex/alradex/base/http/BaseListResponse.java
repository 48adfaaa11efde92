/*
 * Reply envelope with an error flag, a message and a list of items.
 */
package cn.alradex.alradex.base.http;

import java.util.List;

public class BaseListResponse<T> {
    public boolean error;
    public String message;
    public List<T> data;
}
