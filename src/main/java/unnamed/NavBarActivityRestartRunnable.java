package unnamed;

import android.content.Intent;

final class NavBarActivityRestartRunnable implements Runnable {
	final NavBarThemeResetRestartListener owner;

	NavBarActivityRestartRunnable(NavBarThemeResetRestartListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		//get the intent that started the activity
		final Intent intent = owner.activity.getIntent();
		
		// Same steps as ActivityRestartRunnable: the launching intent is started again, and
		// overridePendingTransition(0, 0) runs before and after finish so no animation plays.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    
		//remove the transition for a seamless restart
		owner.activity.overridePendingTransition(0, 0);
	    
		//finish the activity so it is re-created
		owner.activity.finish();
	    
		//remove the transition for a seamless restart
		owner.activity.overridePendingTransition(0, 0);
	    
		//re-create the activity
		owner.activity.startActivity(intent);
	}
}
