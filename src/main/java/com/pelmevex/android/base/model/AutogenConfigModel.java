/*
 * Holds the parsed configuration as plain getters and setters; AutogenConfigServiceImpl fills it
 * and hands it to the application.
 */
package com.pelmevex.android.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * The app's configuration from the server: its modules, the plaza's search types, the navigation style and the settings.
 */
public class AutogenConfigModel implements Serializable {

    private static final long serialVersionUID = 23696053190356L;

    /**
     * Modules in the order the server listed them.
     */
    private List<AutogenModuleModel> moduleList;
    /**
     * Integers read from the type array of the settings' square part.
     */
    private List<Integer> searchTypes;
    /**
     * loadConfig never sets this, so a config it builds keeps 0.
     */
    private int style;
    /**
     * Holds the weather and square parts of the settings.
     */
    private AutogenConfigSettingModel settingModel;

    public List<AutogenModuleModel> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<AutogenModuleModel> moduleList) {
        this.moduleList = moduleList;
    }

    public List<Integer> getSearchTypes() {
        return searchTypes;
    }

    public void setSearchTypes(List<Integer> searchTypes) {
        this.searchTypes = searchTypes;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public AutogenConfigSettingModel getSettingModel() {
        return settingModel;
    }

    public void setSettingModel(AutogenConfigSettingModel settingModel) {
        this.settingModel = settingModel;
    }
}
