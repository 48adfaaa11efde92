package cn.alradex.alradex.login.api;

import java.util.Map;

/**
 * The signed-in user as /user/bvin/{bvin} returns it; cached in user_profile.json.
 */
public class AppUser {

    private String bvin;

    private String username;

    private String firstname;

    private String lastname;

    private String email;

    private String phonenumber;

    /**
     * Role names of the user, such as "All Admin" or "" for a customer.
     */
    private Map<String, String> roles;

    /**
     * Set on the client from roles (for instance "超级管理员"); not sent by the server.
     */
    private String userCurrentRole;

    public String getBvin() {
        return bvin;
    }

    public String getUserName() {
        return username;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public Map<String, String> getRoles() {
        return roles;
    }

    public String getUserCurrentRole() {
        return userCurrentRole;
    }

    public void setUserCurrentRole(String userCurrentRole) {
        this.userCurrentRole = userCurrentRole;
    }
}
