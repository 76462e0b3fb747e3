package com.cyvatix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void initAndLogin() throws Exception {
        GameRun.fresh();
        GameRun.initedGame();
        com.cyvatix.mergeSdk.merge.base.Comm.getInstance().wdLogin();
        System.out.println(GameRun.awaitGame("onLoginResult"));
        System.out.println(com.cyvatix.server.MergeServer.hits());
    }
}
