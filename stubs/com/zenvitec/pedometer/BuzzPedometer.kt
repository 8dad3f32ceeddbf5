package com.zenvitec.pedometer

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenvitec.lib.endpoint.ServerUrlSettings
import com.zenvitec.pedometer.model.ActivationFailureReason
import com.zenvitec.pedometer.model.Milestone
import com.zenvitec.pedometer.model.StepHistory
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Stand-in for the vendor pedometer SDK (com.zenvitec.pedometer, not served). Counts today's steps
 * from the device's step-counter sensor (kept per day on the device) and keeps the day's
 * milestones with the SDK's server (the zenvitec.server.url setting): it reports the steps, gets
 * the milestones back with their reached/rewarded state, and claims a milestone's reward there.
 */
class BuzzPedometer private constructor(private val context: Context, private val appId: String) {
    interface OnActivationListener {
        fun onSuccess()
        fun onFailure(failureReason: ActivationFailureReason)
    }

    interface OnMilestoneListener {
        fun onReach(milestones: List<Milestone>)
        fun onUpdate(milestones: List<Milestone>)
    }

    interface OnRewardResponseListener {
        fun onSuccess(milestone: Milestone)
        fun onFailure()
        fun onPending()
    }

    interface OnStepHistoryListener {
        fun onLoad(steps: List<StepHistory>)
    }

    interface OnStepListener {
        fun onStep(count: Long)
    }

    private val prefs: SharedPreferences = context.getSharedPreferences("zenvitec_pedometer_$appId", Context.MODE_PRIVATE)
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val client = OkHttpClient()
    private val io = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private var authToken: String? = null
    private var stepListener: OnStepListener? = null
    private var milestoneListener: OnMilestoneListener? = null

    @Volatile
    var milestones: List<Milestone> = emptyList()
        private set

    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            onCounter(event.values[0].toLong())
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    fun login(authToken: String) {
        this.authToken = authToken
        syncMilestones()
    }

    fun isActivated(): Boolean = prefs.getBoolean(KEY_ACTIVATED, false)

    @SuppressLint("InlinedApi")
    fun activate(listener: OnActivationListener) {
        if (Build.VERSION.SDK_INT >= 29 && context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            listener.onFailure(ActivationFailureReason.PermissionError)
            return
        }
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        if (sensor == null || !sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
            listener.onFailure(ActivationFailureReason.SensorError)
            return
        }
        prefs.edit().putBoolean(KEY_ACTIVATED, true).apply()
        listener.onSuccess()
    }

    fun deactivate() {
        sensorManager.unregisterListener(sensorListener)
        prefs.edit().putBoolean(KEY_ACTIVATED, false).apply()
    }

    /** Today's steps: the counter now, less the counter when today's counting began. */
    fun getStepCount(): Long = prefs.getLong(KEY_STEPS_PREFIX + today(), 0L)

    fun setStepListener(listener: OnStepListener) {
        stepListener = listener
    }

    fun setMilestoneListener(listener: OnMilestoneListener) {
        milestoneListener = listener
    }

    fun getDailyStepHistory(days: Int, listener: OnStepHistoryListener) {
        val calendar = Calendar.getInstance()
        val history = (0 until days).map {
            val day = dayFormat.format(calendar.time)
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            StepHistory(day + "T00:00:00", prefs.getLong(KEY_STEPS_PREFIX + day, 0L))
        }
        main.post { listener.onLoad(history) }
    }

    /** Claims the milestone's points for today; the server answers success, pending or failure. */
    fun requestReward(milestone: Milestone?, listener: OnRewardResponseListener) {
        val token = authToken
        if (milestone == null || token == null) {
            main.post { listener.onFailure() }
            return
        }
        io.execute {
            val result = runCatching {
                val body = FormBody.Builder().add("date", today()).add("step", getStepCount().toString()).add("milestone_step", milestone.step.toString()).build()
                post("pedometer/rewards", token, body)
            }.getOrNull()
            main.post {
                when (result?.get("status")?.asString) {
                    "success" -> {
                        val updated = Gson().fromJson(result.get("milestone"), Milestone::class.java)
                        milestones = milestones.map { if (it.step == updated.step) updated else it }
                        listener.onSuccess(updated)
                        milestoneListener?.onUpdate(milestones)
                    }
                    "pending" -> listener.onPending()
                    else -> listener.onFailure()
                }
            }
        }
    }

    private fun onCounter(counter: Long) {
        val day = today()
        val base = prefs.getLong(KEY_BASE_PREFIX + day, -1L).let { if (it < 0 || counter < it) counter.also { c -> prefs.edit().putLong(KEY_BASE_PREFIX + day, c).apply() } else it }
        val steps = counter - base
        prefs.edit().putLong(KEY_STEPS_PREFIX + day, steps).apply()
        stepListener?.onStep(steps)
        if (milestones.any { !it.reached && steps >= it.step } || milestones.isEmpty()) {
            syncMilestones()
        }
    }

    /** Reports today's steps and takes the milestones back; a newly reached one is announced. */
    private fun syncMilestones() {
        val token = authToken ?: return
        val steps = getStepCount()
        io.execute {
            val result = runCatching {
                val body = FormBody.Builder().add("date", today()).add("step", steps.toString()).build()
                post("pedometer/milestones", token, body)
            }.getOrNull() ?: return@execute
            val fetched = result.getAsJsonArray("milestones").map { Gson().fromJson(it, Milestone::class.java) }
            main.post {
                val before = milestones
                milestones = fetched
                if (fetched.any { m -> m.reached && before.none { it.step == m.step && it.reached } } && before.isNotEmpty()) {
                    milestoneListener?.onReach(fetched)
                }
                milestoneListener?.onUpdate(fetched)
            }
        }
    }

    private fun post(path: String, token: String, body: FormBody): JsonObject {
        val request = Request.Builder().url(ServerUrlSettings.baseUrl() + path + "?app_id=" + appId)
            .header("Authorization", "Bearer $token").post(body).build()
        client.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            return Gson().fromJson(text, JsonObject::class.java)
        }
    }

    private fun today(): String = dayFormat.format(Date())

    companion object {
        private const val KEY_ACTIVATED = "activated"
        private const val KEY_STEPS_PREFIX = "steps_"
        private const val KEY_BASE_PREFIX = "counter_base_"
        private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        @Volatile
        private var instance: BuzzPedometer? = null

        @JvmStatic
        fun init(context: Context, appId: String) {
            if (instance == null) instance = BuzzPedometer(context.applicationContext, appId)
        }

        @JvmStatic
        fun getInstance(): BuzzPedometer = instance ?: throw IllegalStateException("BuzzPedometer is not initialized")
    }
}
