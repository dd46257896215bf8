/*
 * A developer-only screen for trying text-rewrite templates. onCreate loads the template list
 * asynchronously into a RecyclerView adapter. Either a row tap or the Go button sends input
 * through testTr, which chooses the templates and the example strings to run. testTrs builds a
 * FlexibleReplace over a temporary template set and prepends the input and its getUg() output to
 * the message view, so the newest result appears on top. mDevTrs holds the full list once the fill
 * callback has run.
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

public class AsrTplActivity extends BaseCompatActivity implements View.OnClickListener {

    private static final String TAG = "AsrTplActivity";
    private EditText mText;
    private List<Tr> mDevTrs;
    private TextView mMessage;
    private TrAdapter mTrAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AsrTplActivity.class));
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have redirected or finished, leaving no layout; stop
        // before looking up views.
        if (!isOnCreateOk()) {
            return;
        }
        // Non-dev users get only a toast; no views or listeners are wired, so the screen stays
        // inert.
        if (!MapApplication.isDev()) {
            showToast("Need to be Dev");
            return;
        }
        mText = findViewById(R.id.txt);
        RecyclerView recyclerView = findViewById(R.id.trs);
        mTrAdapter = new TrAdapter();
        // A row tap passes a null example, so testTr runs every non-empty example stored on that
        // template.
        mTrAdapter.setClickListener((tr, position) -> {
            testTr(tr, null);
        });

        recyclerView.setAdapter(mTrAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mMessage = findViewById(com.p.indicator.R.id.message);
        // mDevTrs is assigned only inside this callback, together with the adapter contents.
        FlexibleReplaceTemplates.fillAsr(true, list -> {
            mDevTrs = list;
            mTrAdapter.updateItemList(list);
        });
        findViewById(R.id.btnGo).setOnClickListener(this);
    }

    /**
     * Four cases: no template and no text logs a prompt; no template with text runs the whole dev
     * list on that text; a template with no text runs each of its non-empty examples; a template
     * with text runs just that pair.
     */
    private void testTr(Tr t, String example) {
        if (t == null) {
            if (TextUtils.isEmpty(example)) {
                log("مەزمۇن يېزىڭ");
            } else {
                log("قېلىپ تاللانمىغان. تولۇق سىناق.");
                testTrs(mDevTrs, example);
            }
            return;
        }
        List<Tr> list = new ArrayList<>();
        list.add(t);
        if (TextUtils.isEmpty(example)) {
            for (String ex : t.examples) {
                if (TextUtils.isEmpty(ex)) continue;
                testTrs(list, ex);
            }
        } else {
            testTrs(list, example);
        }
    }
    private void testTrs(List<Tr> list, String example) {
        FlexibleReplace flexibleReplace = new FlexibleReplace(FlexibleReplaceTemplates.makeTemporary(list), example);
        log(example + "\n" + flexibleReplace.getUg() + "\n-------");
    }

    private void log(String msg) {
        // Prepends rather than appends, so the latest entry stays at the top of the view.
        mMessage.setText(msg + "\n" + mMessage.getText());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGo) {
            // getSelectedItem may return null when no row is selected, which sends testTr into its
            // no-template branches.
            testTr(mTrAdapter.getSelectedItem(), mText.getText().toString());
        }
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public int getLayoutId() {
        return R.layout.activity_tr;
    }


    static public FlexibleReplace flexibleReplace;
}
