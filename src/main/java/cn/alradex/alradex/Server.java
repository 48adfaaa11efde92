/*
 * Holds the server host, image base URL and backend path as mutable public statics, which the
 * getters return, so a reassignment is seen by every later call.
 */
package cn.alradex.alradex;

/**
 * 服务器url
 */
public class Server {
    public static String ALIYUN_HOST = "http://203.0.113.10:8080";
    public static String IMAGE_URL = "http://203.0.113.10/";
    public static String BACKEND_APP = "/restfulbackend";
    public static String getImageUrl() {
        return IMAGE_URL;
    }
    public static String getHost() {
        return ALIYUN_HOST;
    }
    public static String getBackendApp() {
        return BACKEND_APP;
    }
}
