/*
 * Screen that runs a typed SQL query against the app database when MapApplication.isDev() is true.
 * It appends the result to a text view as a header of column names followed by comma-separated
 * rows. Otherwise onCreate shows a toast and attaches no listener, so onClick never runs. Output
 * from every run accumulates, because the message view is appended to and never cleared.
 */
package com.jalroza.rawanyol.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Database;
import com.jalroza.rawanyol.util.LogUtil;

// for 执行sql的
public class SqlActivity extends BaseCompatActivity implements View.OnClickListener {
    private static final String TAG = "SqlActivity";
    private EditText mTxtSql;
    private TextView mMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sql;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) {
            return;
        }
        // Returning here leaves mTxtSql and mMessage null and btnGo without a listener.
        if (!MapApplication.isDev()) {
            showToast("Need to be Dev");
            return;
        }
        mTxtSql = findViewById(R.id.txtSql);
        mMessage = findViewById(R.id.message);
        findViewById(R.id.btnGo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnGo) {
            final String sql = mTxtSql.getText().toString();
            final Database db = MapApplication.database();
            Cursor cursor = null;
            try {
                // No selection arguments are passed, so the text must be a complete statement
                // without ? placeholders.
                cursor = db.query(sql, null);
                if (cursor.moveToFirst()) {
                    // For example, columns id and name with rows (1,a) and (2,b) append "id,
                    // name", then "1, a" and "2, b".
                    int colCount = cursor.getColumnCount();
                    mMessage.append(TextUtils.join(", ", cursor.getColumnNames()) + "\n");
                    do {
                        StringBuilder sb = new StringBuilder();
                        // The first column is appended on its own, so commas appear only between
                        // values.
                        sb.append(cursor.getString(0));
                        for (int i = 1; i < colCount; ++i) {
                            sb.append(", ").append(cursor.getString(i));
                        }
                        mMessage.append(sb.append("\n"));
                    } while (cursor.moveToNext());
                } else {
                    // Also printed for any statement that yields no rows.
                    mMessage.append("empty\n");
                }
            } catch (Exception ex) {
                // Errors such as invalid SQL go only to the debug log; nothing appears on screen.
                LogUtil.d(TAG, ex.getMessage());
            } finally {
                // The cursor is still null if query threw, hence the check.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }
}
