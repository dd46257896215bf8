/*
 * Developer-only screen for testing translation templates. It lists templates loaded by
 * FlexibleReplaceTemplates.fillSearch and runs FlexibleReplace on some input, using either the
 * selected template or all of them. Each result is added to the top of a message view. For
 * non-developer users it shows a toast and stops, leaving the screen unset.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.translator.FlexibleReplace;
import com.jalroza.rawanyol.util.translator.FlexibleReplaceTemplates;
import com.jalroza.rawanyol.util.translator.Tr;

import java.util.ArrayList;
import java.util.List;

public class SearchTplActivity extends BaseCompatActivity implements View.OnClickListener {
    private static final String TAG = "SearchTplActivity";
    private TextView mMessage;

    public static void start(Activity c) {
        c.startActivity(new Intent(c, SearchTplActivity.class));
    }

    private EditText mText;
    private List<Tr> mDevTrs;
    private TrAdapter mTrAdapter;
    public static FlexibleReplace flexibleReplace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) return;
        // Returning here leaves every view reference and listener below unset.
        if (!MapApplication.isDev()) {
            showToast("Need to be Dev");
            return;
        }
        mText = findViewById(R.id.txt);
        final RecyclerView trs = findViewById(R.id.trs);
        mTrAdapter = new TrAdapter();
        // Tapping a template tests it against its own examples, since no source text is passed.
        mTrAdapter.setClickListener((tr, position) -> {
            testTr(tr, null);
        });
        trs.setAdapter(mTrAdapter);
        trs.setLayoutManager(new LinearLayoutManager(this));
        trs.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The message view id comes from another package's R class.
        mMessage = findViewById(com.p.indicator.R.id.message);
        // The template list arrives in a callback, so mDevTrs stays null until it fires.
        FlexibleReplaceTemplates.fillSearch(true, devTrs -> {
            mDevTrs = devTrs;
            mTrAdapter.updateItemList(mDevTrs);
        });
        findViewById(R.id.btnGo).setOnClickListener(this);
    }

    /**
     * There are four cases. With no template and empty text it logs a prompt; with no template but
     * some text it runs every loaded template; with a template and no text it runs each non-empty
     * example separately; with both it runs that text through that template alone.
     */
    private void testTr(Tr tr, String source) {
        if (tr == null) {
            if (TextUtils.isEmpty(source)) {
                log("مەزمۇن يېزىڭ");
                return;
            }
            log("قېلىپ تاللانمىغان. تولۇق سىناق.");
            testTrs(mDevTrs, source);
            return;
        }
        List<Tr> trList = new ArrayList<>();
        trList.add(tr);
        if (TextUtils.isEmpty(source)) {
            for (String example : tr.examples) {
                if (TextUtils.isEmpty(example)) continue;
                testTrs(trList, example);
            }
        } else {
            testTrs(trList, source);
        }
    }

    private void testTrs(List<Tr> trs, String source) {
        // A temporary template set built only from the given list.
        final FlexibleReplace flexibleReplace = new FlexibleReplace(FlexibleReplaceTemplates.makeTemporary(trs), source);
        final String ug = flexibleReplace.getUg();
        // Each entry shows the source, the result and a dashed separator.
        final String str = source + "\n" + ug + "\n-------";
        log(str);
    }

    private void log(String str) {
        // New text goes before the old, so the latest result is on top.
        mMessage.setText(str + "\n" + mMessage.getText());
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btnGo) {
            testTr(mTrAdapter.getSelectedItem(), mText.getText().toString());
        }
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tr;
    }
}
