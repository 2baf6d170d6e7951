/*
 * Works only on views found by name inside the given box, so the box's layout must contain both
 * text ids. The tap listener captures the model and reads it at tap time.
 */
package com.pelmevex.widget.helper;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCResource;
import com.pelmevex.android.weather.model.WeatherModel;

/**
 * Fills a top bar's weather box: temperature and weather, the city when the configuration's city
 * query setting is on (1); a tap tells the whole forecast.
 */
public class WeatherWidgetHelper {

    public static void setWeatherDataAndAction(final View weatherBox, final WeatherModel weatherModel,
            int citySetting) {
        MCResource resource = MCResource.getInstance(weatherBox.getContext());
        TextView city = (TextView) weatherBox.findViewById(resource.getViewId("mc_forum_weather_city_text"));
        city.setText(weatherModel.getCity());
        // Any citySetting other than 1 hides the city, though its text is still set.
        city.setVisibility(citySetting == 1 ? View.VISIBLE : View.GONE);
        ((TextView) weatherBox.findViewById(resource.getViewId("mc_forum_weather_text")))
                .setText(weatherModel.getTemperature() + " " + weatherModel.getWeather());
        weatherBox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Read at tap time: with city "Oslo" this shows "Oslo: Sunny, 21".
                Toast.makeText(v.getContext(), weatherModel.getCity() + ": " + weatherModel.getWeather()
                        + ", " + weatherModel.getTemperature(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
