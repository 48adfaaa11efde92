/*
 * Holds one setting of a shipping method as returned in ApiFetchShippingRateMethod.Response, as
 * six string fields, each with a plain getter and setter. Nothing is validated or converted, so
 * settingvalue stays text and any numeric meaning must be parsed by whoever reads it. Any field
 * absent from the reply stays null.
 */
package cn.alradex.alradex.main.Api.OrderPlace.module;

public class ComponentSettingEntry {

    private String componentid;
    private String settingname;
    private String settingvalue;
    private String developerid;
    private String componenttype;
    private String componentsubtype;

    public String getComponentid() {
        return componentid;
    }

    public void setComponentid(String componentid) {
        this.componentid = componentid;
    }

    public String getSettingname() {
        return settingname;
    }

    public void setSettingname(String settingname) {
        this.settingname = settingname;
    }

    public String getSettingvalue() {
        return settingvalue;
    }

    public void setSettingvalue(String settingvalue) {
        this.settingvalue = settingvalue;
    }

    public String getDeveloperid() {
        return developerid;
    }

    public void setDeveloperid(String developerid) {
        this.developerid = developerid;
    }

    public String getComponenttype() {
        return componenttype;
    }

    public void setComponenttype(String componenttype) {
        this.componenttype = componenttype;
    }

    public String getComponentsubtype() {
        return componentsubtype;
    }

    public void setComponentsubtype(String componentsubtype) {
        this.componentsubtype = componentsubtype;
    }
}
