package unnamed;

import android.content.Intent;

final class ActivityRestartRunnable implements Runnable {
	final ThemeResetRestartListener owner;

	ActivityRestartRunnable(ThemeResetRestartListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		//get the intent that started the activity
		final Intent intent = owner.activity.getIntent();
		
		// Reuses the launching intent so the restarted activity gets the same extras.
		// overridePendingTransition(0, 0) runs on both sides of finish so neither exit nor entry
		// animates.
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
