/*
 * Serializable holder for the settings part of the configuration, carrying a weather model and a
 * square model through plain getters and setters; both stay null until set.
 */
package com.pelmevex.android.base.model;

import java.io.Serializable;

public class AutogenConfigSettingModel implements Serializable{

    /**
     * A fixed serial version lets stored or bundled instances keep deserializing while the fields
     * stay compatible.
     */
    private static final long       serialVersionUID = -6655715611608032513L;
    //天气设置
    private AutogenConfigWeatherModel weatherModel;
    //广场设置
    private AutogenConfigSquareModel  squareModel;
    
    public AutogenConfigWeatherModel getWeatherModel() {
        return weatherModel;
    }
    public void setWeatherModel(AutogenConfigWeatherModel weatherModel) {
        this.weatherModel = weatherModel;
    }
    public AutogenConfigSquareModel getSquareModel() {
        return squareModel;
    }
    public void setSquareModel(AutogenConfigSquareModel squareModel) {
        this.squareModel = squareModel;
    }
    
}
