/*
 * Binds the activity_test layout's views to typed fields so callers get all seven widgets at once
 * instead of looking each one up. inflate builds the view tree and hands it to bind. bind checks
 * every required child and either returns a fully populated instance or throws naming the first
 * missing ID. getRoot exposes the LinearLayout at the top of the layout.
 */
package code.sdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import code.sdk.core.R;

import com.google.android.material.button.MaterialButton;

/**
 * 说明: 测试界面
 */
public final class ActivityTestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox firebaseCheckbox;

    @NonNull
    public final EditText inputBrand;

    @NonNull
    public final EditText inputChannel;

    @NonNull
    public final EditText inputInstallReferrer;

    @NonNull
    public final CheckBox logEnableCheckbox;

    @NonNull
    public final MaterialButton restoreBtn;

    @NonNull
    public final MaterialButton saveBtn;

    /**
     * Private so instances come only from bind, which has already verified that every view is
     * non-null.
     */
    private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull CheckBox firebaseCheckbox,
            @NonNull EditText inputBrand, @NonNull EditText inputChannel,
            @NonNull EditText inputInstallReferrer, @NonNull CheckBox logEnableCheckbox,
            @NonNull MaterialButton restoreBtn, @NonNull MaterialButton saveBtn) {
        this.rootView = rootView;
        this.firebaseCheckbox = firebaseCheckbox;
        this.inputBrand = inputBrand;
        this.inputChannel = inputChannel;
        this.inputInstallReferrer = inputInstallReferrer;
        this.logEnableCheckbox = logEnableCheckbox;
        this.restoreBtn = restoreBtn;
        this.saveBtn = saveBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params from the XML root are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and the view is attached by addView instead;
        // this way the returned root is the inflated layout itself, which bind needs, rather than
        // the parent the inflater would return when attaching.
        View root = inflater.inflate(R.layout.activity_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id; a failed lookup breaks out of the labelled block
        // with id still holding that ID, so the code after the block knows which view was missing.
        // Example: if firebase_checkbox is found but input_brand is not, id equals
        // R.id.input_brand when control reaches the throw.
        missingId: {
            id = R.id.firebase_checkbox;
            CheckBox firebaseCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (firebaseCheckbox == null) {
                break missingId;
            }

            id = R.id.input_brand;
            EditText inputBrand = ViewBindings.findChildViewById(rootView, id);
            if (inputBrand == null) {
                break missingId;
            }

            id = R.id.input_channel;
            EditText inputChannel = ViewBindings.findChildViewById(rootView, id);
            if (inputChannel == null) {
                break missingId;
            }

            id = R.id.input_install_referrer;
            EditText inputInstallReferrer = ViewBindings.findChildViewById(rootView, id);
            if (inputInstallReferrer == null) {
                break missingId;
            }

            id = R.id.log_enable_checkbox;
            CheckBox logEnableCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (logEnableCheckbox == null) {
                break missingId;
            }

            id = R.id.restore_btn;
            MaterialButton restoreBtn = ViewBindings.findChildViewById(rootView, id);
            if (restoreBtn == null) {
                break missingId;
            }

            id = R.id.save_btn;
            MaterialButton saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout here; a root of any other type throws
            // ClassCastException even when all children were found.
            return new ActivityTestBinding((LinearLayout) rootView, firebaseCheckbox, inputBrand, inputChannel, inputInstallReferrer, logEnableCheckbox, restoreBtn, saveBtn);
        }
        // Only reached by a break; getResourceName turns the numeric ID into its package:type/name
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
