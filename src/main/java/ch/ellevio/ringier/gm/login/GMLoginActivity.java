/*
 * Login screen base that takes the top category from the launching intent and, on each resume,
 * adds the navigation list menu under its title and sets action bar title visibility from the
 * shared navigation config.
 */
package ch.ellevio.ringier.gm.login;

import android.os.Bundle;

import ch.ellevio.ringier.gm.GMActivity;
import ch.ellevio.ringier.gm.interfaces.GMLoginListener;
import ch.ellevio.ringier.gm.objects.GMTopCategory;
import ch.ellevio.ringier.gm.utils.GMConfigNavigation;

import java.util.HashMap;

/**
 * <p>LoginActivity der Applikation</p>
 * <p>
 * Die Methode onCreate(Bundle) muss in der echten Klasse mit setContentView eingerichtet werden,
 * damit die Activity Ihren Inhalt erhält.
 * </p>
 *
 */
public abstract class GMLoginActivity extends GMActivity implements GMLoginListener {

	protected GMTopCategory topCategory;

    protected HashMap<String, String> httpPostList = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The intent must carry extras with a GMTopCategory under this key, since onResume reads
        // its title.
        topCategory = (GMTopCategory) getIntent().getExtras().getSerializable("key-cat-top_cat");
    }

	@Override
	protected void onResume()
    {
		super.onResume();
        if (activityPreparator != null)
        {
            addListMenuForNavigation(topCategory.getTitle());
            GMConfigNavigation.getConfigNavigation().setTitleStateContentActivity(true);
        }
        // Runs on every resume, after the branch above may have switched the shared title state
        // on.
        getSupportActionBar().setDisplayShowTitleEnabled(GMConfigNavigation.getConfigNavigation().getTitleStateContentActivity());
	}

}
