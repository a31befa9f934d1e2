/*
 * Samples accelerometer events at most once every 100 ms. It sets one of two flags when the x
 * value passes +8 or -8.
 */
package mobi.quarador.music.standard.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ShakeListener implements SensorEventListener {
	private long lastUpdateTime = System.currentTimeMillis();
	private float lastX, lastY, lastZ;
	private int[] shakeState = {0, 0};

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			long curTime = System.currentTimeMillis();
			long diffTime = curTime - lastUpdateTime;

			// Events that arrive within 100 ms of the last accepted one are dropped, and
			// lastUpdateTime is not moved for them.
			if (diffTime > 100) {
				lastUpdateTime = curTime;

				if(round4(x)>8) {
					shakeState[0] = 1;
				} else if(round4(x)<-8){
					shakeState[1] = 1;
				}else if(round4(y)<8 || round4(y)<-8){
					;
				}else{
					shakeState[0] = 0;
					shakeState[1] = 0;
				}

				lastX = x;
				lastY = y;
				lastZ = z;

			}
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	/**
	 * Rounds to four decimal places. For example, 8.00004 becomes 8.0, so a reading only slightly
	 * above 8 does not count as above 8.
	 */
	private static float round4(float f) {
		float p = (float)Math.pow(10,4);
		f = f * p;
		float tmp = Math.round(f);
		return tmp/p;
	}
}
