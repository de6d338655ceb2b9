/*
 * Shows the frament_seach layout. Its back handler always returns false, so back presses go on to
 * CommonFragmentActivity's exit check and then to the default handling.
 */
package com.cyrevia.horserace.ui.activity;

import android.os.Bundle;

import com.cyrevia.horserace.R;

public class SeachActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frament_seach);
       
        setOnActivityBackPressed(new OnActivityBackPressed() {
            
            @Override
            public boolean onBackPressed() {
                return false;
            }
        });
    }
}
