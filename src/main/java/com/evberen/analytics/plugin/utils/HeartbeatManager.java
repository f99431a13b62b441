/*
 * Sends periodic playback heartbeats from one process-wide instance. startPulse builds a
 * single-thread daemon scheduler. Its task fills the caller's map with play state, position,
 * length, bitrate, time and a running counter read from the StateMachine. It then serializes the
 * map and sends it URL-encoded as a GET query to the configured server. The latest outcome is kept
 * in isThereAPulse, and both stop methods drop the scheduler so a later startPulse builds a new
 * one.
 */
package com.evberen.analytics.plugin.utils;

import android.text.TextUtils;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.events.DaemonThreadFactory;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.ConfigCallBack;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public final class HeartbeatManager {
    private static final Logger LOG = Logger.getLogger(HeartbeatManager.class.getSimpleName());

    private ScheduledExecutorService executorService;
    private enum State { RUNNING, STOPPED }
    private StateMachine stateMachine;
    private Boolean isPulsePaused = false;

    /**
     * Counts heartbeats sent. stopPulse sets it to null, and getHbCount or the next tick recreates
     * it at zero.
     */
    private AtomicInteger hbCount = new AtomicInteger(0);
    private State currentState = State.STOPPED;
    private static final HeartbeatManager INSTANCE = new HeartbeatManager();

    private Boolean isThereAPulse = false;

    private HeartbeatManager() {
    }

    public static HeartbeatManager instance(){
        return INSTANCE;
    }

    public AtomicInteger getHbCount() {
        // Recreates the counter after stopPulse nulled it, so callers never get null here.
        if (hbCount == null)
            hbCount = new AtomicInteger(0);
        return hbCount;
    }

    public Boolean getIsThereAPulse() {
        return isThereAPulse;
    }

    public void setHbCount(AtomicInteger hbCount) {
        this.hbCount = hbCount;
    }

    public void startPulse(final ConfigCallBack configCallBack, final StateMachine st,
                           final Long heartBeatInitialTrigger, final Map<String, String> dataMap){
        this.isPulsePaused = false;
        // A scheduler already exists, so a repeat call only clears the pause flag and keeps the
        // running schedule, its map and its state machine.
        if (this.executorService != null){
            return;
        }
        this.executorService =  Executors.newScheduledThreadPool(1, new DaemonThreadFactory());
        // The period is in seconds, and a configured rate overrides the 120-second default. For
        // example, a rate of 30 sends at 1 s, 31 s and 61 s after start.
        Long beatRate = 120L;
        if (configCallBack.getHeartBeatRate() != null)
            beatRate = configCallBack.getHeartBeatRate();
        final long period = beatRate.longValue();
        this.stateMachine = st;

        if (currentState == State.RUNNING){
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The same map object is written on every tick. Keys put in by the caller or by
                // earlier ticks stay in it, and these values are overwritten each time.
                dataMap.put(EventContextKeys.EVENT_TYPE.getParamKey(), EventContextKeys.HEART_BEAT.getParamKey());
                dataMap.put(ContextKeys.PLAYER_STATE.getParamKey(), stateMachine.getCurrentPlayState());
                dataMap.put(ContextKeys.PLAYER_POSITION.getParamKey(),  String.valueOf(stateMachine.getCurrentDuration()));
                dataMap.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(stateMachine.getTotalDuration()));
                dataMap.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
                dataMap.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(stateMachine.getBitRate()));

                // incrementAndGet makes the first heartbeat after a reset carry counter 1.
                if (hbCount != null){
                    dataMap.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(hbCount.incrementAndGet()));
                } else {
                    hbCount = new AtomicInteger(0);
                    dataMap.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(hbCount.incrementAndGet()));
                }
                if (!TextUtils.isEmpty(stateMachine.getCustomdataForHeartBeat())) {
                    dataMap.put(ContextKeys.ATTRIBUTE3.getParamKey(),
                            stateMachine.getCustomdataForHeartBeat());
                }
                String data = HttpUtils.writeValueAsString(dataMap);
                String urlParamaters = null;
                try {
                    // A stop method sets the scheduler reference to null, so a tick already
                    // running then skips the request.
                    if(executorService != null){
                        urlParamaters = "?data="+ URLEncoder.encode(data,"UTF-8")
                                +"&analytics_id="+URLEncoder.encode(Configuration.getAnalyticsId(),"UTF-8");
                        Response response = HttpUtils.httpGet(Configuration.getServerURL() + urlParamaters);

                        // A null or non-OK response marks the pulse as lost until a later tick
                        // succeeds.
                        if (response != null && response.isOk()) {
                            isThereAPulse=true;
                        }else {
                            isThereAPulse=false;
                        }
                    }
                }catch (UnsupportedEncodingException e){
                    isThereAPulse=false;
                }
            }
        };
        // The first run comes one second after scheduling, then one every period seconds.
        // Fixed-rate runs never overlap on the single thread.
        executorService.scheduleAtFixedRate(runnable, 1L, period, TimeUnit.SECONDS);


    }

    /**
     * stop pulse
     */
    public void stopPulse() {
        // Interrupts a running tick and frees the scheduler for a new startPulse. It also nulls
        // the counter, so the next session counts from 1.
        if (executorService != null){
            executorService.shutdownNow();
            executorService = null;
            hbCount = null;
        }
    }

    /**
     * stop pulse
     */
    public void stopPulseBackground() {
        // Same shutdown as stopPulse, but hbCount is kept, so after the next startPulse the
        // counter continues from its last value.
        if (executorService != null){
            executorService.shutdownNow();
            executorService = null;
        }
    }
}
