/*
 * Gives each screen a fixed creation sequence through three abstract hooks, plus shortcuts for
 * starting another screen by its class.
 */
package com.tortera.camera.bad.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen skeleton: onCreate sets getLayoutId() as the content view, then runs initViews and
 * initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initViews runs after setContentView so findViewById can see the layout, and before
        // initData so data code finds its views already wired.
        initViews();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void openActivityAndFinish(Class<?> activityClass) {
        // Starts the next screen first, then finishes this one so that Back does not return here.
        openActivity(activityClass);
        finish();
    }
}
