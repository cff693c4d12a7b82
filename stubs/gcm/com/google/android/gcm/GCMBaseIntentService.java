/*
 * Stand-in for com.google.android.gcm.GCMBaseIntentService of Google's GCM client library
 * (gcm.jar): an IntentService that turns REGISTRATION and RECEIVE intents into callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    /**
     * The sender ids are ignored in this stub, whereas the real library keeps them for retrying
     * registration.
     */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    /** Returns true to let the registration be retried. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
            String regId = intent.getStringExtra(GCMConstants.EXTRA_REGISTRATION_ID);
            String unregistered = intent.getStringExtra(GCMConstants.EXTRA_UNREGISTERED);
            String error = intent.getStringExtra(GCMConstants.EXTRA_ERROR);
            if (unregistered != null) {
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, unregistered);
            } else if (error != null) {
                // Every error goes straight to onError in this stub and onRecoverableError is
                // never called, whereas the real library offers SERVICE_NOT_AVAILABLE to
                // onRecoverableError first and retries with backoff.
                onError(context, error);
            } else if (regId != null) {
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            }
        } else if (GCMConstants.INTENT_FROM_GCM_MESSAGE.equals(action)) {
            String messageType = intent.getStringExtra(GCMConstants.EXTRA_SPECIAL_MESSAGE);
            if (GCMConstants.VALUE_DELETED_MESSAGES.equals(messageType)) {
                String total = intent.getStringExtra(GCMConstants.EXTRA_TOTAL_DELETED);
                int n = 0;
                try {
                    n = Integer.parseInt(total);
                } catch (NumberFormatException e) {
                }
                onDeletedMessages(context, n);
            } else {
                onMessage(context, intent);
            }
        }
    }
}
