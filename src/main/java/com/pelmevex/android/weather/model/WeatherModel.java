/*
 * Plain serializable holder of a city name with its weather and temperature, all kept as strings.
 */
package com.pelmevex.android.weather.model;

import java.io.Serializable;

/**
 * The weather of a city.
 */
public class WeatherModel implements Serializable {

    private static final long serialVersionUID = 27337469093961L;

    private String city;
    private String weather;
    /**
     * Kept as text, so any unit or format stays as given.
     */
    private String temperature;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
