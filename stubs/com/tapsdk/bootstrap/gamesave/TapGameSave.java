// Stand-in for the TapTap SDK's cloud save: a LeanCloud object of the current player, with its file.
package com.tapsdk.bootstrap.gamesave;

import com.tapsdk.lc.LCFile;
import com.tapsdk.lc.LCObject;
import com.tapsdk.lc.LCQuery;
import com.tapsdk.lc.LCUser;
import com.tapsdk.lc.annotation.LCClassName;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

import io.reactivex.Observable;

@LCClassName("GameSave")
public class TapGameSave extends LCObject {
    private transient FileNotFoundException missingFile;

    public void setName(String name) {
        put("name", name);
    }

    public void setSummary(String summary) {
        put("summary", summary);
    }

    public void setPlayedTime(double playedTime) {
        put("playedTime", playedTime);
    }

    public void setModifiedAt(Date modifiedAt) {
        put("modifiedAt", modifiedAt);
    }

    public void setGameFile(String path) {
        try {
            put("gameFile", LCFile.withAbsoluteLocalPath(new File(path).getName(), path));
        } catch (FileNotFoundException e) {
            missingFile = e;
        }
    }

    public LCFile getGameFile() {
        return getLCFile("gameFile");
    }

    /** Saves it as the current player's; a missing game file fails the save. */
    @Override
    public Observable<TapGameSave> saveInBackground() {
        if (missingFile != null) return Observable.error(missingFile);
        put("user", LCUser.currentUser());
        return super.saveInBackground().map(saved -> this);
    }

    public static LCQuery<TapGameSave> getQueryWithUser() {
        LCQuery<TapGameSave> query = LCObject.getQuery(TapGameSave.class);
        query.whereEqualTo("user", LCUser.currentUser());
        return query;
    }
}
