package cn.alradex.alradex;

/**
 * A class that announces the permissions required by this module.
 * Other applications must be granted these permissions in order to interact with this
 * module.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.alradex.alradex.permission.JPUSH_MESSAGE";
    }
}
