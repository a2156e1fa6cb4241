package com.lanvotec.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.R;
import com.lanvotec.sdk.utils.ToastUtils;

/**
 * The cash-out form: shows the amount, takes the payout type and account, and sends the cash-out. Confirming
 * answers the cash-out listener true, leaving answers false.
 */
public class COActivity extends AppCompatActivity {
    /**
     * Comes from the intent's "amount" extra, and is 0 when that extra is missing.
     */
    private double amount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co);
        amount = getIntent().getDoubleExtra("amount", 0);
        ((TextView) findViewById(R.id.co_amount)).setText("$" + amount);

        findViewById(R.id.co_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so whitespace-only input counts as empty; it is refused
                // with a toast and the listener gets no answer.
                String account = ((EditText) findViewById(R.id.co_account)).getText().toString().trim();
                String name = ((EditText) findViewById(R.id.co_name)).getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("Please enter your account and name");
                    return;
                }
                int checked = ((RadioGroup) findViewById(R.id.co_type)).getCheckedRadioButtonId();
                // With no button checked, or an unknown one, the type stays PAYPAL.
                LanvotecApplication.CashoutType type = LanvotecApplication.CashoutType.PAYPAL;
                if (checked == R.id.co_type_gold) {
                    type = LanvotecApplication.CashoutType.GOLD;
                } else if (checked == R.id.co_type_amazon) {
                    type = LanvotecApplication.CashoutType.AMAZON;
                }
                // The account text is passed twice, once as the account and once as the email.
                LanvotecApplication.PostCashOut(account, name, account, type, amount);
                // This must come before finish: answer clears the listener, so the false from
                // onDestroy is then dropped.
                answer(true);
                finish();
            }
        });
    }

    private void answer(boolean result) {
        // The static listener is taken and cleared before it is called, so only the first answer
        // of this cash-out reaches it.
        LanvotecApplication.OnLanvotecCashoutListener listener = LanvotecApplication.mCashoutListener;
        LanvotecApplication.mCashoutListener = null;
        if (listener != null) {
            listener.onLanvotecCashout(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without confirming, by back or any other destroy, answers false.
        answer(false);
    }
}
