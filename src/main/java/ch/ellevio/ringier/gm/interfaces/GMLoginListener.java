package ch.ellevio.ringier.gm.interfaces;

/**
 * Callbacks from GMLoginController. Both run on the UI thread after the background request has
 * finished.
 */
public interface GMLoginListener {
	
	/**
	 * <p>Diese Methode wird aufgerufen wenn der Login erfolgreich war.</p>
	 */
	public abstract void onLoginSucceeded();
	/**
	 * <p>Diese Methode wird aufgerufen wenn der Login fehlgeschlagen ist.</p>
	 * @param status status
	 */
	public abstract void onLoginFailed(int status);

}
