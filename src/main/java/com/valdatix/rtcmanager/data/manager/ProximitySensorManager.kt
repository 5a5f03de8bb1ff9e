/*
 * Blanks the screen while an object is near the proximity sensor by holding a proximity screen-off
 * wake lock. start creates and acquires the lock, then registers a listener that acquires it on
 * near readings and releases it on far ones. stop unregisters the listener, releases any held lock
 * and drops it. isRunning makes repeated start or stop calls do nothing.
 */
package com.valdatix.rtcmanager.data.manager

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager

class ProximitySensorManager(private val context: Context) {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    
    private var proximityWakeLock: PowerManager.WakeLock? = null
    private var isRunning = false

    private val sensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val values = event.values[0]
            val maxRange = proximitySensor?.maximumRange ?: 5f
            // A reading below the maximum range counts as near: with maxRange 5, a reading of 0
            // acquires the lock and a reading of 5 releases it.
            if (values < maxRange) {
                // Near
                if (proximityWakeLock?.isHeld == false) {
                    proximityWakeLock?.acquire()
                }
            } else {
                // Far
                if (proximityWakeLock?.isHeld == true) {
                    proximityWakeLock?.release()
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    fun start() {
        // With no proximity sensor, start returns without creating the lock.
        if (isRunning || proximitySensor == null) return
        
        proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "RTCManager:ProximityWakeLock").apply {
            // The lock is not reference counted, so one release frees it.
            setReferenceCounted(false)
            acquire()
        }
        
        sensorManager.registerListener(sensorEventListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
        isRunning = true
    }

    fun stop() {
        if (!isRunning) return
        
        sensorManager.unregisterListener(sensorEventListener)
        proximityWakeLock?.takeIf { it.isHeld }?.release()
        proximityWakeLock = null
        isRunning = false
    }

    companion object {
        private const val TAG = "ProximitySensorManager"
    }
}
