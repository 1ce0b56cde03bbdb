/*
 * Turns rotation-vector sensor events into an azimuth in degrees and posts it to a Handler. For
 * each event it builds a rotation matrix and remaps the axes to the current display rotation. It
 * then extracts the orientation angles and sends a message with what set to SENSOR_VALUE_1 and the
 * azimuth under "sensor_data_x". The constructor only stores the SensorManager, WindowManager and
 * Handler, so registering the listener happens elsewhere. The matrix and angle buffers are static,
 * so all instances write into the same arrays.
 */
package com.quadaro.fisdrone.utility;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

public class AppSensorListener implements SensorEventListener {

    int count = 0;

	/** 센서 값 메세지 */
	public static final int SENSOR_VALUE_1 = 101010;

	/** 센서/윈도우 매니저 */
	SensorManager sensorManager = null;
	WindowManager windowManager = null;

	/** 센서 값을 받을 핸들러 */
	Handler sensorHandler = null;

	public AppSensorListener(SensorManager sensorManager, WindowManager windowManager, Handler sensorHandler) {
		this.sensorManager = sensorManager;
		this.windowManager = windowManager;
		this.sensorHandler = sensorHandler;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		count++;
		// Events from any other sensor type are dropped here, after the counter has already been
		// incremented.
		if( event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) return;

		// Calculate Rotation Matrix
		try
		{
			// Fills a 16-element (4x4) matrix. If the vector is rejected, the matrix keeps the
			// previous event's contents and processing continues with them.
			SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
		}
		catch(IllegalArgumentException e){
			// 잘못된 센서 값은 무시한다.
		}

		// Remap Coordinate System
		switch( windowManager.getDefaultDisplay().getRotation() )
		{
			// 화면 방향이 회전 하지 않으면
			case Surface.ROTATION_0:
				SensorManager.getOrientation(mRotationMatrix, mValues);
				break;

			// 왼쪽으로 돌렸으면
			case Surface.ROTATION_90:
				// Each rotation case swaps and negates axes so that the angles follow the
				// displayed screen rather than the device's natural orientation.
				SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, mRemappedMatrix);
				SensorManager.getOrientation(mRemappedMatrix, mValues);
				break;

			// 화면이 뒤집어졌으면
			case Surface.ROTATION_180:
				SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, mRemappedMatrix);
				SensorManager.getOrientation(mRemappedMatrix, mValues);
				break;

			// 오른쪽으로 돌렸으면
			case Surface.ROTATION_270:
				SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, mRemappedMatrix);
				SensorManager.getOrientation(mRemappedMatrix, mValues);
				break;

			// 아무것도 안했으면
			default:
				// Get the Azimuth, Pitch and Roll
				SensorManager.getOrientation(mRotationMatrix, mValues);

				break;
		}
		// getOrientation returns radians, so the azimuth falls in about -180 to 180 degrees after
		// conversion; for example, 1.5708 rad becomes 90.0.
		float fAzimuth = (float) Math.toDegrees( mValues[ 0 ]);
		float fPitch = (float) Math.toDegrees( mValues[ 1 ]);

		float x = fAzimuth;
		float y = Math.abs( fPitch );

		// Only the azimuth goes into the bundle; the pitch-derived value computed above is not
		// sent.
		Message msg = sensorHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putFloat( "sensor_data_x", x );
		msg.what = SENSOR_VALUE_1;
		msg.setData(bundle);
		sensorHandler.sendMessage(msg);

	}

	   /**
	    * Reads a freshly allocated array, so every value is 0.0f. The log therefore shows
	    * direction "N" and the message carries 0.
	    */
	   private void updateDirection() {
	        float[] values = new float[3];

	    	String direction = getDirectionFromDegrees(values[0]);
	        
	        String value = String.format("X: %1$1.2f, Y: %2$1.2f, Z: %3$1.2f", values[0], values[1], values[2]);

			Log.i("sensor", "==================================================================================");
			Log.i("sensor", "=      direction = " + direction);
			Log.i("sensor", "=      value = " + value);
			Log.i("sensor", "==================================================================================");

			Message msg = sensorHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putFloat( "sensor_data_x", values[0] );
			msg.what = SENSOR_VALUE_1;
			msg.setData(bundle);
			sensorHandler.sendMessage(msg);
	    }

	    /** 방위각(도)을 8방위 문자열로 변환한다. */
	    private String getDirectionFromDegrees(float values){
	        // Splits the circle into 45-degree sectors centred on north at 0. For example, 100
	        // gives "E" and -170 gives "S" through the wrap-around test. NaN fails every
	        // comparison and gives null.
	        return (double)values >= -22.5 && (double)values < 22.5 ? "N" :
	        		(double)values >= 22.5 && (double)values < 67.5 ? "NE" :
	        		(double)values >= 67.5 && (double)values < 112.5 ? "E" :
	        		(double)values >= 112.5 && (double)values < 157.5 ? "SE" :
	        		(double)values >= 157.5 || (double)values < -157.5 ? "S" :
	        		(double)values >= -157.5 && (double)values < -112.5 ? "SW" :
	        		(double)values >= -112.5 && (double)values < -67.5 ? "W" :
	        		(double)values >= -67.5 && (double)values < -22.5 ? "NW" : null;
	    } 
	    
	    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * These buffers are shared across instances; mValues receives azimuth, pitch and roll in that
	 * order.
	 */
	private static float[] mRotationMatrix = new float[16];
	private static float[] mRemappedMatrix = new float[16];
	private static float[] mValues = new float[3];


	private float[] mGravity;
	private float[] mMagnetic;
    


}
