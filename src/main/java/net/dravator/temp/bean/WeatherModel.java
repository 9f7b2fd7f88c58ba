package net.dravator.temp.bean;

/**
 * One day of weather.
 */
public class WeatherModel {

	private String weather;

	/**
	 * The server's text; null when the key is absent.
	 */
	public String getWeather() {
		return weather;
	}

}
