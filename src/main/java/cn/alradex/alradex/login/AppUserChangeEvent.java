/*
 * Holds no fields; an instance carries nothing beyond its type.
 */
package cn.alradex.alradex.login;

public class AppUserChangeEvent {

    public AppUserChangeEvent() {

    }

}
