/*
 * Bridges Google sign-in to Unity. Login records where the result should go, then on the UI thread
 * builds a sign-in client and either opens the interactive sign-in activity or tries a silent
 * sign-in. Interactive results come back as an activity-result message through MsgMgr, which
 * Handle turns into a task. Both paths end in handleSignInResult, which sends the joined profile
 * fields or the error text to Unity. The client is static and shared by all instances, so LoginOut
 * acts on whichever client the most recent Login built.
 */
package com.sellatec.googlelogin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sellatec.customactivity.CustomActivity;
import com.sellatec.customactivity.MsgMgr;
import com.unity3d.player.UnityPlayer;

public class GoogleLogin implements MsgMgr.IMsg {

    private static GoogleSignInClient mGoogleSignInClient;

    /**
     * Unity target object, its method and the separator for joining profile fields. Login sets
     * them and handleSignInResult reads them later, so a second Login on the same instance changes
     * where a still-pending result is delivered.
     */
    private String mGOb;
    private String mFunc;
    private String mSplit;

    /**
     * Any slient value other than 1 takes the interactive path. The work is posted to the UI
     * thread, so this method returns before sign-in starts.
     */
    public void Login(int slient, String Gob, String func, String split) {
        mSplit = split;
        mGOb = Gob;
        mFunc = func;

        try {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 确保Google服务可用
                    GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(UnityPlayer.currentActivity);

                    // 注册消息
                    MsgMgr.Instance().RegistMessage(MsgMgr.eActivityMsg.eOnActivityResult, GoogleLogin.this);

                    // 设置需要的帐号信息
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder()
                            .requestProfile()
                            .requestEmail()
                            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                            .build();

                    // 构建帐号管理类
                    mGoogleSignInClient = GoogleSignIn.getClient(UnityPlayer.currentActivity,gso);


                    Log.d("unity", "slient:" + slient + " Gob:" + mGOb + " func:" + func + " split:" + split);

                    if(slient != 1){ //NORMAL
                        Log.d("unity", "normal login");
                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                        // Request code 100 must match the check in Handle, which receives the
                        // result through the eOnActivityResult registration made above.
                        UnityPlayer.currentActivity.startActivityForResult(signInIntent,100);
                    }else{ //SLIENT
                        Log.d("unity", "silent login");
                        Task<GoogleSignInAccount> silentTask = mGoogleSignInClient.silentSignIn();
                        // A task that is already complete is handled at once; otherwise the
                        // listener handles it when it finishes, which can be after Login has
                        // returned.
                        if (silentTask.isComplete()) {
                            handleSignInResult(silentTask);
                        } else {
                            // 静默登录未立即完成时，等待结果
                            silentTask.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                                @Override
                                public void onComplete(Task<GoogleSignInAccount> task) {
                                    handleSignInResult(task);
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("unity", "login in google get Error:" + e.toString());
        }
    }


    /**
     * Does nothing if no Login has built a client yet.
     */
    public void LoginOut() {
        if (mGoogleSignInClient != null) {
            Log.d("unity", "login out.............");
            mGoogleSignInClient.signOut();
        }
    }

    @Override
    public boolean Handle(MsgMgr.eActivityMsg msg, Object obj) {
        switch (msg) {
            case eOnActivityResult: {
                // 注消消息
                MsgMgr.Instance().UnRegistMessage(MsgMgr.eActivityMsg.eOnActivityResult, this);

                // 获取返回结果
                CustomActivity.ResultData result = (CustomActivity.ResultData) obj;
                // The registration was already removed above, so an activity result with another
                // request code still ends listening for this login.
                if (result.requestCode == 100) {
                    handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(result.data));
                }
            }
            break;
        }

        return false;
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // 得到返回的帐号信息
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // 这里可以从account 中得到用户信息，然后传回底层
            String strUserInfo = account.getDisplayName()
                    + mSplit + account.getPhotoUrl()
                    + mSplit + account.getEmail()
                    + mSplit + account.getIdToken();

            Log.d("unity", account.getId());

            // Fields are joined in the order display name, photo URL, email, ID token; a null
            // value shows up as the text "null" through string concatenation.
            UnityPlayer.UnitySendMessage(mGOb, mFunc, strUserInfo);
        } catch (ApiException e) {
            Log.d("unity", "google login fail:" + e.getMessage());
            UnityPlayer.UnitySendMessage(mGOb, mFunc, e.getMessage());
        }
    }

}
