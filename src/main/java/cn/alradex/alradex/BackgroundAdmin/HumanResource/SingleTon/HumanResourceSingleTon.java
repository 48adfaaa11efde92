/*
 * Keeps an admin name and role string in one shared instance that is created on the first
 * getInstance call. Both fields stay null until their setters run.
 */
package cn.alradex.alradex.BackgroundAdmin.HumanResource.SingleTon;

/**
 * 单例模式，保存一些数据
 */

public class HumanResourceSingleTon {

    private static HumanResourceSingleTon Instance;

    private String AdminName;

    private String AdminRole;

    private HumanResourceSingleTon() {

    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create their own
     * instance.
     */
    public static synchronized HumanResourceSingleTon getInstance() {

        if (Instance == null) {
            Instance = new HumanResourceSingleTon();
        }
        return Instance;
    }

    public String getAdminName() {
        return AdminName;
    }

    public void setAdminName(String adminName) {
        AdminName = adminName;
    }

    public String getAdminRole() {
        return AdminRole;
    }

    public void setAdminRole(String adminRole) {
        AdminRole = adminRole;
    }
}
