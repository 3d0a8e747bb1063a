package com.fenravan.device;

/*
 * Stand-in for WeChat (package com.tencent.mm), the other program that the app's WeChat SDK talks to.
 * Installed on the phone the way the SDK checks it (the package with WeChat's public signing
 * certificate, and a launcher activity for "open WeChat"), it takes what the app starts in it (a share
 * request, or WeChat opened) and answers a share as WeChat does: it starts the app's
 * .wxapi.WXEntryActivity with the SDK's response, sent by the SDK's own MMessageActV2.send from a
 * context of the WeChat package (the token and checksum extras are the SDK's).
 */

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class WeChat {

    public static final String PACKAGE = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
    // WeChat's signing certificate (DER, hex): what every installed WeChat presents
    private static final String CERT =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private final Phone phone;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> requests = new ArrayList<>();
    private int opened;

    private WeChat(Phone phone) {
        this.phone = phone;
    }

    /** Installs WeChat on the phone. */
    public static WeChat install(Phone phone) {
        WeChat w = new WeChat(phone);
        ShadowPackageManager pm = shadowOf(w.app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(CERT)};
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".ui.LauncherUI");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        pm.addIntentFilterForActivity(launcher, main);
        phone.weChat = w;
        return w;
    }

    /** An activity of WeChat that the app started: the SDK's request entry, or the launcher. */
    void receive(Intent intent) {
        // a copy: the SDK sends through a PendingIntent, whose intent later requests overwrite
        if (MMessageActV2.MM_MSG_ENTRY_CLASS_NAME.equals(intent.getComponent().getClassName())) requests.add(new Intent(intent));
        else opened++;
    }

    /** The share requests received so far, oldest first. */
    public List<SendMessageToWX.Req> shares() {
        List<SendMessageToWX.Req> l = new ArrayList<>();
        for (Intent i : requests) l.add(new SendMessageToWX.Req(i.getExtras()));
        return l;
    }

    /** How often WeChat was opened without a request. */
    public int opened() {
        return opened;
    }

    /** Answers the last request as WeChat does, with that error code (0: sent). */
    public void answer(int errCode) {
        Intent req = requests.get(requests.size() - 1);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = new SendMessageToWX.Req(req.getExtras()).transaction;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = req.getStringExtra(ConstantsAPI.APP_PACKAGE);
        args.targetClassName = args.targetPkgName + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.content = "weixin://sendresp?appid=" + Uri.parse(req.getStringExtra(ConstantsAPI.CONTENT)).getQueryParameter("appid");
        args.bundle = b;
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        };
        MMessageActV2.send(weChat, args);
        phone.settle();
    }
}
