/*
 * Runs a utilities screen for decoding QR codes and trying speech recognition. The album button
 * opens an image picker through mGetContent, and the camera button opens QrDialogFragment. Each
 * opens only once its permission is held; otherwise the matching PermissionNormalizer is asked to
 * check. Decoded text or the error reaches mQrText through onQrOk or onQrFail. The mic button
 * drives a Recorder, and recognised speech arrives in onAsrComplete, which cleans it before
 * writing it to mAsrText.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.jalroza.rawanyol.assistant.BaseCompatActivity;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.ui.QrDialogFragment;
import com.jalroza.rawanyol.ui.QrScannerActivity;
import com.jalroza.rawanyol.ui.SimpleRecorderHandler;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.util.PermissionUtil;
import com.jalroza.rawanyol.util.media.MicActivity;
import com.jalroza.rawanyol.util.media.MicGroup;
import com.jalroza.rawanyol.util.media.MicOnTouchListener;
import com.jalroza.rawanyol.util.media.Recorder;
import com.jalroza.rawanyol.util.qr.QrParser;
import com.jalroza.rawanyol.util.qr.QrResult;
import com.jalroza.rawanyol.util.translator.AsrNormalizer;

public class UtilsActivity extends BaseCompatActivity implements View.OnClickListener, QrScannerActivity, MicActivity {

    private PermissionNormalizer mStorageNormalizer;
    private PermissionNormalizer mCameraNormalizer;
    private PermissionNormalizer mMicNormalizer;
    private ActivityResultLauncher<Intent> mGetContent;
    private MicGroup mMicGroup;
    private Recorder mRecorder;
    private EditText mQrText;
    private EditText mAsrText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UtilsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views looked up below must exist once super.onCreate returns.
        super.onCreate(savedInstanceState);

        mQrText = findViewById(R.id.qr_text);
        mAsrText = findViewById(R.id.asr_text);
        findViewById(R.id.qr_album_btn).setOnClickListener(this);
        findViewById(R.id.qr_camera_btn).setOnClickListener(this);
        // registerForActivityResult has to be called before the activity is started, so the
        // launcher is built here rather than in onClick. A cancelled pick, or one with no data, is
        // ignored. Otherwise the image URI is decoded, and a null error means success.
        mGetContent = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != RESULT_OK || result.getData() == null) {
                return;
            }
            Intent data = result.getData();
            Uri selectedImage = data.getData();
            QrResult qrResult = new QrParser(this).parseQrImage(selectedImage);
            if (qrResult.error == null) {
                onQrOk(qrResult.text);
            } else {
                onQrFail(qrResult.error);
            }
        });
        initNormalizers();

        mMicGroup = new MicGroup(this);
        MicOnTouchListener micListener = new MicOnTouchListener(this, 100, 500L);
        mMicGroup.mic.setOnTouchListener(micListener);
        mRecorder = new Recorder(new SimpleRecorderHandler(this, micListener) {
            @Override
            public void isRecordAudioPermitted(Consumer<Boolean> callback) {
                // When audio permission is missing, the mic normalizer is asked to check, and the
                // callback is not called in that branch.
                if (PermissionUtil.isAudioGranted(UtilsActivity.this)) {
                    callback.accept(true);
                } else {
                    mMicNormalizer.check();
                }
            }
        });
        mMicGroup.mic.setVisibility(View.VISIBLE);

    }

    private void initNormalizers() {
        mStorageNormalizer = new PermissionNormalizer(
                PermissionNormalizer.Perm.STORAGE, this,
                new PermissionNormalizer.EmptyPermListener(),
                getString(R.string.explain_storage_perm),
                true);
        // Only the camera normalizer gets a listener written here, so granting camera access goes
        // straight on to the QR dialog. Storage and mic take an EmptyPermListener instead.
        mCameraNormalizer = new PermissionNormalizer(
                PermissionNormalizer.Perm.CAMERA, this,
                new PermissionNormalizer.PermListener() {
                    @Override
                    public void onGranted(PermissionNormalizer.Perm perm, boolean recheck) {
                        showQrDialog();
                    }

                    @Override
                    public void onNotGranted(PermissionNormalizer.Perm perm) {
                    }
                },
                getString(R.string.explain_camera_perm),
                false);
        mMicNormalizer = new PermissionNormalizer(
                PermissionNormalizer.Perm.MIC, this,
                new PermissionNormalizer.EmptyPermListener(),
                getString(R.string.explain_mic_perm),
                false);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the recorder whenever the activity stops. mRecorder is still set at this point
        // because it is cleared only in onDestroy.
        mRecorder.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.qr_album_btn) {
            if (PermissionUtil.isStorageGranted(this)) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The pick goes through mGetContent so its result reaches the callback registered
                // in onCreate.
                mGetContent.launch(intent);
            } else {
                mStorageNormalizer.check();
            }
        } else if (vId == R.id.qr_camera_btn) {
            if (PermissionUtil.isCameraGranted(this)) {
                showQrDialog();
            } else {
                mCameraNormalizer.check();
            }
        }

    }

    @Override
    public void showQrDialog() {
        new QrDialogFragment().show(getSupportFragmentManager(), "QrDialog");
    }

    @Override
    public void onQrOk(String text) {
        mQrText.setText(text);
    }

    @Override
    public void onQrFail(String error) {
        mQrText.setText("QR Failed:\n" + error);
    }

    @Override
    public Recorder getRecorder() {
        return mRecorder;
    }

    @Override
    public MicGroup getMicGroup() {
        return mMicGroup;
    }

    @Override
    public void onAsrComplete(String text) {
        // trimQuery here belongs to the SuggestAdapter in the ui.suggest package. AsrNormalizer
        // runs only when the raw text is non-empty, and an empty result leaves the field's
        // previous text in place.
        String trimmed = com.jalroza.rawanyol.ui.suggest.SuggestAdapter.trimQuery(text);
        String normalized = TextUtils.isEmpty(text) ? trimmed : AsrNormalizer.normalize(trimmed);
        if (TextUtils.isEmpty(normalized)) {
            return;
        }
        mAsrText.setText(normalized);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ra_activity_utils;
    }
}
