/*
 * Checks the cloud save and leaderboard calls that Unity makes through UBridge. Each test starts
 * the game activity with Game.start and reads the answer Unity receives on a named callback
 * through Game.unityAfter. Save tests first write or delete PlayerData.dat in the app's external
 * files directory, because the expected upload result depends on whether that file exists. Tests
 * that need several accounts switch the signed-in player with newPlayer, so earlier players'
 * scores stay on the server while queries run as the newest one.
 */
package com.jalbenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tapsdk.lc.LCUser;
import com.taptap.sdk.TapLoginHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * Metadata JSON for UploadGameFileToCloud. The saved bytes come from PlayerData.dat, not from
     * this string, as the download test shows when it restores the file's content.
     */
    private static final String SAVE = "{\"playedTime\":12.5,\"summary\":\"level 3\"}";

    private static File playerData(RealActivity game) {
        // A null type asks Android for the app's top-level external files directory, so the test
        // and the game resolve the same path.
        return new File(game.getExternalFilesDir(null), "PlayerData.dat");
    }

    /** Signs in a new player through the game's own login, as a second device would. */
    private static void newPlayer(RealActivity game) {
        // Taken before logging out so the wait below can tell when a new sign-in has replaced the
        // session; it needs a player already signed in, which Game.start provides.
        String previous = LCUser.currentUser().getObjectId();
        TapLoginHelper.logout(game);
        game.LoginTap();
        // LoginTap completes asynchronously, so this polls until LeanCloud's current user has a
        // different object id, idling the main looper each round and failing after 10 seconds.
        Game.waitFor(() -> !LCUser.currentUser().getObjectId().equals(previous));
    }

    @Test
    public void uploadStoresSaveOfCurrentPlayer() throws Exception {
        RealActivity game = Game.start().get();
        Files.write(playerData(game).toPath(), "level 3".getBytes());
        // The upload callback answers "1" for success when the save file exists.
        assertEquals("1", Game.unityAfter(() -> UBridge.UploadGameFileToCloud(SAVE), "callback_upload_cloud_file_Result"));
    }

    @Test
    public void uploadWithoutPlayerDataFails() throws Exception {
        RealActivity game = Game.start().get();
        // delete simply returns false if no file was written, so either way no file exists and the
        // upload must answer "0".
        playerData(game).delete();
        assertEquals("0", Game.unityAfter(() -> UBridge.UploadGameFileToCloud(SAVE), "callback_upload_cloud_file_Result"));
    }

    @Test
    public void loadGivesNewestSaveAndDownloadRestoresItsFile() throws Exception {
        RealActivity game = Game.start().get();
        // With a fresh player, only the two saves below belong to the account that loads.
        newPlayer(game);
        Files.write(playerData(game).toPath(), "old".getBytes());
        // This answer is ignored; unityAfter still waits for it, so the first upload finishes
        // before the file is overwritten.
        Game.unityAfter(() -> UBridge.UploadGameFileToCloud(SAVE), "callback_upload_cloud_file_Result");
        Files.write(playerData(game).toPath(), "newest".getBytes());
        // Uploaded after the first, so this is the save that load is expected to return (level 4,
        // 20.0), not the level 3 one.
        Game.unityAfter(() -> UBridge.UploadGameFileToCloud("{\"playedTime\":20.0,\"summary\":\"level 4\"}"), "callback_upload_cloud_file_Result");

        JSONObject save = new JSONObject(Game.unityAfter(UBridge::LoadCloudGameFile, "callback_load_cloud_file_Result"));
        assertEquals("level 4", save.getString("summary"));
        // The uploaded JSON has no name field, so the loaded save is expected to carry the current
        // TapTap profile's name.
        assertEquals(TapLoginHelper.getCurrentProfile().getName(), save.getString("name"));
        assertEquals(20.0, save.getDouble("playedTime"), 0);

        // The file is removed first, so the check below proves the download recreated it rather
        // than finding the old one.
        playerData(game).delete();
        assertEquals("1", Game.unityAfter(UBridge::DownloadCloudGameFile, "callback_download_cloud_file_Result"));
        // The restored bytes must be "newest", from the latest upload, not "old".
        assertArrayEquals("newest".getBytes(), Files.readAllBytes(playerData(game).toPath()));
    }

    @Test
    public void loadWithoutSaveGivesEmpty() throws Exception {
        RealActivity game = Game.start().get();
        newPlayer(game);
        // A player who never uploaded gets an empty string, not a JSON object.
        assertEquals("", Game.unityAfter(UBridge::LoadCloudGameFile, "callback_load_cloud_file_Result"));
    }

    @Test
    public void submitKeepsBestScore() throws Exception {
        Game.start();
        // The first submit's answer only has to be non-empty.
        assertNotEquals("", Game.unityAfter(() -> UBridge.SubmitScore("best", 300), "callback_submit_score_result"));
        // A lower score after 300; ShowMyScore must still report 300, so only the best score
        // counts.
        Game.unityAfter(() -> UBridge.SubmitScore("best", 100), "callback_submit_score_result");
        JSONArray mine = new JSONArray(Game.unityAfter(() -> UBridge.ShowMyScore("best"), "callback_my_score_result"));
        assertEquals(300, mine.getJSONObject(0).getDouble("score"), 0);
    }

    @Test
    public void leaderboardListsBestFirstWithRanksFromOne() throws Exception {
        RealActivity game = Game.start().get();
        // The first player scores 50, and their nickname is kept before switching accounts.
        Game.unityAfter(() -> UBridge.SubmitScore("top", 50), "callback_submit_score_result");
        String first = LCUser.currentUser().getString("nickname");
        newPlayer(game);
        Game.unityAfter(() -> UBridge.SubmitScore("top", 80), "callback_submit_score_result");

        JSONArray board = new JSONArray(Game.unityAfter(() -> UBridge.ShowLeaderBoard("top"), "callback_leader_board_result"));
        // Two entries, one for each player who scored on this board.
        assertEquals(2, board.length());
        JSONObject best = board.getJSONObject(0);
        assertEquals(LCUser.currentUser().getString("nickname"), best.getString("nickname"));
        assertEquals(LCUser.currentUser().getString("avatar"), best.getString("avatar"));
        // Ranks count from 1 at the highest score, so 80 ranks 1 and 50 ranks 2.
        assertEquals(1, best.getInt("rank"));
        assertEquals(80, best.getDouble("score"), 0);
        assertEquals(first, board.getJSONObject(1).getString("nickname"));
        assertEquals(2, board.getJSONObject(1).getInt("rank"));
    }

    @Test
    public void leaderboardNobodyScoredOnIsEmpty() throws Exception {
        Game.start();
        // A board with no scores gives the JSON text of an empty array, not an empty string.
        assertEquals("[]", Game.unityAfter(() -> UBridge.ShowLeaderBoard("empty"), "callback_leader_board_result"));
    }

    @Test
    public void myScoreGivesOwnEntryAndRank() throws Exception {
        RealActivity game = Game.start().get();
        Game.unityAfter(() -> UBridge.SubmitScore("mine", 70), "callback_submit_score_result");
        newPlayer(game);
        Game.unityAfter(() -> UBridge.SubmitScore("mine", 40), "callback_submit_score_result");

        JSONArray mine = new JSONArray(Game.unityAfter(() -> UBridge.ShowMyScore("mine"), "callback_my_score_result"));
        // Only the current player's own entry is returned, with their rank on the whole board: 40
        // is below the first player's 70, so rank 2.
        assertEquals(1, mine.length());
        assertEquals(LCUser.currentUser().getString("nickname"), mine.getJSONObject(0).getString("nickname"));
        assertEquals(2, mine.getJSONObject(0).getInt("rank"));
        assertEquals(40, mine.getJSONObject(0).getDouble("score"), 0);
    }
}
