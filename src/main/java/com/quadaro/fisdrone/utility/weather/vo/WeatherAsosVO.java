/*
 * Holds a single pressure value, which is 1015.0 until it is set.
 */
package com.quadaro.fisdrone.utility.weather.vo;

public class WeatherAsosVO {
	//Pressure
		private double Pressure = 1015.0;

		public double getPressure() {
			return Pressure;
		}

		public void setPressure(double pressure) {
			Pressure = pressure;
		}
}
