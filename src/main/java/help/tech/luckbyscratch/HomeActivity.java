/*
 * Shows the home layout, and a tap on scratchBtn starts ScratchActivity with a plain intent that
 * carries no extras; the screen keeps no state.
 */
package help.tech.luckbyscratch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Button scratchBtn = (Button) findViewById(R.id.scratchBtn);
        scratchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HomeActivity.this is needed because a bare this here is the anonymous listener,
                // not a Context.
                startActivity(new Intent(HomeActivity.this, ScratchActivity.class));
            }
        });
    }
}
