/*
 * Holds one weather report attached to a FeedItem as twenty-three text fields. They cover the
 * station, place, temperatures, humidity, wind, pressure, visibility, sun times, edit date and
 * time, and a day's high, low and forecast. Every value is kept as raw text, with no parsing or
 * unit conversion. Setters replace fields one at a time, copy() duplicates them all onto a new
 * instance with the same owner, and toString() writes one labelled line per field.
 */
package com.galdato.channel;

public final class WeatherConditions {
  /**
   * The FeedItem this report belongs to; copy() passes it on unchanged.
   */
  final FeedItem owner;

  protected String stationCode;

  protected String stationName;

  protected String cityName;

  /**
   * Kept apart from cityName; no getter here returns it, and nothing falls back between the two.
   */
  protected String customCityName;

  protected String state;

  protected String description;

  /**
   * Held exactly as received; setting it does not touch tempCelsius, so the two can disagree.
   */
  protected String tempFahrenheit;

  protected String tempCelsius;

  /**
   * Likewise independent of realTempCelsius.
   */
  protected String realTempFahrenheit;

  protected String realTempCelsius;

  protected String relativeHumidity;

  protected String windDirection;

  protected String windSpeed;

  protected String barometricPressure;

  protected String visibility;

  protected String sunrise;

  protected String sunset;

  /**
   * Date and time are stored in separate fields and never combined here.
   */
  protected String lastEditedDate;

  protected String lastEditedTime;

  protected String day;

  protected String high;

  protected String low;

  protected String forecast;

  /**
   * Every field starts as an empty string, so getters return text rather than null until a setter
   * is given null.
   */
  public WeatherConditions(FeedItem owner) {
    this.owner = owner;
    this.stationCode = "";
    this.stationName = "";
    this.cityName = "";
    this.customCityName = "";
    this.state = "";
    this.description = "";
    this.tempFahrenheit = "";
    this.tempCelsius = "";
    this.realTempFahrenheit = "";
    this.realTempCelsius = "";
    this.relativeHumidity = "";
    this.windDirection = "";
    this.windSpeed = "";
    this.barometricPressure = "";
    this.visibility = "";
    this.sunrise = "";
    this.sunset = "";
    this.lastEditedDate = "";
    this.lastEditedTime = "";
    this.day = "";
    this.high = "";
    this.low = "";
    this.forecast = "";
  }

  /**
   * Returns cityName only, even when customCityName has been set.
   */
  public final String getCityName() {
    return cityName;
  }

  /**
   * StationCodeListener calls this with already-trimmed, non-blank text.
   */
  public final void setStationCode(String stationCode) {
    this.stationCode = stationCode;
  }

  public final String getDescription() {
    return description;
  }

  public final void setStationName(String stationName) {
    this.stationName = stationName;
  }

  /**
   * Only the Fahrenheit readings have getters; the Celsius ones cannot be read outside this
   * package.
   */
  public final String getTempFahrenheit() {
    return tempFahrenheit;
  }

  public final void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public final String getRealTempFahrenheit() {
    return realTempFahrenheit;
  }

  public final void setCustomCityName(String customCityName) {
    this.customCityName = customCityName;
  }

  public final String getRelativeHumidity() {
    return relativeHumidity;
  }

  public final void setState(String state) {
    this.state = state;
  }

  public final String getWindDirection() {
    return windDirection;
  }

  public final void setDescription(String description) {
    this.description = description;
  }

  public final String getWindSpeed() {
    return windSpeed;
  }

  /**
   * Stores the text as given, including null; neither this nor any other setter checks or trims
   * it.
   */
  public final void setTempFahrenheit(String tempFahrenheit) {
    this.tempFahrenheit = tempFahrenheit;
  }

  public final String getBarometricPressure() {
    return barometricPressure;
  }

  public final void setTempCelsius(String tempCelsius) {
    this.tempCelsius = tempCelsius;
  }

  public final String getSunrise() {
    return sunrise;
  }

  public final void setRealTempFahrenheit(String realTempFahrenheit) {
    this.realTempFahrenheit = realTempFahrenheit;
  }

  public final String getSunset() {
    return sunset;
  }

  public final void setRealTempCelsius(String realTempCelsius) {
    this.realTempCelsius = realTempCelsius;
  }

  public final String getDay() {
    return day;
  }

  public final void setRelativeHumidity(String relativeHumidity) {
    this.relativeHumidity = relativeHumidity;
  }

  /**
   * Returned as text, so callers that want a number must parse it themselves.
   */
  public final String getHigh() {
    return high;
  }

  public final void setWindDirection(String windDirection) {
    this.windDirection = windDirection;
  }

  public final String getLow() {
    return low;
  }

  public final void setWindSpeed(String windSpeed) {
    this.windSpeed = windSpeed;
  }

  public final String getForecast() {
    return forecast;
  }

  public final void setBarometricPressure(String barometricPressure) {
    this.barometricPressure = barometricPressure;
  }

  /**
   * Each string field is copied by reference. Because setters replace references, later changes to
   * one copy never show in the other.
   */
  public final WeatherConditions copy() {
    WeatherConditions result = new WeatherConditions(owner);
    result.stationCode = this.stationCode;
    result.stationName = this.stationName;
    result.cityName = this.cityName;
    result.customCityName = this.customCityName;
    result.state = this.state;
    result.description = this.description;
    result.tempFahrenheit = this.tempFahrenheit;
    result.tempCelsius = this.tempCelsius;
    result.realTempFahrenheit = this.realTempFahrenheit;
    result.realTempCelsius = this.realTempCelsius;
    result.relativeHumidity = this.relativeHumidity;
    result.windDirection = this.windDirection;
    result.windSpeed = this.windSpeed;
    result.barometricPressure = this.barometricPressure;
    result.visibility = this.visibility;
    result.sunrise = this.sunrise;
    result.sunset = this.sunset;
    result.lastEditedDate = this.lastEditedDate;
    result.lastEditedTime = this.lastEditedTime;
    result.day = this.day;
    result.high = this.high;
    result.low = this.low;
    result.forecast = this.forecast;
    return result;
  }

  /**
   * Like stationName, state and the edit date and time, visibility has a setter but no getter, so
   * only package code reads it.
   */
  public final void setVisibility(String visibility) {
    this.visibility = visibility;
  }

  public final void setSunrise(String sunrise) {
    this.sunrise = sunrise;
  }

  public final void setSunset(String sunset) {
    this.sunset = sunset;
  }

  public final void setLastEditedDate(String lastEditedDate) {
    this.lastEditedDate = lastEditedDate;
  }

  public final void setLastEditedTime(String lastEditedTime) {
    this.lastEditedTime = lastEditedTime;
  }

  public final void setDay(String day) {
    this.day = day;
  }

  public final void setHigh(String high) {
    this.high = high;
  }

  public final void setLow(String low) {
    this.low = low;
  }

  public final void setForecast(String forecast) {
    this.forecast = forecast;
  }

  @Override
  public final String toString() {
    StringBuilder buffer = new StringBuilder();
    // Labels follow declaration order, giving 23 lines that each end in a newline. A stationCode
    // of 'ABC' gives 'wn_stncode: ABC', and a field set to null prints 'null'.
    buffer.append("wn_stncode: " + stationCode + "\n");
    buffer.append("wn_stnname: " + stationName + "\n");
    buffer.append("wn_cityname: " + cityName + "\n");
    buffer.append("wn_customcityname: " + customCityName + "\n");
    buffer.append("wn_state: " + state + "\n");
    buffer.append("wn_description: " + description + "\n");
    buffer.append("wn_tempfahrenheit: " + tempFahrenheit + "\n");
    buffer.append("wn_tempcelsius: " + tempCelsius + "\n");
    buffer.append("wn_realtempfahrenheit: " + realTempFahrenheit + "\n");
    buffer.append("wn_realtempcelsius: " + realTempCelsius + "\n");
    buffer.append("wn_relativehumidity: " + relativeHumidity + "\n");
    buffer.append("wn_winddirection: " + windDirection + "\n");
    buffer.append("wn_windspeed: " + windSpeed + "\n");
    buffer.append("wn_barometricpressure: " + barometricPressure + "\n");
    buffer.append("wn_visibility: " + visibility + "\n");
    buffer.append("wn_sunrise: " + sunrise + "\n");
    buffer.append("wn_sunset: " + sunset + "\n");
    buffer.append("wn_lastediteddate: " + lastEditedDate + "\n");
    buffer.append("wn_lasteditedtime: " + lastEditedTime + "\n");
    buffer.append("wn_day: " + day + "\n");
    buffer.append("wn_high: " + high + "\n");
    buffer.append("wn_low: " + low + "\n");
    buffer.append("wn_forecast: " + forecast + "\n");
    return buffer.toString();
  }
}
