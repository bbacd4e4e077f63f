/*
 * Callback that hands a registration id string to its implementer.
 */
package ch.ellevio.notification.gcm;

public interface OnGCMRegister {
	
	void OnGCMRegisterIsRegistred(String reg_id);

}
