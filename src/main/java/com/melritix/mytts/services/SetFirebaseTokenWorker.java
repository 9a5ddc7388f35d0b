package com.melritix.mytts.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.models.api.request.SetPushNotificationsTokenRequest;
import com.melritix.mytts.repository.user.UserService;
import com.melritix.mytts.utils.Logger;

/**
 * Background work that a push asking for it (TTSMessagingService, updatePushToken) starts: sends
 * the device's current push token to the server; tried again later when either is out of reach.
 */
public class SetFirebaseTokenWorker extends Worker {

    public SetFirebaseTokenWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            String token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            boolean sent = ApiFactory.getRetrofitInstance().create(UserService.class)
                    .setPushNotificationsTokenInBg(new SetPushNotificationsTokenRequest(token)).execute().isSuccessful();
            return sent ? Result.success() : Result.retry();
        } catch (Exception e) {
            Logger.e(e);
            return Result.retry();
        }
    }
}
