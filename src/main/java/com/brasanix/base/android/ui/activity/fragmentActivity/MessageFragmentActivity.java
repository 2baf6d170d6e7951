/*
 * Hosts a single Message1Fragment below a top bar. The "pattern" extra hides the back button when
 * it is 0, and "hideTopBar" hides the whole bar. The fragment transaction is begun in initViews
 * and committed in initStyle.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brasanix.base.android.ui.activity.fragment.Message1Fragment;

import java.util.List;

public class MessageFragmentActivity extends BaseFragmentActivity {
	
	public Button backBtn;
	private RelativeLayout topBarLayout;
	private int pattern;
	private int fragmentLayoutId;
	private Intent intent;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private boolean isHideTopBarLayout;

	@Override
	protected void initData() {
		intent = getIntent();
		isHideTopBarLayout = intent.getBooleanExtra("hideTopBar", false);
		// Defaults to 1, which leaves the back button visible.
		pattern = intent.getIntExtra("pattern", 1);
		
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_message_fragment_activity"));
		backBtn = (Button) this.findViewById(resource.getViewId("mc_forum_back_btn"));
		topBarLayout = (RelativeLayout) findViewById(resource.getViewId("mc_forum_top_bar_box"));

		if(pattern == 0){
			backBtn.setVisibility(View.GONE);
		} else {
			backBtn.setVisibility(View.VISIBLE);
		}
		
		if(isHideTopBarLayout){
			topBarLayout.setVisibility(View.GONE);
		}
		
		// Begun here and committed by initStyle, so initStyle must run after this line.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentLayoutId = resource.getViewId("mc_forum_fragment");
		initStyle();
	}
	
	private void initStyle(){
		// The switch is on the constant 1, so only the first case runs and a Message1Fragment is
		// added each time.
		switch (1) {
		case 1:
			Message1Fragment msg1 = new Message1Fragment();
			fragmentTransaction.add(fragmentLayoutId, msg1);
			break;

		default:
			break;
		}
		fragmentTransaction.commit();
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected List<String> getAllImageURL() {
		return null;
	}
}
