/*
 * Foreground service that stays up only while CineApi holds a stream server. In that case it posts
 * a low-importance notification and promotes itself; otherwise it stops at once. It cannot be
 * bound.
 */
package com.fenvonor.stream.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import unnamed.CineApi

/** Keeps the app in the foreground while the local stream proxy serves a download or a cast. */
class StreamHostService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With nothing to host, the service ends right away, and START_NOT_STICKY keeps the system
        // from restarting it.
        if (CineApi.streamServer == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Creating a channel whose id already exists does not duplicate it, so this can run on
        // every start.
        getSystemService(NotificationManager::class.java)
            .createNotificationChannel(NotificationChannel("stream", "Transmissão", NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, "stream")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("Servindo o vídeo")
            .setContentText("Mantenha o app aberto até concluir.")
            .build()
        // Foreground id 1 is reused on each start, so a repeat start replaces the notification
        // rather than adding one.
        startForeground(1, notification)
        return START_NOT_STICKY
    }
}
