/*
 * Provides a debug screen that shows and edits the SDK's stored test settings: install referrer,
 * logging switch, Firebase inspection switch, channel and brand. onCreate looks up the views and
 * wires two buttons. refreshContentView fills the views from the current values. Restore writes
 * defaults and refreshes in place, while save persists the edited values through PreferenceUtil
 * and closes the screen. Logging changes take effect at once because LogUtil.setDebug is
 * re-applied after each write.
 */
package code.sdk.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import code.sdk.core.R;
import code.sdk.core.manager.InstallReferrerManager;
import code.sdk.core.util.PackageUtil;
import code.sdk.core.util.PreferenceUtil;
import code.sdk.core.util.TestUtil;
import code.util.LogUtil;

public class TestActivity extends Activity {
    public static final String TAG = TestActivity.class.getSimpleName();

    /**
     * Referrer query string that restoreConfig stores as the default install referrer.
     */
    private static final String DEFAULT_INSTALL_REFERRER = "utm_source=google-play&utm_medium=organic";
    private EditText inputInstallReferrer;
    private EditText inputBrand;
    private EditText inputChannel;
    private CheckBox logEnableCheckbox;
    private CheckBox firebaseCheckbox;
    private View restoreBtn;
    private View saveBtn;

    /*****************************************************************
     * 初始化
     ****************************************************************/
    public static void launch(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is required when the caller passes a non-Activity context such as
        // the Application; without it startActivity throws.
        Intent intent = new Intent(context, TestActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        inputInstallReferrer = findViewById(R.id.input_install_referrer);
        inputBrand = findViewById(R.id.input_brand);
        inputChannel = findViewById(R.id.input_channel);
        logEnableCheckbox = findViewById(R.id.log_enable_checkbox);
        firebaseCheckbox = findViewById(R.id.firebase_checkbox);
        restoreBtn = findViewById(R.id.restore_btn);
        saveBtn = findViewById(R.id.save_btn);
        // Views must be assigned before this call, since it immediately reads and writes them
        // through refreshContentView.
        initContentView();
    }

    private void initContentView() {
        refreshContentView();

        restoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore writes the defaults first, then refresh re-reads them so the fields show
                // the reset values without reopening the screen.
                restoreConfig();
                refreshContentView();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateConfig();
            }
        });
    }

    private void refreshContentView() {
        inputInstallReferrer.setText(InstallReferrerManager.getInstallReferrer());
        logEnableCheckbox.setChecked(TestUtil.isLoggable());
        firebaseCheckbox.setChecked(TestUtil.isFirebaseInspected());

        // Brand and channel are written into the fields only when non-empty; an empty stored value
        // leaves whatever text the field already holds, including the layout's own content or a
        // value typed earlier.
        String brand = PackageUtil.getBrand();
        if (!TextUtils.isEmpty(brand))
            inputBrand.setText(brand);
        String channel = PackageUtil.getChannel();
        if (!TextUtils.isEmpty(channel))
            inputChannel.setText(channel);
    }

    private void restoreConfig() {
        // 恢复到默认的安装来源
        PreferenceUtil.saveInstallReferrer(DEFAULT_INSTALL_REFERRER);
        // 恢复到默认的日志打印开关
        PreferenceUtil.clearLoggable();
        // Re-applies logging from TestUtil.isLoggable after the preference is cleared, so the log
        // switch takes effect without a restart.
        LogUtil.setDebug(TestUtil.isLoggable());
        // 恢复到默认的 Firebase 测试开关
        PreferenceUtil.clearFirebaseInspected();
        // 恢复到默认渠道号
        PreferenceUtil.saveChannel("");
        // 恢复到默认品牌
        PreferenceUtil.saveBrand("");

        Toast.makeText(this, R.string.test_restore_success, Toast.LENGTH_SHORT).show();
    }

    private void activateConfig() {
        // 保存配置好的安装来源
        String installReferrer = inputInstallReferrer.getText().toString();
        // Trimmed before saving; a blank field is stored as an empty string rather than skipped,
        // unlike channel and brand below.
        PreferenceUtil.saveInstallReferrer(installReferrer.trim());
        // 保存打开的日志开关
        PreferenceUtil.saveLoggable(logEnableCheckbox.isChecked());
        // Must follow saveLoggable so the value consulted is the one just stored.
        LogUtil.setDebug(TestUtil.isLoggable());
        // 保存打开的 Firebase 测试开关
        PreferenceUtil.saveFirebaseInspected(firebaseCheckbox.isChecked());
        // 保存渠道名
        String channel = inputChannel.getText().toString();
        // Empty channel or brand fields are skipped, so clearing a field does not erase the stored
        // value; restoreConfig is what resets them to empty. These two values are saved untrimmed.
        if (!TextUtils.isEmpty(channel))
            PreferenceUtil.saveChannel(channel);
        // 保存品牌名
        String brand = inputBrand.getText().toString();
        if (!TextUtils.isEmpty(brand))
            PreferenceUtil.saveBrand(brand);

        Toast.makeText(this, R.string.test_save_success, Toast.LENGTH_SHORT).show();
        // Closes the screen after saving, so unlike the restore path there is no refresh here.
        finish();
    }

}
