/* Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here. */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Sign-in: a dialog that takes an account name, with no password and no server.
 */
public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        final EditText name = new EditText(activity);
        name.setHint("account");
        new AlertDialog.Builder(activity).setTitle("Sign in").setView(name).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String account = name.getText().toString().trim();
                        if (account.isEmpty()) {
                            QuickSDK.getInstance().loginNotifier.onFailed("no account name", "");
                        } else {
                            QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(account, account));
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().loginNotifier.onCancel();
                    }
                }).show();
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        // Only writes the role to the log under the quicksdk tag; QuickSDK itself submits the role
        // data to the channel.
        Log.d("quicksdk", (isCreateRole ? "role created: " : "role reported: ") + roleInfo);
    }
}
