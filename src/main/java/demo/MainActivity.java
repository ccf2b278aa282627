/*
 * Hosts a web game engine in a full-screen activity that opens only after a QuickSDK login.
 * onCreate checks two runtime permissions, and once they are held, either at once or after the
 * grant callback, it registers the SDK notifiers and initializes the SDK. Init success starts the
 * login, and login success shows a splash, builds the engine and reports role info. Public static
 * fields keep the last status message, the user id and the splash dialog. The isLoad flag guards
 * every call into mPlugin, which exists only after initEngine; the back key and handler message
 * 100 both lead to exit().
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.TextView;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONObject;

public class MainActivity extends Activity {
    private Context mContext;
    /**
     * Created on each login success before initEngine replaces the content view; null until the
     * first login.
     */
    public static SplashDialog mSplashDialog;
    public static String getUID;
    /**
     * Overwritten by almost every notifier with the latest login, logout, switch, pay or exit
     * outcome, so it only ever holds the most recent event.
     */
    public static String messages = "0";
    /**
     * Used as the request code for both the permission request and the network settings screen;
     * only the settings path comes back through onActivityResult.
     */
    public static final int AR_CHECK_UPDATE = 1;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set to true as the last step of initEngine; the pause, resume and destroy hooks check it so
     * they never touch a null mPlugin.
     */
    boolean isLoad = false;
    boolean isExit = false;

    boolean isLandscape = false;
    private Button btnLogin, btnLogout, btnPay, btnFinish, btnUploadUserInfo;
    private TextView infoTv;
    private JSONObject userInfos = null;
    /**
     * Passed to RuntimeProxy in initEngine; a message whose what is 100 starts the same exit flow
     * as the back key, and other messages are only logged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("jacksss", "==========================" + msg);
            if (msg.what == 100) {
                Log.d("aa", "==========================" + msg);
                exit();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before any setContentView, which first happens later
        // in initEngine.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Gives JSBridge a static reference to this instance.
        JSBridge.mMainActivity = this;


        // isLandscape is false here, so the SDK is told the game is not in landscape.
        QuickSDK.getInstance().setIsLandScape(isLandscape);//设置是否支持横竖屏
        //权限申请
        try {
            // Both permissions must already be granted to skip the request; if only one is
            // granted, both are asked for again.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initQkNotifiers();
                Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AR_CHECK_UPDATE);
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AR_CHECK_UPDATE);
        }

    }

    //权限申请回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("申请权限回调结果", String.valueOf(grantResults));
        // Only the first result, READ_PHONE_STATE in the requested order, decides; an empty array,
        // as after an interrupted request, takes the exit branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            //该权限申请成功后需注册回调下，初始化QSDK
            initQkNotifiers();
            //初始化SDK
            Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
        } else {
            //权限被拒,退出应用
            System.exit(0);
            finish();
        }
    }

    //初始化QuickSDK的回调方法
    private void initQkNotifiers() {
        // The setters are chained, and all notifiers must be in place before Sdk.init so that the
        // init result reaches onSuccess or onFailed below.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                /* 初始化成功 */
                Log.d("quicksdk", Extend.getInstance().getDeviceID(MainActivity.this) + "");
                // Sdk.onCreate is forwarded here after init succeeds, not from the activity's own
                // onCreate.
                Sdk.getInstance().onCreate(MainActivity.this);

                /*渠道信息通过这个函数获取*/
                Extend.getInstance().getChannelType();
                //登陆
                User.getInstance().login(MainActivity.this);

                Log.d("quicksdk", "初始化成功");
            }

            @Override
            public void onFailed(String message, String trace) {
                /* 初始化失败 */
                Log.d("quicksdk", "初始化失败");
            }
        }).setLoginNotifier(new LoginNotifier() {
            // Login success is the only path shown that creates the splash, builds the engine and
            // reports role info.
            @Override
            public void onSuccess(UserInfo userInfo) {
                /* 登陆成功 */
                if (userInfo == null) {
                    return;
                }

                // A UID of length 8 puts the number 8 right after the length label, followed by
                // the id and the user name on separate lines.
                messages = "UID长度" + userInfo.getUID().length() + "登陆成功\n\r"
                        + "UserID:  " + userInfo.getUID() + "\n\r" + "UserName:  " + userInfo.getUserName();
                Log.d("quicksdk", messages);
                //保存用户信息
                getUID = userInfo.getUID();
                Log.d("登录UID", userInfo.getUID());

                //显示启动画面
                mSplashDialog = new SplashDialog(MainActivity.this);
                mSplashDialog.showSplash();

                //初始化引擎
                initEngine();
                //上报角色信息
                setUserInfo();
            }

            @Override
            public void onFailed(String message, String trace) {
                /* 登陆失败 */
                messages = "登陆失败:" + message;
                Log.d("quicksdk", messages);
                // A failed login at once asks for login again, so the prompt returns until a login
                // succeeds or is cancelled.
                User.getInstance().login(MainActivity.this);
            }

            @Override
            public void onCancel() {
                /* 登陆取消 */
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                /* 注销成功 */
                Log.e("0", "==============注销成功" + messages);
                // Starts MainActivity again with FLAG_ACTIVITY_CLEAR_TOP and finishes this
                // instance, so a new login follows logout.
                Intent intent_login = new Intent();
                intent_login.setClass(MainActivity.this, MainActivity.class);
                intent_login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_login);
                MainActivity.this.finish();
            }

            @Override
            public void onFailed(String message, String trace) {
                /* 注销失败 */
                messages = "注销失败:" + message;
                Log.e("0", "==============注销失败" + messages);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                /* 切换账号成功 */
                if (userInfo == null) {
                    return;
                }

                messages = "切换账号成功\n\r" + "UserID:  " + userInfo.getUID() + "\n\r" + "UserName:  "
                        + userInfo.getUserName();
                Log.e("0", "==============切换账号成功" + messages);
                // The new UID is stored before the logout, which ends in the restart inside
                // LogoutNotifier.onSuccess.
                getUID = userInfo.getUID();
                //执行注销，会触发LogoutNotifier的onSuccess方法
                User.getInstance().logout(MainActivity.this);


            }

            @Override
            public void onFailed(String message, String trace) {
                /* 切换账号失败 */
                messages = "切换账号失败:" + message;
                Log.e("0", "==============切换账号" + messages);
            }

            @Override
            public void onCancel() {
                /* 切换账号取消 */
                Log.e("0", "==============取消切换账号");
            }
        }).setPayNotifier(new PayNotifier() {
            // Payment results are only recorded in messages and logged; nothing else reacts to
            // them here.
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                /* 支付成功 */
                messages = "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID;
                Log.d("quicksdk", messages);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                /* 支付失败 */
                messages = "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message;
                Log.d("quicksdk", messages);
            }

            @Override
            public void onCancel(String cpOrderID) {
                /* 支付取消 */
                messages = "支付取消，cpOrderID:" + cpOrderID;
                Log.d("quicksdk", messages);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                /* 退出成功 */
                messages = "退出成功";
                Log.d("quicksdk", messages);
                // Every confirmed exit ends here; exit() itself never finishes the activity.
                MainActivity.this.finish();
            }

            @Override
            public void onFailed(String message, String trace) {
                /* 退出失败 */
                messages = "退出失败：" + message;
                Log.d("quicksdk", messages);
            }
        });
    }

    /**
     * Called after login success and when an update check reports 1. The proxy and options must be
     * set before game_plugin_init, and the view can be fetched only afterwards.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(MainActivity.this, mHandler);
        mPlugin = new GameEngine(MainActivity.this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", "https://game.example/index.html");
        mPlugin.game_plugin_init(3);
        View gameView = mPlugin.game_plugin_get_view();
        setContentView(gameView);
        // Set last so the lifecycle hooks start forwarding to the plugin only once it is fully set
        // up.
        isLoad = true;
    }

    public boolean isOpenNetwork(Context p_pContext) {
        // When the config turns checking off, the network is reported as open without asking the
        // system.
        if (config.GetInstance().m_bCheckNetwork) {
            ConnectivityManager connManager = (ConnectivityManager) p_pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            assert connManager != null;
            // Needs active network info that is present, available and connected; no active
            // network gives false.
            return (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected());
        }
        return true;
    }

    /**
     * The context is cast to Activity on both buttons, so it must be an Activity. "Yes" opens the
     * settings with p_nType as the request code, and "No" finishes that activity.
     */
    public void settingNetwork(Context context, int p_nType) {
        AlertDialog.Builder pBuilder = new AlertDialog.Builder(context);
        pBuilder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        pBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface p_pDialog, int arg1) {
                //判断手机系统的版本 即API大于10 就是3.0或以上版本
                try {

                    String sdkVersion = Build.VERSION.SDK;
                    Intent intent;
                    // Build.VERSION.SDK is the API level as a string; above 10 the standard
                    // wireless settings action is used, and on older releases the settings
                    // component is named directly.
                    if (Integer.parseInt(sdkVersion) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog alertdlg = pBuilder.create();
        // Touching outside cannot dismiss the dialog, so one of the two buttons must be chosen.
        alertdlg.setCanceledOnTouchOutside(false);
        alertdlg.show();
    }

    /**
     * The callback gets 1 at once when IsHandleUpdateAPK is "0" or missing, or gets
     * AutoUpdateAPK's result; with no network it is not called, and the settings dialog opens
     * instead.
     */
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        if (this.isOpenNetwork(context)) {
            if ("0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {

                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate");
                // The callback is handed to the AutoUpdateAPK constructor, and its result is
                // passed on unchanged to the caller's callback.
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer integer) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(integer);
                    }
                });
            }

        } else {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    /**
     * config.ini is loaded first because the overload below reads config values. A result of 1
     * starts the engine, and any other value finishes the activity.
     */
    public void checkApkUpdate(final Context context) {
        InputStream pInputStream = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(pInputStream);
        this.checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer integer) {
                //结果为1时初始化引擎，否则关闭界面
                if (integer.intValue() == 1) {
                    initEngine();
                } else {
                    MainActivity.this.finish();

                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Coming back from the network settings screen runs the whole update check again, which
        // may show the dialog again if the network is still off.
        if (requestCode == AR_CHECK_UPDATE) {
            this.checkApkUpdate(this);
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is also forwarded to the SDK, whatever its request code.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, intent);
    }
    //--------------游戏生命周期 ----------------------------//

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The plugin is paused before the SDK, and on resume it is resumed before the SDK.
        if (isLoad) mPlugin.game_plugin_onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) mPlugin.game_plugin_onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without isLoad, an activity finished before login would call into a null plugin here.
        if (isLoad) mPlugin.game_plugin_onDestory();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    //----------监听返回键，退出SDK
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("onKeyDown", "消息" + keyCode + event);
        // For back, super.onKeyDown is skipped, so the default back handling never closes the
        // activity and exit() decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    //上报角色信息
    public void setUserInfo() {

        // Every field is a fixed value, so every login reports the same role.
        GameRoleInfo myinfo = new GameRoleInfo();
        myinfo.setGameRoleName("无"); //角色名
        myinfo.setGameRoleID("1121121");//角色ID
        myinfo.setVipLevel("1"); //vip等级
        myinfo.setGameBalance("5000"); //角色游戏币余额
        myinfo.setGameUserLevel("1");//等级
        myinfo.setPartyName("无"); //工会帮派
        myinfo.setServerID("1");//服务器ID
        myinfo.setServerName("无");//服务器名字
        // The timestamp is given in seconds, ten digits long, as the original comment requires.
        myinfo.setRoleCreateTime("1473141432");//角色创建时间（10位数时间戳）
        myinfo.setPartyId("1100");
        myinfo.setGameRoleGender("男");
        myinfo.setGameRolePower("38");
        myinfo.setPartyRoleId("11");
        myinfo.setPartyRoleName("无");
        myinfo.setProfessionId("38");
        myinfo.setProfession("无");
        myinfo.setFriendlist("无");
        User.getInstance().setGameRoleInfo(this /*上下文*/, myinfo /*角色信息(类型GameRoleInfo)*/, false);
    }


    /**
     * If the SDK shows its own exit screen, Sdk.exit is called directly; otherwise a local dialog
     * asks first, and cancelling does nothing. In both cases the activity closes only in
     * ExitNotifier.onSuccess.
     */
    public void exit() {

        Log.e("0", "退出按钮" + QuickSDK.getInstance().isShowExitDialog());
        if (QuickSDK.getInstance().isShowExitDialog()) {
            //由SDK展示退出界面
            Sdk.getInstance().exit(MainActivity.this);
        } else {
            //游戏调用自己的退出对话框
            new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    Sdk.getInstance().exit(MainActivity.this);//退出SDK
                }
            }).setNegativeButton("取消", null).show();
        }

    }
}
