/*
 * Carries one integer from the settings' weather object; loadConfig reads it with optInt, so a
 * missing value becomes 0.
 */
package com.pelmevex.android.base.model;

import java.io.Serializable;

/**
 * The weather part of the settings block.
 */
public class AutogenConfigWeatherModel implements Serializable {

    private static final long serialVersionUID = 4460391519327165370L;
    // 城市查询设置
    private int cityQuerySetting;

    public int getCityQuerySetting() {
        return cityQuerySetting;
    }

    public void setCityQuerySetting(int cityQuerySetting) {
        this.cityQuerySetting = cityQuerySetting;
    }
}
