/*
 * Plain data holder for an app version record, with snake_case public fields for name-based JSON
 * mapping.
 */
package cn.alradex.alradex;

/**
 * App version data representation
 */
public class AppVersion {
    public int id;
    public String platform;
    public int version;
    public String release_note;
    public int upgrade_method;
    public String upgrade_url;
    public String created_at;
    public String updated_at;
}
