/*
 * Checks that logout through the SDK entry point forgets the verified user, in memory and in
 * storage, and drops the config held in memory, so later reads go back to local storage. The
 * singletons' state is reset before and after each test, so no test sees another's user or config.
 */
package com.fenvitro.unified.antiaddiction;

import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore.PlayDataStore;
import com.fenvitro.unified.antiaddiction.user.UserManager;
import com.fenvitro.unified.antiaddiction.user.UserStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() {
        AntiAddictionTestSupport.reset();
    }

    @After
    public void tearDown() {
        AntiAddictionTestSupport.reset();
    }

    @Test
    public void logoutDropsTheUserAndConfigHeldInMemory() {
        // init is not called here, so the context the config manager keeps is set by hand before
        // its config is first read.
        ConfigManager.instance.appContext = app();
        ConfigManager.instance.getConfig(); // nothing stored yet: the defaults
        UserStatus verified = new UserStatus();
        verified.setName("Li Lei");
        verified.setRealNameResult(RealNameResult.SUCCESS);
        UserManager.INSTANCE.updateUser(app(), verified);
        PlayDataStore.saveUser(app(), new UserStatus()); // storage changed behind the SDK's back
        // This stored config turns real-name on, so the config check below can tell a fresh read
        // from storage apart from the copy loaded before logout.
        PlayDataStore.saveConfigJson(app(), "{\"code\":0,\"body\":{\"enable_realname\":true}}");

        AntiAddiction.getInstance().logout();

        assertTrue(UserManager.INSTANCE.getUser(app()).getRealNameResult().isInitial());
        // Passes only when getConfig, after logout, reads the stored JSON again instead of the
        // config it held in memory.
        assertTrue(ConfigManager.instance.getConfig().isEnableRealName());
        assertEquals("", UserManager.INSTANCE.getUser(app()).getName());
    }

    @Test
    public void aVerifiedUserIsForgottenAfterLogout() {
        ConfigManager.instance.appContext = app();
        UserStatus verified = new UserStatus();
        verified.setRealNameResult(RealNameResult.SUCCESS);
        UserManager.INSTANCE.updateUser(app(), verified);

        AntiAddiction.getInstance().logout();

        // Storage was not overwritten here, so an initial result also shows that logout cleared
        // the stored verified user.
        assertTrue(UserManager.INSTANCE.getUser(app()).getRealNameResult().isInitial());
    }
}
