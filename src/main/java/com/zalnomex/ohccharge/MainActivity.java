/*
 * Test screen that reads a merchant ID from a text field and starts the charge flow, either as
 * OhcChargeActivity or as an OhcChargeFragment placed inside this layout. Both buttons send the
 * same keys with fixed sample values for etc2, etc3, age and gender, as intent extras for the
 * activity or as arguments for the fragment. UserPhoneInfo.getAdid is called at startup, before
 * either button can be used.
 */
package com.zalnomex.ohccharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class MainActivity extends AppCompatActivity {

    EditText mId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        setContentView(R.layout.activity_main);
        // Pads the root view by the system bar insets so content stays clear of the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Button sdkStartBtn = (Button) findViewById(R.id.sdkstart); /*sdk activity 실행되는 버튼*/
        Button sdkStartWvBtn = (Button) findViewById(R.id.sdkstart_webview); /*sdk fragment 실행되는 버튼*/

        new UserPhoneInfo(getApplicationContext()).getAdid(getApplicationContext());
        getSharedPreferences("adInfo", MODE_PRIVATE).getString("ADID", "null");

        mId = findViewById(R.id.ohc_mId);

        // SDK Activity 실행
        sdkStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //sdk 데이터 화면 넘김 코드 시작
                String mIds = mId.getText().toString();
                // The ID is read at tap time, so edits made after the screen opens are used; an
                // empty field is sent as an empty string.
                Intent intent = new Intent(getBaseContext(), OhcChargeActivity.class);
                //key value값으로 보내는 방식
                intent.putExtra("mId",mIds); /*송신*/
                intent.putExtra("etc2","testuser01"); /*송신*/ //고객 정보 (고객 Id)

                intent.putExtra("etc3",""); /*송신*/

                intent.putExtra("age", "18"); /*송신*/

                intent.putExtra("gender", "M"); /*송신*/

                startActivity(intent);
            }
        });

        // SDK Fragment 실행
        sdkStartWvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mIds = mId.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("mId",mIds); /*송신*/
                bundle.putString("etc2","testuser01"); /*송신*/ //고객 정보 (고객 Id)

                bundle.putString("etc3",""); /*송신*/

                bundle.putString("age", "18"); /*송신*/

                bundle.putString("gender", "M"); /*송신*/

                //변수 값을 전달해주려면 프래그먼트에서 setArguments(bundle)로 담아서 전달해주면된다.
                Fragment chargeFragment = new OhcChargeFragment();
                // Arguments are set before the fragment is committed, and the fragment receives
                // the same keys the activity gets as extras.
                chargeFragment.setArguments(bundle);

                //프래그먼트 변경하는 작업
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                //프래그먼트 교체. 아이디와 프레그먼트를 넣어주면된다.
                fragmentTransaction.replace(R.id.linn2, chargeFragment);
                // Each tap replaces whatever fragment is in linn2 with a new one; the transaction
                // is not added to the back stack, so Back does not restore the previous fragment.
                fragmentTransaction.commit();
            }
        });
    }
}
