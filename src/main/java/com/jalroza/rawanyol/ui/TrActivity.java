/*
 * Screen for trying translation templates (Tr) fetched from the server, set up only when
 * MapApplication.isDev() is true. The server list fills both mDevTrs and the adapter. Tapping a
 * row runs that template on its own example sentences. btnGo runs the typed text against the
 * selected template, or against every server template when none is selected. Each test loads
 * patterns into FlexibleTranslate, translates, then calls clearPatterns. Output is prepended to
 * the message view, so the newest result sits on top.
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
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.translator.FlexibleTranslate;
import com.jalroza.rawanyol.util.translator.Tr;

import java.util.ArrayList;
import java.util.List;

/**
 * for 翻译模板测试的
 */
public class TrActivity extends BaseCompatActivity implements View.OnClickListener {
    private static final String TAG = "TrActivity";
    private EditText mText;
    private TrAdapter mTrAdapter;
    private TextView mMessage;
    /**
     * Stays null until a non-null server list arrives.
     */
    private List<Tr> mDevTrs; // 从服务器来

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TrActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) {
            return;
        }
        if (!MapApplication.isDev()) {
            showToast("Need to be Dev");
            return;
        }
        mText = findViewById(R.id.txt);
        final RecyclerView recyclerView = findViewById(R.id.trs);
        mTrAdapter = new TrAdapter();
        // Only the tapped item is used, with null text, so a tap always runs the template's
        // examples and ignores the text box.
        mTrAdapter.setClickListener((trTemplate, old) -> testTr(trTemplate, null));
        recyclerView.setAdapter(mTrAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mMessage = findViewById(R.id.message);

        ServerAPI.getTrs(new Consumer<List<Tr>>() {
            @Override
            public void accept(List<Tr> list) {
                // A null list is only logged; mDevTrs and the adapter keep their previous
                // contents.
                if (list == null) {
                    log("Server NULL");
                } else {
                    mDevTrs = list;
                    // Patterns loaded here stay loaded until the first testTrs call, which clears
                    // them after its run.
                    FlexibleTranslate.fillPatterns(list);
                    mTrAdapter.updateItemList(list);
                }
            }
        }, true);
        findViewById(R.id.btnGo).setOnClickListener(this);
    }

    private void testTr(Tr tr, String text) {
        // There are four cases. No template and no text logs a message only. No template with text
        // tests against all of mDevTrs. A template without text tests each of its non-empty
        // examples. A template with text tests that text alone.
        if (tr == null) {
            if (TextUtils.isEmpty(text)) {
                log("\u0645\u06d5\u0632\u0645\u06c7\u0646 \u064a\u06d0\u0632\u0649\u06ad");
            } else {
                log("\u0642\u06d0\u0644\u0649\u067e \u062a\u0627\u0644\u0644\u0627\u0646\u0645\u0649\u063a\u0627\u0646. \u062a\u0648\u0644\u06c7\u0642 \u0633\u0649\u0646\u0627\u0642.");
                testTrs(mDevTrs, text);
            }
        } else {
            List<Tr> list = new ArrayList<>();
            list.add(tr);
            if (TextUtils.isEmpty(text)) {
                // Each example is tested separately, with patterns filled and cleared around each
                // one.
                for (String zh : tr.examples) {
                    if (TextUtils.isEmpty(zh)) {
                        continue;
                    }
                    testTrs(list, zh);
                }
            } else {
                testTrs(list, text);
            }
        }
    }

    // 仅用于测试
    private void testTrs(List<Tr> list, String text) {
        // Patterns are loaded just for this one translation and cleared afterwards, so every test
        // sees only the templates in list.
        FlexibleTranslate.fillPatterns(list);
        log(text + "\n" +
                new FlexibleTranslate(text).getUg() + "\n-------");
        FlexibleTranslate.clearPatterns();
    }

    private void log(String message) {
        // Prepends the message: logging "a" and then "b" shows "b", then "a", newest first.
        mMessage.setText(message + "\n" + mMessage.getText());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnGo) {
            // getSelectedItem is null until a row is tapped, which selects the all-templates path
            // in testTr.
            testTr(mTrAdapter.getSelectedItem(), mText.getText().toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tr;
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }
}
