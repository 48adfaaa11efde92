/*
 * Declares create, destroy, resume and pause callbacks for business-layer objects.
 */
package cn.alradex.alradex.base;

/**
 * 业务层的生命周期
 */
public interface DomainLifeCycle {
    void onCreate();
    void onDestroy();
    void onResume();
    void onPause();
}
