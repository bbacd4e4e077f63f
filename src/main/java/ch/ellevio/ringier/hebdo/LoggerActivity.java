/*
 * Screen for logging in and out. It switches between a login panel and a logout panel according to
 * the session state, sends the entered credentials through GMTimestampLoginController, and updates
 * the panels from the success and failure callbacks. It also uses the shared navigation setup for
 * its action bar title and home button.
 */
package ch.ellevio.ringier.hebdo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ch.ellevio.ringier.gm.login.GMLoginActivity;
import ch.ellevio.ringier.gm.login.GMTimestampLoginController;
import ch.ellevio.ringier.gm.session.GMSessionManager;
import ch.ellevio.ringier.gm.utils.GMConfigNavigation;

import com.actionbarsherlock.view.MenuItem;

public class LoggerActivity extends GMLoginActivity  implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logger);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnLogout).setOnClickListener(this);
        // check if is already connected
        if(GMSessionManager.getInstance(null, null).isCurrentSessionValid()){
        	 findViewById(R.id.llayLogin).setVisibility(View.GONE);
        	 findViewById(R.id.llayLogout).setVisibility(View.VISIBLE);        	 
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(topCategory.getTitle());
	}
	

    @Override
    protected void onResume(){
    	super.onResume();

    	if(activityPreparator != null){
    		// prepare menu for the navigation
    		addListMenuForNavigation(topCategory.getTitle());          	
    		// The flag is set to false before it is read below, so whenever activityPreparator is
    		// present the title is hidden.
    		GMConfigNavigation.getConfigNavigation().setTitleStateContentActivity(false);
    	}
    	// hide title
    	getSupportActionBar().setDisplayShowTitleEnabled(GMConfigNavigation.getConfigNavigation().getTitleStateContentActivity());
    }
	
	public void onClick(View v) {
		if(v.getId() == R.id.btnLogin){
			String login = ((EditText)findViewById(R.id.login)).getText().toString();
			String pwd = ((EditText)findViewById(R.id.pwd)).getText().toString();
			// Nothing is sent when either field is empty. The result arrives later in
			// onLoginSucceeded or onLoginFailed.
			if(!login.matches("") && !pwd.matches("")){
				String url = "https://www.magazine.example/scripts/mobile/login/login.php";
				httpPostList.put("username", login);
				httpPostList.put("password", pwd);
				new GMTimestampLoginController(url, httpPostList, this).execute();
			}
		}else if(v.getId() == R.id.btnLogout){
			// Logging out switches the panels back, and the typed login and password are left in
			// their fields.
			GMSessionManager.getInstance(null, null).disconnectCurrentSession();
        	findViewById(R.id.llayLogin).setVisibility(View.VISIBLE);
       	 	findViewById(R.id.llayLogout).setVisibility(View.GONE);       	 
		}
	}
	
	@Override
	public void onLoginSucceeded(){
       	findViewById(R.id.llayLogin).setVisibility(View.GONE);
   	 	findViewById(R.id.llayLogout).setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoginFailed(int statusCode){
		// The status code is ignored, so every failure shows the same message.
		Toast.makeText(this, "Erreur lors de la connexion, veuillez réessayer.", Toast.LENGTH_LONG).show();
	}
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button opens the configured home activity and closes this screen. super is
            // still called so the base class also sees the item.
            Intent home = GMConfigNavigation.getConfigNavigation().getHomeActivity();
            this.startActivity(home);
            finish();

        }

        return super.onOptionsItemSelected(item);
    }

}
