/*
 * Shows a single chat conversation with a title read from the launching URI and a back control
 * that closes the screen; a back press goes to the embedded conversation fragment first.
 */
package com.ds.taitiao.activity.message;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;

import io.rong.imkit.fragment.ConversationFragment;

/**
 *
 * single conversation.
 */
public class ConversationActivity extends BaseActivity {
    private FrameLayout back;
    TextView tvTitle;
	private String title;

	@Override
	protected void getIntentData() {
		super.getIntentData();
		// The title comes from the "title" query parameter of the intent's data URI; initViews
		// shows an empty string when it is absent.
		title = getIntent().getData().getQueryParameter("title");
	}

	@Override
	protected void initViews() {
		super.initViews();
		back = (FrameLayout) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle.setText(title == null ? "" : title);
	}

	@Override
    protected int initLayout() {
        return R.layout.conversationlist;
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the fragment reports that it did not consume the back
        // press.
        if (!((ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversation)).onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
