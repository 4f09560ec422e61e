/*
 * Gates app startup behind a privacy agreement stored in the "share" preferences file under
 * isAllowPrivacy. onCreate calls CheckPrivacy, which either launches RealActivity directly or
 * shows the Policy rule dialog. Agreeing saves the flag and starts the game, while declining shows
 * a toast and calls CheckPrivacy again, so the dialog returns until the user agrees. The dialog's
 * two link callbacks open RuleActivity with a title chosen by ShowPrivacy.
 */
package com.jalbenor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.db.policylib.Policy;

public class AppActivity extends Activity {
    static final String TAG = "AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckPrivacy();
    }

    private static final String IS_ALLOW_PRIVACY = "isAllowPrivacy";

    /**
     * Reads the stored agreement with false as the default, so a fresh install shows the dialog.
     * The editor is created up front because the rule callback, which runs later, captures it to
     * save the agreement.
     */
    public void CheckPrivacy(){
        Log.d(TAG, "CheckPrivacy");
        SharedPreferences sharedPreferences= getSharedPreferences("share", MODE_PRIVATE);
        boolean isAllowed = sharedPreferences.getBoolean(IS_ALLOW_PRIVACY, false);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        if (isAllowed) {
            Log.d(TAG, "isAllowPrivacy同意后继续");
            runOnUiThread(() -> {
                StartGame();
                Log.d(TAG, "isAllowPrivacy同意后继续2");
            });
        } else {
            Log.d(TAG, "Show CheckPrivacy Box");
            runOnUiThread(() -> Policy.getInstance().showRuleDialog(AppActivity.this, getString(R.string.privacy_title), getString(R.string.privacy_content), R.color.link, new Policy.RuleListener() {
                @Override
                public void rule(boolean isAllow) {
                    if (!isAllow){
                        dealDialogAgreeResult(false);
                    }else {
                        // The flag is written with apply before the game starts, so any later
                        // CheckPrivacy call, including on the next launch, skips the dialog.
                        editor.putBoolean(IS_ALLOW_PRIVACY, true).apply();
                        dealDialogAgreeResult(true);
                    }
                }

                @Override
                public void oneClick() {
                    // oneClick maps to type 2, the rules title, and twoClick below maps to type 1,
                    // the privacy title.
                    ShowPrivacy(2);
                }

                @Override
                public void twoClick() {
                    ShowPrivacy(1);
                }
            }));
        }

    }

    /**
     * Types 1, 2 and 3 only change the title extra; any other type still starts RuleActivity, but
     * with no extras.
     */
    public void ShowPrivacy(int type)
    {

        Intent intent = new Intent(this, RuleActivity.class);

        if (type == 1) {
            intent.putExtra("title", this.getString(R.string.privacyType_privacy));
            intent.putExtra("url", "file:////android_asset/privacy.html");

        } else if (type == 2) {
            intent.putExtra("title", this.getString(R.string.privacyType_rules));
            intent.putExtra("url", "file:////android_asset/privacy.html");

        } else if (type == 3) {
            intent.putExtra("title", this.getString(R.string.privacyType_feedback));
            intent.putExtra("url", "file:////android_asset/privacy.html");

        }
        this.startActivity(intent);
    }

    private void dealDialogAgreeResult(boolean isAllow){

        if(isAllow){
            StartGame();
        }else {
            Toast.makeText(this, "您需要阅读并同意后才可以使用本应用", Toast.LENGTH_SHORT).show();
            // Declining re-enters CheckPrivacy, and since the flag is still false the dialog is
            // shown again.
            CheckPrivacy();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts RealActivity whatever the grant results contain.
        StartGame();
    }
    private boolean hasNecessaryPMSGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    void StartGame() {
        startActivity(new Intent(this, RealActivity.class));
    }
}
