/*
 * Returns the control code the user typed to the activity that started this screen.
 */
package cn.soltetro.stereo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.lib.BaseFragmentActivity;

/**
 * The control code is typed here and handed back to the caller in the extra "code".
 */
public class InputControlCodeActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_control_code);
        final EditText codeEdit = findViewById(R.id.control_code_edit);
        findViewById(R.id.control_code_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text may be empty. Leaving with Back instead returns RESULT_CANCELED
                // without data.
                setResult(RESULT_OK, new Intent().putExtra("code", codeEdit.getText().toString().trim()));
                finish();
            }
        });
    }
}
