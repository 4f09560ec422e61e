/*
 * Covers the game activity's sign-in and UBridge's analytics, purchases, gift codes, achievements
 * and channel switches. Results are read either from Unity callbacks through Game.unityAfter or
 * from log lines under tags such as TapDB and TapAchievement, so the asserts depend on those exact
 * message formats. Products are marked owned with TapLicenseHelper.setPurchased before the game
 * asks, and gift codes are sent to the server that Game created with GIFT_CODE.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.lc.LCUser;
import com.taptap.pay.sdk.library.TapLicenseHelper;
import com.taptap.sdk.TapLoginHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Test
    public void startRegistersBridgeAndSignsInLocalPlayer() throws Exception {
        TapLoginHelper.logout(RuntimeEnvironment.getApplication());
        // On a first run there may be no user yet, hence the null check.
        String before = LCUser.currentUser() == null ? null : LCUser.currentUser().getObjectId();
        ActivityController<RealActivity> controller = Game.start();
        RealActivity game = controller.get();
        // Starting must register this activity in UBridge's static field.
        assertSame(game, UBridge.sBaseActivity);
        assertTrue(Game.logs("TapTap-AntiAddiction").contains("玩家登录后判断当前玩家可以进行游戏"));

        LCUser user = TDSUser.currentUser();
        assertNotEquals(before, user.getObjectId());
        // The object id follows "userid" directly, with no separator.
        assertTrue(Game.logs("taptap").contains("userid" + user.getObjectId()));
        assertEquals(TapLoginHelper.getCurrentProfile().getOpenid(), game.openId);
        assertEquals(TapLoginHelper.getCurrentProfile().getName(), user.get("nickname"));
        assertTrue(Game.logs("AntiAddiction").contains("startup " + game.openId));
        // The default of true makes this fail unless isFirstRun was written false.
        assertFalse(game.getSharedPreferences("share", 0).getBoolean("isFirstRun", true));
        controller.pause();
        // Pausing is expected to report played time to anti-addiction.
        assertTrue(Game.logs("AntiAddiction").stream().anyMatch(m -> m.startsWith("played ")));
    }

    @Test
    public void analyticsReachTapDbWithPrefixedNames() throws Exception {
        Game.start();
        // The list alternates keys and values: level=3, mode=hard.
        UBridge.AnalyticsCustom("level_end", "level,3,mode,hard");
        List<String> events = Game.logs("TapDB");
        String last = events.get(events.size() - 1);
        assertTrue(last.startsWith("#level_end "));
        // Event and property names gain a # prefix; values stay strings.
        JSONObject properties = new JSONObject(last.substring("#level_end ".length()));
        assertEquals("3", properties.getString("#level"));
        assertEquals("hard", properties.getString("#mode"));
        assertEquals(2, properties.length());

        UBridge.AnalyticsCustomSingleParam("shop", "open");
        // events is an earlier copy, so index events.size() is the first line logged after it; a
        // single-param event is logged with null properties.
        assertEquals("#shop null", Game.logs("TapDB").get(events.size()));
    }

    @Test
    public void analyticsWithOddListTracksNothing() throws Exception {
        Game.start();
        int tracked = Game.logs("TapDB").size();
        // Three items leave b without a value, so the whole event is dropped.
        UBridge.AnalyticsCustom("e", "a,1,b");
        assertEquals(tracked, Game.logs("TapDB").size());
    }

    @Test
    public void buyingFailsUnpaidAndCompletesWhenBought() throws Exception {
        Game.start();
        // An unpaid product gives the failure callback with an empty value.
        assertEquals("", Game.unityAfter(() -> UBridge.RequestBuy("dlc_buy"), "callback_failedTransaction"));
        TapLicenseHelper.setPurchased("dlc_buy");
        assertEquals("dlc_buy", Game.unityAfter(() -> UBridge.RequestBuy("dlc_buy"), "callback_completeTransaction"));
    }

    @Test
    public void restoreReportsEachProductAfterASecond() throws Exception {
        Game.start();
        TapLicenseHelper.setPurchased("dlc_owned");
        long asked = System.currentTimeMillis();
        // Products are joined by #%#; the unowned one comes back on the failure callback.
        assertEquals("dlc_other", Game.unityAfter(() -> UBridge.SyncNetIapProducts("dlc_owned#%#dlc_other"), "callback_failedTransaction"));
        assertTrue(System.currentTimeMillis() - asked >= 1000);
        // Read without waiting, so the owned product's restore must already have arrived by the
        // time the failure did.
        assertEquals(List.of("dlc_owned"), Game.unity("callback_restoreTransaction"));
    }

    @Test
    public void giftCodeIsRedeemedOnceThenRefused() throws Exception {
        Game.start();
        String done = Game.unityAfter(() -> UBridge.SendGiftCode(Game.GIFT_CODE), "callback_gift_code_result");
        // Code 0 in the server's JSON reply marks success.
        assertEquals(0, new JSONObject(done).getInt("code"));
        String again = Game.unityAfter(() -> UBridge.SendGiftCode(Game.GIFT_CODE), "callback_gift_code_result");
        // The same code sent again is refused.
        assertEquals("already used", new JSONObject(again).getString("msg"));
    }

    @Test
    public void unknownGiftCodeIsRefused() throws Exception {
        Game.start();
        String refused = Game.unityAfter(() -> UBridge.SendGiftCode("NOPE"), "callback_gift_code_result");
        assertEquals("unknown code", new JSONObject(refused).getString("msg"));
    }

    @Test
    public void achievementsKeepStepsAndReachedState() throws Exception {
        Game.start();
        // Reaching an achievement directly leaves its steps at 0.
        UBridge.ReachAchievement("first_win");
        UBridge.SetSteps("collector", 5);
        // Added steps build on set ones: 5 + 3 = 8, still unreached.
        UBridge.AddSteps("collector", 3);
        // The page logs one line per achievement in the form id steps=N reached=B.
        UBridge.ShowAchievementPage();
        List<String> page = Game.logs("TapAchievement");
        assertTrue(page.contains("first_win steps=0 reached=true"));
        assertTrue(page.contains("collector steps=8 reached=false"));
    }

    @Test
    public void channelOffersTapTapServicesAndNoAds() throws Exception {
        Game.start();
        // The taptap channel turns on every TapTap service and no ad placements.
        assertEquals("taptap", UBridge.GetChannel());
        assertTrue(UBridge.EnableGiftCode() && UBridge.EnableCloudGameSave() && UBridge.EnableAchievement()
                && UBridge.EnableLeaderBoard() && UBridge.IsIapSupported());
        assertFalse(UBridge.IsIncentivizedAdAvailableForTag("any") || UBridge.IsInterstitialAdAvailableForTag("any")
                || UBridge.IsStaticInterstitialAdAvailableForTag("any"));
    }
}
