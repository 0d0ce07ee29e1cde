/*
 * Caches one user status in memory, loading it lazily from the local store and writing each update
 * or logout back to that store.
 */
package com.fenvitro.unified.antiaddiction.user;

import android.content.Context;

import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore;
import com.fenvitro.unified.antiaddiction.device.Logger2;

public class UserManager {

    public static UserManager INSTANCE = new UserManager();

    public UserStatus currentUser;


    /**
     * Only reads the store while the cache is null, so after logout the next call reloads whatever
     * logout saved.
     */
    public synchronized UserStatus getUser(Context context) {
        if (currentUser == null) {
            currentUser = LocalConfigStore.PlayDataStore.loadUser(context);
        }
        return currentUser;
    }

    public void logout() {
        Logger2.logDebug("UserManager", "logout");
        currentUser = null;
        // With no app context nothing is saved, so a later getUser may reload the previous user.
        if (ConfigManager.instance.appContext != null) {
            LocalConfigStore.PlayDataStore.saveUser(ConfigManager.instance.appContext, new UserStatus());
        }
    }

    public synchronized void updateUser(Context context, UserStatus user) {
        Logger2.logDebug("UserManager", "updateUser: " + user);
        currentUser = user;
        LocalConfigStore.PlayDataStore.saveUser(context, currentUser);
    }

}
