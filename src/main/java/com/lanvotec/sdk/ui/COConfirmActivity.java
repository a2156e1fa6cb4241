package com.lanvotec.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotec.sdk.R;

/**
 * Tells why a cash-out can't be made (title, content); its OK button closes it.
 */
public class COConfirmActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "title" or "content" extra leaves that text empty.
        setContentView(R.layout.activity_co_confirm);
        ((TextView) findViewById(R.id.co_confirm_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.co_confirm_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.co_confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen never touches the cash-out listener.
                finish();
            }
        });
    }
}
